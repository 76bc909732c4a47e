/*
 * Holds view references for six layouts, variants 0 to 5, each with its own constructor that
 * stores widgets into six shared, loosely typed fields. Variants 0 to 3 keep a ConstraintLayout
 * root in mainView, while variants 4 and 5 keep a LinearLayout root in group. getRoot chooses
 * between the typed accessors getRootLayout and getLinearRoot by variant. Because the same field
 * holds different widget classes per variant, each accessor's cast succeeds only for variants
 * whose field holds the expected class.
 */
package app.ui.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

public final class ResponseItemBinding implements ViewBinding {
    // Selects which layout this binding was created for.
    public final int variant;
    public final ViewGroup group;
    public final View actionView;
    public final View mainView;
    public final TextView label;
    public final View secondaryView;
    public final View extraView;

    /**
     * Every branch casts mainView to ConstraintLayout, so this works only for variants 0 to 3. For
     * variant 4 mainView is an ImageView, and for variant 5 a CardView, so the cast throws
     * ClassCastException.
     */
    public final ConstraintLayout getRootLayout() {
        int i = this.variant;
        View view = this.mainView;
        switch (i) {
            case 0:
                return (ConstraintLayout) view;
            case 1:
                return (ConstraintLayout) view;
            case 2:
                return (ConstraintLayout) view;
            default:
                return (ConstraintLayout) view;
        }
    }

    /**
     * Builds variant 2. Its label and secondaryView are AppCompatTextViews, and its group is a
     * LinearLayout child, not the root.
     */
    public ResponseItemBinding(ConstraintLayout constraintLayout, CardView cardView, LinearLayout linearLayout, AppCompatTextView appCompatTextView, AppCompatTextView appCompatTextView2, TextView textView) {
        this.variant = 2;
        this.mainView = constraintLayout;
        this.actionView = cardView;
        this.group = linearLayout;
        this.label = appCompatTextView;
        this.secondaryView = appCompatTextView2;
        this.extraView = textView;
    }

    /**
     * Builds variant 1: label holds an AppCompatButton, which is a TextView subclass, group holds
     * a CardView and extraView a LottieAnimationView.
     */
    public ResponseItemBinding(ConstraintLayout constraintLayout, ImageButton imageButton, AppCompatButton appCompatButton, CardView cardView, TextView textView, LottieAnimationView lottieAnimationView) {
        this.variant = 1;
        this.mainView = constraintLayout;
        this.actionView = imageButton;
        this.label = appCompatButton;
        this.group = cardView;
        this.secondaryView = textView;
        this.extraView = lottieAnimationView;
    }

    /**
     * Builds variant 0, where label is an ExtendedFloatingActionButton, itself a TextView
     * subclass, and extraView is a RecyclerView.
     */
    public ResponseItemBinding(ConstraintLayout constraintLayout, ImageButton imageButton, ExtendedFloatingActionButton extendedFloatingActionButton, LinearLayout linearLayout, RecyclerView recyclerView, LinearLayout linearLayout2) {
        this.variant = 0;
        this.mainView = constraintLayout;
        this.actionView = imageButton;
        this.label = extendedFloatingActionButton;
        this.group = linearLayout;
        this.extraView = recyclerView;
        this.secondaryView = linearLayout2;
    }

    /**
     * Builds variant 4, the first LinearLayout-rooted variant; mainView here is an ImageView
     * rather than the root.
     */
    public ResponseItemBinding(LinearLayout linearLayout, ImageView imageView, TextView textView, TextView textView2, CardView cardView, View view) {
        this.variant = 4;
        this.group = linearLayout;
        this.mainView = imageView;
        this.actionView = textView;
        this.label = textView2;
        this.secondaryView = cardView;
        this.extraView = view;
    }

    /**
     * Builds variant 5, also LinearLayout-rooted, with mainView holding a CardView.
     */
    public ResponseItemBinding(LinearLayout linearLayout, ImageButton imageButton, CardView cardView, TextView textView, ImageView imageView, TextView textView2) {
        this.variant = 5;
        this.group = linearLayout;
        this.actionView = imageButton;
        this.mainView = cardView;
        this.label = textView;
        this.secondaryView = imageView;
        this.extraView = textView2;
    }

    /**
     * Builds variant 3, the last ConstraintLayout-rooted variant.
     */
    public ResponseItemBinding(ConstraintLayout constraintLayout, LinearLayout linearLayout, CardView cardView, TextView textView, AppCompatTextView appCompatTextView, TextView textView2) {
        this.variant = 3;
        this.mainView = constraintLayout;
        this.group = linearLayout;
        this.actionView = cardView;
        this.label = textView;
        this.secondaryView = appCompatTextView;
        this.extraView = textView2;
    }

    @Override // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        // For example, an object from the variant 4 constructor takes case 4 and returns group as
        // a LinearLayout. One from the variant 2 constructor returns mainView as a
        // ConstraintLayout. Variant 5 reaches getLinearRoot through default.
        switch (this.variant) {
            case 0:
                return getRootLayout();
            case 1:
                return getRootLayout();
            case 2:
                return getRootLayout();
            case 3:
                return getRootLayout();
            case 4:
                return getLinearRoot();
            default:
                return getLinearRoot();
        }
    }

    /**
     * Casts group to LinearLayout, which yields the root only for variants 4 and 5. In variants 0,
     * 2 and 3 group is a LinearLayout child, so the cast succeeds but returns that child. In
     * variant 1 group is a CardView, so the cast throws ClassCastException.
     */
    public final LinearLayout getLinearRoot() {
        int i = this.variant;
        ViewGroup viewGroup = this.group;
        switch (i) {
            case 4:
                return (LinearLayout) viewGroup;
            default:
                return (LinearLayout) viewGroup;
        }
    }
}
