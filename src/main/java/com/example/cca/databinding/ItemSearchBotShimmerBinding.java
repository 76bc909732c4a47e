/*
 * Inflates or attaches the item_search_bot_shimmer layout and finds its single shimmer container.
 * Both inflate overloads end in bind, which either returns a binding whose fields are all non-null
 * or throws, so callers never hold a half-filled binding. The layout's root must be a
 * ConstraintLayout, because bind casts it.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;
import com.facebook.shimmer.ShimmerFrameLayout;

public final class ItemSearchBotShimmerBinding implements ViewBinding {

    /**
     * This is the object the inflater produced or that bind received, and getRoot hands it out so
     * a list adapter or parent can place it in a hierarchy.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ShimmerFrameLayout shimmerViewContainer;

    private ItemSearchBotShimmerBinding(@NonNull ConstraintLayout rootView,
            @NonNull ShimmerFrameLayout shimmerViewContainer) {
        this.rootView = rootView;
        this.shimmerViewContainer = shimmerViewContainer;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the root gets no layout params from any container until something adds it.
     */
    @NonNull
    public static ItemSearchBotShimmerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSearchBotShimmerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent while attaching false lets the inflater build layout params that suit
        // that parent, and the manual addView below does the attaching. Parent must be non-null
        // whenever attachToParent is true.
        View root = inflater.inflate(R.layout.item_search_bot_shimmer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSearchBotShimmerBinding bind(@NonNull View rootView) {
        // Keeps the id being looked up so a missing view can be reported by its resource name.
        int id;
        // A failed lookup breaks out of this block to the throw below. Only a fully successful
        // lookup returns from inside it.
        missingId: {
            id = R.id.shimmer_view_container;
            ShimmerFrameLayout shimmerViewContainer = ViewBindings.findChildViewById(rootView, id);
            if (shimmerViewContainer == null) {
                break missingId;
            }

            return new ItemSearchBotShimmerBinding((ConstraintLayout) rootView, shimmerViewContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
