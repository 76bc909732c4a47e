/*
 * Binds item_setting_more_apps, a LinearLayout row with a ShapeableImageView icon and title and
 * description TextViews. The inflate overloads create the view tree and hand it to bind. bind
 * searches for the three ids in order and returns a fully populated binding, or throws a
 * NullPointerException naming the first id it could not find. No field of a returned binding is
 * ever null.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class ItemSettingMoreAppsBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ShapeableImageView ivIcon;

    @NonNull
    public final TextView tvDescription;

    @NonNull
    public final TextView tvTitle;

    private ItemSettingMoreAppsBinding(@NonNull LinearLayout rootView, @NonNull ShapeableImageView ivIcon,
            @NonNull TextView tvDescription, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.ivIcon = ivIcon;
        this.tvDescription = tvDescription;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSettingMoreAppsBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience form with a null parent and no attach, suited to creating a row before any
        // container exists.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSettingMoreAppsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Supplying parent with attach false sizes the root for that parent, and attaching happens
        // only through the addView below. A null parent with attachToParent true would fail at
        // that addView.
        View root = inflater.inflate(R.layout.item_setting_more_apps, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSettingMoreAppsBinding bind(@NonNull View rootView) {
        // Keeps the id being looked up so a missing view can be reported by its resource name.
        int id;
        missingId: {
            id = R.id.ivIcon;
            // The generic lookup result is assigned to a ShapeableImageView, so a view of another
            // class under ivIcon fails with ClassCastException here instead of reaching the
            // missing-id path.
            ShapeableImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivIcon == null) {
                break missingId;
            }

            id = R.id.tvDescription;
            TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
            if (tvDescription == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // The root cast comes last, so a non-LinearLayout root is only detected after every
            // child has been found.
            return new ItemSettingMoreAppsBinding((LinearLayout) rootView, ivIcon, tvDescription, tvTitle);
        }
        // At this point id is the value of the last assignment before the break, for example
        // R.id.tvDescription when ivIcon was found but tvDescription was not.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
