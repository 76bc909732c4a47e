/*
 * Binds item_setting_version, a LinearLayout holding two TextViews, one for the app name and one
 * for the version. inflate creates the tree and hands it to bind. bind requires both ids beneath
 * the root, looking up tvNameApp first, and throws a NullPointerException naming the first one it
 * cannot find. A binding is returned only with both fields non-null.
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

public final class ItemSettingVersionBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    /**
     * The field name comes from the id tvNameApp, and it is filled from the lookup of that id in
     * bind.
     */
    @NonNull
    public final TextView tvNameApp;

    @NonNull
    public final TextView tvVersion;

    private ItemSettingVersionBinding(@NonNull LinearLayout rootView, @NonNull TextView tvNameApp,
            @NonNull TextView tvVersion) {
        this.rootView = rootView;
        this.tvNameApp = tvNameApp;
        this.tvVersion = tvVersion;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSettingVersionBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as passing a null parent and false, so the row is created detached and without
        // parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSettingVersionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Parent informs the root's layout params while attach false keeps the inflater from
        // adding the view itself. The addView below is the only place attaching happens.
        View root = inflater.inflate(R.layout.item_setting_version, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSettingVersionBinding bind(@NonNull View rootView) {
        // Keeps the id being looked up so a missing view can be reported by its resource name.
        int id;
        // If both TextViews are absent, the first lookup breaks out, so the error names only
        // tvNameApp.
        missingId: {
            id = R.id.tvNameApp;
            TextView tvNameApp = ViewBindings.findChildViewById(rootView, id);
            if (tvNameApp == null) {
                break missingId;
            }

            id = R.id.tvVersion;
            TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
            if (tvVersion == null) {
                break missingId;
            }

            // The LinearLayout cast follows the two lookups, so a root of another type fails with
            // ClassCastException only after both children are found.
            return new ItemSettingVersionBinding((LinearLayout) rootView, tvNameApp, tvVersion);
        }
        // The resource name is resolved through the root's Resources at failure time, which turns
        // the int id into a readable name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
