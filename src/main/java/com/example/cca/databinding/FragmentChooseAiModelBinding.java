/*
 * Binds the fragment_choose_ai_model layout, which has a bottom-sheet drag handle, search field,
 * tab row, pager and list, to typed fields. inflate builds the tree and passes it to bind, which
 * checks each required id in turn and throws on the first one missing; otherwise it wraps the
 * views in a new instance.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.example.cca.R;
import com.example.cca.views.custom.SafeEditText;
import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.tabs.TabLayout;

public final class FragmentChooseAiModelBinding implements ViewBinding {
    /**
     * Root of the tree; bind casts it to ConstraintLayout, so the layout's top view must be of
     * that type.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final BottomSheetDragHandleView dragHandle;

    @NonNull
    public final RecyclerView listView;

    @NonNull
    public final SafeEditText searchBar;

    @NonNull
    public final MaterialCardView searchCard;

    @NonNull
    public final ViewPager2 viewPager;

    @NonNull
    public final TabLayout viewTags;

    /**
     * Private, so only bind creates instances, once every view is non-null.
     */
    private FragmentChooseAiModelBinding(@NonNull ConstraintLayout rootView,
            @NonNull BottomSheetDragHandleView dragHandle, @NonNull RecyclerView listView,
            @NonNull SafeEditText searchBar, @NonNull MaterialCardView searchCard,
            @NonNull ViewPager2 viewPager, @NonNull TabLayout viewTags) {
        this.rootView = rootView;
        this.dragHandle = dragHandle;
        this.listView = listView;
        this.searchBar = searchBar;
        this.searchCard = searchCard;
        this.viewPager = viewPager;
        this.viewTags = viewTags;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentChooseAiModelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentChooseAiModelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent only supplies layout params here; adding is done below and needs a non-null
        // parent when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_choose_ai_model, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentChooseAiModelBinding bind(@NonNull View rootView) {
        // Any required view that is missing breaks out with its id for the error below.
        int id;
        // Each step sets id before its lookup, so on a break id names the first missing view in
        // this order, and later ids are skipped.
        missingId: {
            id = R.id.drag_handle;
            BottomSheetDragHandleView dragHandle = ViewBindings.findChildViewById(rootView, id);
            if (dragHandle == null) {
                break missingId;
            }

            id = R.id.list_view;
            RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
            if (listView == null) {
                break missingId;
            }

            id = R.id.searchBar;
            SafeEditText searchBar = ViewBindings.findChildViewById(rootView, id);
            if (searchBar == null) {
                break missingId;
            }

            id = R.id.search_card;
            MaterialCardView searchCard = ViewBindings.findChildViewById(rootView, id);
            if (searchCard == null) {
                break missingId;
            }

            id = R.id.viewPager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            id = R.id.viewTags;
            TabLayout viewTags = ViewBindings.findChildViewById(rootView, id);
            if (viewTags == null) {
                break missingId;
            }

            // Reached only after all six lookups succeed; arguments follow the constructor's
            // parameter order.
            return new FragmentChooseAiModelBinding((ConstraintLayout) rootView, dragHandle, listView, searchBar,
                    searchCard, viewPager, viewTags);
        }
        // For example, a layout without search_card leaves id at R.id.search_card, and the message
        // names it as package:id/search_card.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
