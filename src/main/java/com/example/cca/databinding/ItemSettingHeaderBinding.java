/*
 * Binds item_setting_header, whose root view is itself the title TextView, so bind makes no child
 * lookups and never fails with a missing-id error. Both inflate overloads still pass through bind,
 * so every route makes the same null check and cast.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.cca.R;

public final class ItemSettingHeaderBinding implements ViewBinding {

    @NonNull
    private final TextView rootView;

    /**
     * This field refers to the same object as rootView, so text set through either field changes
     * the one view.
     */
    @NonNull
    public final TextView tvTitle;

    private ItemSettingHeaderBinding(@NonNull TextView rootView,
            @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSettingHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSettingHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating against parent gives the TextView layout params from that container. Attaching
        // happens only through the explicit addView.
        View root = inflater.inflate(R.layout.item_setting_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSettingHeaderBinding bind(@NonNull View rootView) {
        // Casting null does not throw, so without this check a null root would yield a binding
        // whose two fields are both null.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // This cast throws ClassCastException if the layout's root is not a TextView.
        TextView tvTitle = (TextView) rootView;

        return new ItemSettingHeaderBinding((TextView) rootView, tvTitle);
    }
}
