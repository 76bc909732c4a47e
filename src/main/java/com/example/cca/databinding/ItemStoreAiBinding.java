/*
 * Binds item_store_ai, a ConstraintLayout card row with a ShapeableImageView icon, description and
 * name TextViews, and two MaterialCardView badges. bind resolves the five ids in order and throws
 * a NullPointerException naming the first one that is absent; otherwise every field of the
 * returned binding is non-null. Both inflate overloads delegate to bind, so a layout edit that
 * drops or renames one of these ids breaks every path into this class.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;

public final class ItemStoreAiBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ShapeableImageView imgIcon;

    @NonNull
    public final TextView lblDescription;

    @NonNull
    public final TextView lblNameAi;

    /**
     * This field is filled from the id view_new; its camel-case name is derived from that
     * snake_case id, so a search for viewNew among ids finds nothing.
     */
    @NonNull
    public final MaterialCardView viewNew;

    /**
     * This field is filled from the id view_pro in bind, with the same naming as viewNew.
     */
    @NonNull
    public final MaterialCardView viewPro;

    private ItemStoreAiBinding(@NonNull ConstraintLayout rootView, @NonNull ShapeableImageView imgIcon,
            @NonNull TextView lblDescription, @NonNull TextView lblNameAi, @NonNull MaterialCardView viewNew,
            @NonNull MaterialCardView viewPro) {
        this.rootView = rootView;
        this.imgIcon = imgIcon;
        this.lblDescription = lblDescription;
        this.lblNameAi = lblNameAi;
        this.viewNew = viewNew;
        this.viewPro = viewPro;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemStoreAiBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent and without attaching, leaving layout params unset until the
        // view is added somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemStoreAiBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attach false keeps the returned view as the ConstraintLayout root while parent still
        // shapes its layout params. The addView below handles attaching and needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.item_store_ai, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemStoreAiBinding bind(@NonNull View rootView) {
        // Keeps the id being looked up so a missing view can be reported by its resource name.
        int id;
        missingId: {
            id = R.id.imgIcon;
            // The lookup result is assigned to a ShapeableImageView, so a plain ImageView under
            // imgIcon throws ClassCastException here rather than taking the missing-id path.
            ShapeableImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
            if (imgIcon == null) {
                break missingId;
            }

            id = R.id.lblDescription;
            TextView lblDescription = ViewBindings.findChildViewById(rootView, id);
            if (lblDescription == null) {
                break missingId;
            }

            id = R.id.lblNameAi;
            TextView lblNameAi = ViewBindings.findChildViewById(rootView, id);
            if (lblNameAi == null) {
                break missingId;
            }

            // Both badges are required. If view_new is missing, bind throws here and never checks
            // view_pro, even when that badge exists.
            id = R.id.view_new;
            MaterialCardView viewNew = ViewBindings.findChildViewById(rootView, id);
            if (viewNew == null) {
                break missingId;
            }

            id = R.id.view_pro;
            MaterialCardView viewPro = ViewBindings.findChildViewById(rootView, id);
            if (viewPro == null) {
                break missingId;
            }

            // The ConstraintLayout cast runs only after all five lookups pass, so a wrong root
            // type shows up as ClassCastException.
            return new ItemStoreAiBinding((ConstraintLayout) rootView, imgIcon, lblDescription, lblNameAi, viewNew,
                    viewPro);
        }
        // Only the first missing id reaches this line, because the block is left at the first
        // failed lookup.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
