/*
 * Binds the fragment_whats_new_bottom_sheet layout, whose root is a LinearLayout, to typed fields
 * for its titles, badges, three lists and a button. inflate creates the tree from the resource and
 * defers to bind, which resolves each id in a fixed order. bind either builds the instance or
 * throws a NullPointerException naming the first id it could not find. Nothing is included from
 * other layouts, so every field is a plain view.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;
import com.google.android.material.button.MaterialButton;

/**
 * The root type here is LinearLayout, so getRoot and the cast in bind both use that type.
 */
public final class FragmentWhatsNewBottomSheetBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final MaterialButton btnGotIt;

    @NonNull
    public final LinearLayout llAiModels;

    @NonNull
    public final LinearLayout llAiTools;

    @NonNull
    public final RecyclerView rvNewAiModels;

    @NonNull
    public final RecyclerView rvNewAiTools;

    @NonNull
    public final RecyclerView rvWhatsNew;

    @NonNull
    public final TextView tvAiModelsBadge;

    @NonNull
    public final TextView tvAiToolsBadge;

    @NonNull
    public final TextView tvAiToolsTitle;

    @NonNull
    public final TextView tvSubtitle;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvVersion;

    /**
     * Private; only bind calls it, with views it has already checked.
     */
    private FragmentWhatsNewBottomSheetBinding(@NonNull LinearLayout rootView,
            @NonNull MaterialButton btnGotIt, @NonNull LinearLayout llAiModels,
            @NonNull LinearLayout llAiTools, @NonNull RecyclerView rvNewAiModels,
            @NonNull RecyclerView rvNewAiTools, @NonNull RecyclerView rvWhatsNew,
            @NonNull TextView tvAiModelsBadge, @NonNull TextView tvAiToolsBadge,
            @NonNull TextView tvAiToolsTitle, @NonNull TextView tvSubtitle,
            @NonNull TextView tvTitle, @NonNull TextView tvVersion) {
        this.rootView = rootView;
        this.btnGotIt = btnGotIt;
        this.llAiModels = llAiModels;
        this.llAiTools = llAiTools;
        this.rvNewAiModels = rvNewAiModels;
        this.rvNewAiTools = rvNewAiTools;
        this.rvWhatsNew = rvWhatsNew;
        this.tvAiModelsBadge = tvAiModelsBadge;
        this.tvAiToolsBadge = tvAiToolsBadge;
        this.tvAiToolsTitle = tvAiToolsTitle;
        this.tvSubtitle = tvSubtitle;
        this.tvTitle = tvTitle;
        this.tvVersion = tvVersion;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and without attaching, so the caller places the returned root
     * itself.
     */
    @NonNull
    public static FragmentWhatsNewBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentWhatsNewBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent is passed only so the inflater can derive the root's layout params; attachToRoot
        // stays false because adding is done explicitly below.
        View root = inflater.inflate(R.layout.fragment_whats_new_bottom_sheet, parent, false);
        if (attachToParent) {
            // This dereferences parent, so attachToParent set to true with a null parent throws
            // here before any lookup runs.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The root must be a LinearLayout, as the final cast requires; the child views are looked up
     * beneath it by id.
     */
    @NonNull
    public static FragmentWhatsNewBottomSheetBinding bind(@NonNull View rootView) {
        // Any required view that is missing breaks out with its id for the error below.
        int id;
        // A break jumps past the return to the error path with id holding the view that was not
        // found; lookups after it do not run.
        missingId: {
            id = R.id.btnGotIt;
            MaterialButton btnGotIt = ViewBindings.findChildViewById(rootView, id);
            if (btnGotIt == null) {
                break missingId;
            }

            id = R.id.llAiModels;
            LinearLayout llAiModels = ViewBindings.findChildViewById(rootView, id);
            if (llAiModels == null) {
                break missingId;
            }

            id = R.id.llAiTools;
            LinearLayout llAiTools = ViewBindings.findChildViewById(rootView, id);
            if (llAiTools == null) {
                break missingId;
            }

            id = R.id.rvNewAiModels;
            RecyclerView rvNewAiModels = ViewBindings.findChildViewById(rootView, id);
            if (rvNewAiModels == null) {
                break missingId;
            }

            id = R.id.rvNewAiTools;
            RecyclerView rvNewAiTools = ViewBindings.findChildViewById(rootView, id);
            if (rvNewAiTools == null) {
                break missingId;
            }

            id = R.id.rvWhatsNew;
            RecyclerView rvWhatsNew = ViewBindings.findChildViewById(rootView, id);
            if (rvWhatsNew == null) {
                break missingId;
            }

            id = R.id.tvAiModelsBadge;
            TextView tvAiModelsBadge = ViewBindings.findChildViewById(rootView, id);
            if (tvAiModelsBadge == null) {
                break missingId;
            }

            id = R.id.tvAiToolsBadge;
            TextView tvAiToolsBadge = ViewBindings.findChildViewById(rootView, id);
            if (tvAiToolsBadge == null) {
                break missingId;
            }

            id = R.id.tvAiToolsTitle;
            TextView tvAiToolsTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvAiToolsTitle == null) {
                break missingId;
            }

            id = R.id.tvSubtitle;
            TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSubtitle == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.tvVersion;
            TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
            if (tvVersion == null) {
                break missingId;
            }

            // All twelve child views are non-null here. The six TextView arguments sit close
            // together, so their order must track the constructor exactly.
            return new FragmentWhatsNewBottomSheetBinding((LinearLayout) rootView, btnGotIt, llAiModels, llAiTools,
                    rvNewAiModels, rvNewAiTools, rvWhatsNew, tvAiModelsBadge, tvAiToolsBadge, tvAiToolsTitle, tvSubtitle,
                    tvTitle, tvVersion);
        }
        // If tvVersion were the only missing view, every earlier check would pass, id would end as
        // R.id.tvVersion, and the exception text would end with package:id/tvVersion.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
