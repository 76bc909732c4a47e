/*
 * Binds item_source_view, a FrameLayout holding an icon, title and description labels, and a
 * shimmer container. bind finds the four children in order, imgIcon, lblDescription, lblTitle and
 * then shimmer_view_container. It throws a NullPointerException for the first missing one, or
 * returns a binding whose fields are all non-null. Both inflate overloads end in bind, so inflated
 * and existing views pass the same checks.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;
import com.facebook.shimmer.ShimmerFrameLayout;

public final class ItemSourceViewBinding implements ViewBinding {

    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView imgIcon;

    @NonNull
    public final TextView lblDescription;

    @NonNull
    public final TextView lblTitle;

    /**
     * The id shimmer_view_container is the same R.id constant used by the search-bot shimmer
     * binding. Each lookup searches only under its own root, so the two layouts do not interfere.
     */
    @NonNull
    public final ShimmerFrameLayout shimmerViewContainer;

    private ItemSourceViewBinding(@NonNull FrameLayout rootView, @NonNull ImageView imgIcon,
            @NonNull TextView lblDescription, @NonNull TextView lblTitle,
            @NonNull ShimmerFrameLayout shimmerViewContainer) {
        this.rootView = rootView;
        this.imgIcon = imgIcon;
        this.lblDescription = lblDescription;
        this.lblTitle = lblTitle;
        this.shimmerViewContainer = shimmerViewContainer;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSourceViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Creates the view detached, with no parent and therefore no parent-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSourceViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Parent is used only to build layout params. Attaching is left to the addView below,
        // which requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.item_source_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSourceViewBinding bind(@NonNull View rootView) {
        // Keeps the id being looked up so a missing view can be reported by its resource name.
        int id;
        // Each step records its id before searching, so a break always leaves id pointing at the
        // child that was not found.
        missingId: {
            id = R.id.imgIcon;
            ImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
            if (imgIcon == null) {
                break missingId;
            }

            id = R.id.lblDescription;
            TextView lblDescription = ViewBindings.findChildViewById(rootView, id);
            if (lblDescription == null) {
                break missingId;
            }

            id = R.id.lblTitle;
            TextView lblTitle = ViewBindings.findChildViewById(rootView, id);
            if (lblTitle == null) {
                break missingId;
            }

            // The shimmer container is checked last, so its absence is reported only when the icon
            // and both labels were found.
            id = R.id.shimmer_view_container;
            ShimmerFrameLayout shimmerViewContainer = ViewBindings.findChildViewById(rootView, id);
            if (shimmerViewContainer == null) {
                break missingId;
            }

            // The root is cast to FrameLayout after every child is found, so a different root type
            // throws ClassCastException here.
            return new ItemSourceViewBinding((FrameLayout) rootView, imgIcon, lblDescription, lblTitle,
                    shimmerViewContainer);
        }
        // Builds the message from the full resource name of the failed id, for example
        // shimmer_view_container when only the shimmer is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
