/*
 * Holds view references for a message list item in two variants. Each variant is built by a
 * separate constructor that fixes the variant number and stores widgets into shared fields.
 * getRoot returns the root ConstraintLayout for both variants. Several fields hold unrelated
 * widget types depending on the variant.
 */
package app.ui.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;

public final class MessageItemBinding implements ViewBinding {
    // Selects which layout this binding was created for.
    public final int variant;
    public final ConstraintLayout rootView;
    /**
     * A LottieAnimationView in variant 0 and a plain View in variant 1.
     */
    public final View statusView;
    public final CardView card;
    public final LinearLayout contentLayout;
    /**
     * A Button in variant 0 and a CardView in variant 1.
     */
    public final View actionView;
    public final TextView firstText;
    public final TextView secondText;
    public final TextView thirdText;
    public final View footerView;
    public final ViewGroup container;

    /**
     * Builds variant 0. The second TextView argument is stored in thirdText and the third in
     * secondText, so argument position does not match field order. The fourth TextView becomes
     * footerView.
     */
    public MessageItemBinding(ConstraintLayout constraintLayout, LottieAnimationView lottieAnimationView, CardView cardView, Button button, TextView textView, TextView textView2, TextView textView3, TextView textView4, LinearLayout linearLayout, LinearLayout linearLayout2) {
        this.variant = 0;
        this.rootView = constraintLayout;
        this.statusView = lottieAnimationView;
        this.card = cardView;
        this.actionView = button;
        this.firstText = textView;
        this.thirdText = textView2;
        this.secondText = textView3;
        this.footerView = textView4;
        this.contentLayout = linearLayout;
        this.container = linearLayout2;
    }

    /**
     * Builds variant 1, where footerView and container are both ConstraintLayouts and secondText
     * receives an AppCompatTextView.
     */
    public MessageItemBinding(ConstraintLayout constraintLayout, View view, CardView cardView, LinearLayout linearLayout, CardView cardView2, TextView textView, AppCompatTextView appCompatTextView, TextView textView2, ConstraintLayout constraintLayout2, ConstraintLayout constraintLayout3) {
        this.variant = 1;
        this.rootView = constraintLayout;
        this.statusView = view;
        this.card = cardView;
        this.contentLayout = linearLayout;
        this.actionView = cardView2;
        this.firstText = textView;
        this.secondText = appCompatTextView;
        this.thirdText = textView2;
        this.footerView = constraintLayout2;
        this.container = constraintLayout3;
    }

    @Override
    public final View getRoot() {
        switch (this.variant) {
            default:
                return this.rootView;
        }
    }
}
