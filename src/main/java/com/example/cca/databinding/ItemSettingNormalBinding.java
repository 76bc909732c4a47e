/*
 * Binds item_setting_normal, a LinearLayout row with an icon, a title and a divider view. bind
 * also exposes the root a second time as main. Lookups run in the order ivIcon, tvTitle, viewLine,
 * and the first missing id aborts with a NullPointerException naming that resource. Only complete
 * sets produce a binding, and both inflate overloads go through bind.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;

public final class ItemSettingNormalBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivIcon;

    /**
     * This field is the same object as rootView, not a separate child, so layout changes made
     * through main affect the whole row.
     */
    @NonNull
    public final LinearLayout main;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final View viewLine;

    private ItemSettingNormalBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivIcon,
            @NonNull LinearLayout main, @NonNull TextView tvTitle, @NonNull View viewLine) {
        this.rootView = rootView;
        this.ivIcon = ivIcon;
        this.main = main;
        this.tvTitle = tvTitle;
        this.viewLine = viewLine;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSettingNormalBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSettingNormalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent only supplies layout params here, because attaching is left to the explicit
        // addView that follows when attachToParent is true.
        View root = inflater.inflate(R.layout.item_setting_normal, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSettingNormalBinding bind(@NonNull View rootView) {
        // Keeps the id being looked up so a missing view can be reported by its resource name.
        int id;
        missingId: {
            id = R.id.ivIcon;
            ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivIcon == null) {
                break missingId;
            }

            // The root is not searched for and is taken as main directly, so id is left at ivIcon.
            // A root that is not a LinearLayout throws ClassCastException here, before tvTitle is
            // looked up.
            LinearLayout main = (LinearLayout) rootView;

            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.viewLine;
            View viewLine = ViewBindings.findChildViewById(rootView, id);
            if (viewLine == null) {
                break missingId;
            }

            // The root is cast twice to the same type, once for rootView and once for main, and
            // both refer to one view.
            return new ItemSettingNormalBinding((LinearLayout) rootView, ivIcon, main, tvTitle, viewLine);
        }
        // The name comes from the root's own Resources, so the message shows the full resource
        // name of whichever id failed, for example viewLine when only the divider is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
