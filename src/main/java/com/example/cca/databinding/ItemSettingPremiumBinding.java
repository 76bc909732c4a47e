/*
 * Binds item_setting_premium, whose root is a MaterialCardView holding an icon, a point TextView
 * and a title TextView. inflate builds the tree and delegates to bind. bind checks ivIcon, then
 * tvPoint, then tvTitle. It throws a NullPointerException for the first id that is absent;
 * otherwise it returns a binding whose four fields are non-null.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;
import com.google.android.material.card.MaterialCardView;

public final class ItemSettingPremiumBinding implements ViewBinding {

    /**
     * getRoot returns this field with its MaterialCardView type, so callers can use card features
     * without casting.
     */
    @NonNull
    private final MaterialCardView rootView;

    @NonNull
    public final ImageView ivIcon;

    @NonNull
    public final TextView tvPoint;

    @NonNull
    public final TextView tvTitle;

    private ItemSettingPremiumBinding(@NonNull MaterialCardView rootView, @NonNull ImageView ivIcon,
            @NonNull TextView tvPoint, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.ivIcon = ivIcon;
        this.tvPoint = tvPoint;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSettingPremiumBinding inflate(@NonNull LayoutInflater inflater) {
        // This overload is the same as inflate(inflater, null, false), so the card gets no parent
        // layout params at creation.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSettingPremiumBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Parent is passed so the card's layout width and height are interpreted against it, but
        // attach stays false and the addView below performs the attaching. Parent must be non-null
        // when attachToParent is true.
        View root = inflater.inflate(R.layout.item_setting_premium, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSettingPremiumBinding bind(@NonNull View rootView) {
        // Keeps the id being looked up so a missing view can be reported by its resource name.
        int id;
        // When the block is left through break, control falls to the resource-name lookup. When
        // every id is found, the method returns from inside the block and the code after it never
        // runs.
        missingId: {
            id = R.id.ivIcon;
            ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivIcon == null) {
                break missingId;
            }

            // If ivIcon is present but tvPoint is not, this lookup is the one that breaks, and the
            // error names tvPoint even if tvTitle is missing too.
            id = R.id.tvPoint;
            TextView tvPoint = ViewBindings.findChildViewById(rootView, id);
            if (tvPoint == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // The root must be a MaterialCardView, or this cast throws ClassCastException after
            // all three lookups have already succeeded.
            return new ItemSettingPremiumBinding((MaterialCardView) rootView, ivIcon, tvPoint, tvTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
