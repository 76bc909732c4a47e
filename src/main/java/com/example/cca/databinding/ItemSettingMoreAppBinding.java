/*
 * Binds item_setting_more_app, whose LinearLayout root holds an ImageView, two TextViews, a
 * CardView and a plain line view. bind looks the five children up in a fixed order and stops at
 * the first one that is absent, naming its resource in a NullPointerException. Otherwise it builds
 * a binding in which every field is non-null. Both inflate overloads route through bind, so
 * freshly inflated views and existing views get the same checks.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;

public final class ItemSettingMoreAppBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView imgIcon;

    @NonNull
    public final TextView lblDescription;

    @NonNull
    public final TextView lblTitle;

    @NonNull
    public final CardView viewIcon;

    /**
     * This field is typed only as View, so a view of any class carrying the viewLine id satisfies
     * the lookup.
     */
    @NonNull
    public final View viewLine;

    private ItemSettingMoreAppBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgIcon,
            @NonNull TextView lblDescription, @NonNull TextView lblTitle, @NonNull CardView viewIcon,
            @NonNull View viewLine) {
        this.rootView = rootView;
        this.imgIcon = imgIcon;
        this.lblDescription = lblDescription;
        this.lblTitle = lblTitle;
        this.viewIcon = viewIcon;
        this.viewLine = viewLine;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSettingMoreAppBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attach, which leaves the root without parent-derived
        // layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSettingMoreAppBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attach stays false here so the inflater returns the layout's own root rather than the
        // parent. The root must be that layout's root, because bind casts it to LinearLayout.
        View root = inflater.inflate(R.layout.item_setting_more_app, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSettingMoreAppBinding bind(@NonNull View rootView) {
        // Keeps the id being looked up so a missing view can be reported by its resource name.
        int id;
        // The lookup order decides which id is reported when several are absent. If both lblTitle
        // and viewLine are missing, the search stops at lblTitle and the message names only
        // lblTitle.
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

            id = R.id.viewIcon;
            CardView viewIcon = ViewBindings.findChildViewById(rootView, id);
            if (viewIcon == null) {
                break missingId;
            }

            id = R.id.viewLine;
            View viewLine = ViewBindings.findChildViewById(rootView, id);
            if (viewLine == null) {
                break missingId;
            }

            // The root is cast only after all five lookups succeed, so a root of the wrong type
            // throws ClassCastException rather than a missing-id error.
            return new ItemSettingMoreAppBinding((LinearLayout) rootView, imgIcon, lblDescription, lblTitle, viewIcon,
                    viewLine);
        }
        // This line is reached only through break, when id still holds the one lookup that
        // returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
