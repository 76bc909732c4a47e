/*
 * Binds item_setting_profile, a MaterialCardView holding an avatar image, three TextViews and a
 * line view. bind resolves the five children in a fixed order, and the first absent id ends the
 * search with a NullPointerException that carries its resource name. A binding is built only when
 * all five children are present. Both inflate paths go through bind, so they enforce the same
 * layout contract.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;

public final class ItemSettingProfileBinding implements ViewBinding {

    @NonNull
    private final MaterialCardView rootView;

    /**
     * The avatar lookup's generic result is assigned to a ShapeableImageView, so an ordinary
     * ImageView under ivAvatar fails with ClassCastException in bind rather than being reported as
     * missing.
     */
    @NonNull
    public final ShapeableImageView ivAvatar;

    @NonNull
    public final TextView lblId;

    @NonNull
    public final TextView tvEmail;

    @NonNull
    public final TextView tvStatus;

    /**
     * This field is typed as plain View, so any view with the viewLine id is accepted.
     */
    @NonNull
    public final View viewLine;

    private ItemSettingProfileBinding(@NonNull MaterialCardView rootView, @NonNull ShapeableImageView ivAvatar,
            @NonNull TextView lblId, @NonNull TextView tvEmail, @NonNull TextView tvStatus, @NonNull View viewLine) {
        this.rootView = rootView;
        this.ivAvatar = ivAvatar;
        this.lblId = lblId;
        this.tvEmail = tvEmail;
        this.tvStatus = tvStatus;
        this.viewLine = viewLine;
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSettingProfileBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent, which suits creating the card before a container is known.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSettingProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating against parent with attach false keeps the returned view as the card itself
        // and gives it parent-appropriate layout params. Passing null for parent with
        // attachToParent true would fail at addView.
        View root = inflater.inflate(R.layout.item_setting_profile, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSettingProfileBinding bind(@NonNull View rootView) {
        // Keeps the id being looked up so a missing view can be reported by its resource name.
        int id;
        // The five lookups follow the order of the constructor's arguments. Only the first gap is
        // reported: with tvEmail and tvStatus both missing, the message names tvEmail alone.
        missingId: {
            id = R.id.ivAvatar;
            ShapeableImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
            if (ivAvatar == null) {
                break missingId;
            }

            id = R.id.lblId;
            TextView lblId = ViewBindings.findChildViewById(rootView, id);
            if (lblId == null) {
                break missingId;
            }

            id = R.id.tvEmail;
            TextView tvEmail = ViewBindings.findChildViewById(rootView, id);
            if (tvEmail == null) {
                break missingId;
            }

            id = R.id.tvStatus;
            TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvStatus == null) {
                break missingId;
            }

            id = R.id.viewLine;
            View viewLine = ViewBindings.findChildViewById(rootView, id);
            if (viewLine == null) {
                break missingId;
            }

            // The card cast happens only once all children exist, so a wrong root type surfaces as
            // ClassCastException, not as a missing id.
            return new ItemSettingProfileBinding((MaterialCardView) rootView, ivAvatar, lblId, tvEmail, tvStatus,
                    viewLine);
        }
        // id holds the id of the lookup that just returned null, because each step assigns id
        // before searching.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
