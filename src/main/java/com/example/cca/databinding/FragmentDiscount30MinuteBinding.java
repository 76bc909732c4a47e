/*
 * Binds the views of the R.layout.fragment_discount30_minute layout to typed final fields, rooted
 * at a FrameLayout. The inflate overloads build the tree and pass its root to bind. bind looks up
 * ten required views by id in a fixed order and passes them, with the root, to the private
 * constructor. The first id that is not found stops the lookup and is named in a
 * NullPointerException.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;
import com.google.android.material.card.MaterialCardView;

public final class FragmentDiscount30MinuteBinding implements ViewBinding {
    /**
     * Private root; unlike the other fields it is not looked up but is the view bind received,
     * cast to FrameLayout.
     */
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final Button btnContinue;
    @NonNull
    public final Button btnDismiss;
    @NonNull
    public final Button btnOtherPlan;
    @NonNull
    public final ImageView imageView4;
    @NonNull
    public final TextView lblPriceOriginal;
    @NonNull
    public final TextView lblPriceSale;
    @NonNull
    public final TextView lblTimer;
    @NonNull
    public final MaterialCardView materialCardView;
    @NonNull
    public final TextView textView2;
    @NonNull
    public final TextView textView6;

    /**
     * Only bind calls this, after all ten lookups have returned non-null.
     */
    private FragmentDiscount30MinuteBinding(@NonNull FrameLayout rootView, @NonNull Button btnContinue, @NonNull Button btnDismiss, @NonNull Button btnOtherPlan, @NonNull ImageView imageView4, @NonNull TextView lblPriceOriginal, @NonNull TextView lblPriceSale, @NonNull TextView lblTimer, @NonNull MaterialCardView materialCardView, @NonNull TextView textView2, @NonNull TextView textView6) {
        this.rootView = rootView;
        this.btnContinue = btnContinue;
        this.btnDismiss = btnDismiss;
        this.btnOtherPlan = btnOtherPlan;
        this.imageView4 = imageView4;
        this.lblPriceOriginal = lblPriceOriginal;
        this.lblPriceSale = lblPriceSale;
        this.lblTimer = lblTimer;
        this.materialCardView = materialCardView;
        this.textView2 = textView2;
        this.textView6 = textView6;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static FragmentDiscount30MinuteBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflating with a null parent and no attach, which gives a detached root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentDiscount30MinuteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false here even when parent is given, so the returned view is the layout
        // root; parent only supplies layout params.
        View root = inflater.inflate(R.layout.fragment_discount30_minute, parent, false);
        // If attachToParent is true, parent must not be null or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentDiscount30MinuteBinding bind(@NonNull View rootView) {
        int id;
        // A null lookup breaks out of this block with id still set to that view's id. For example,
        // if lblTimer is missing, the six earlier lookups succeed, id holds R.id.lblTimer, and the
        // error below names it.
        missingId: {
            id = R.id.btnContinue;
            Button btnContinue = ViewBindings.findChildViewById(rootView, id);
            if (btnContinue == null) {
                break missingId;
            }

            id = R.id.btnDismiss;
            Button btnDismiss = ViewBindings.findChildViewById(rootView, id);
            if (btnDismiss == null) {
                break missingId;
            }

            id = R.id.btnOtherPlan;
            Button btnOtherPlan = ViewBindings.findChildViewById(rootView, id);
            if (btnOtherPlan == null) {
                break missingId;
            }

            id = R.id.imageView4;
            ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
            if (imageView4 == null) {
                break missingId;
            }

            id = R.id.lblPriceOriginal;
            TextView lblPriceOriginal = ViewBindings.findChildViewById(rootView, id);
            if (lblPriceOriginal == null) {
                break missingId;
            }

            id = R.id.lblPriceSale;
            TextView lblPriceSale = ViewBindings.findChildViewById(rootView, id);
            if (lblPriceSale == null) {
                break missingId;
            }

            id = R.id.lblTimer;
            TextView lblTimer = ViewBindings.findChildViewById(rootView, id);
            if (lblTimer == null) {
                break missingId;
            }

            id = R.id.materialCardView;
            MaterialCardView materialCardView = ViewBindings.findChildViewById(rootView, id);
            if (materialCardView == null) {
                break missingId;
            }

            id = R.id.textView2;
            TextView textView2 = ViewBindings.findChildViewById(rootView, id);
            if (textView2 == null) {
                break missingId;
            }

            id = R.id.textView6;
            TextView textView6 = ViewBindings.findChildViewById(rootView, id);
            if (textView6 == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the layout root is not a FrameLayout; it runs
            // only after all ten lookups succeed.
            return new FragmentDiscount30MinuteBinding((FrameLayout) rootView, btnContinue,
                    btnDismiss, btnOtherPlan, imageView4, lblPriceOriginal, lblPriceSale, lblTimer,
                    materialCardView, textView2, textView6);
        }
        // Turns the failing id into its resource name so the message identifies the view, then
        // fails rather than returning a binding with null fields.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
