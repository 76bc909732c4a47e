/*
 * Holds view references for a settings screen in two variants. Each variant is built by a
 * constructor that fixes the variant number and distributes its widgets into shared fields.
 * Variant 0 mixes an animation, an image, text labels and layouts, while variant 1 fills most of
 * the same slots with CardViews. The root, imageButton, card, firstText, secondText and both rows
 * get the same widget types in either variant.
 */
package app.ui.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;

public final class SettingsBinding implements ViewBinding {
    // Selects which layout this binding was created for.
    public final int variant;
    public final ConstraintLayout rootView;
    public final ImageButton imageButton;
    public final CardView card;
    /**
     * A ConstraintLayout in variant 0 and a CardView in variant 1.
     */
    public final ViewGroup firstGroup;
    /**
     * The five item fields are typed View so they can hold CardViews in variant 1. In variant 0
     * they hold a LottieAnimationView, an ImageView and three TextViews.
     */
    public final View firstItem;
    public final View secondItem;
    public final View thirdItem;
    public final View fourthItem;
    public final View fifthItem;
    public final ViewGroup secondGroup;
    public final TextView firstText;
    public final LinearLayout firstRow;
    public final TextView secondText;
    public final LinearLayout secondRow;

    /**
     * Builds variant 0. Its first two TextView arguments become firstText and secondText, and the
     * remaining three become thirdItem to fifthItem. The last LinearLayout becomes secondGroup
     * rather than a row.
     */
    public SettingsBinding(ConstraintLayout constraintLayout, LottieAnimationView lottieAnimationView, ImageButton imageButton, CardView cardView, ConstraintLayout constraintLayout2, ImageView imageView, TextView textView, TextView textView2, TextView textView3, TextView textView4, TextView textView5, LinearLayout linearLayout, LinearLayout linearLayout2, LinearLayout linearLayout3) {
        this.variant = 0;
        this.rootView = constraintLayout;
        this.firstItem = lottieAnimationView;
        this.imageButton = imageButton;
        this.card = cardView;
        this.firstGroup = constraintLayout2;
        this.secondItem = imageView;
        this.firstText = textView;
        this.secondText = textView2;
        this.thirdItem = textView3;
        this.fourthItem = textView4;
        this.fifthItem = textView5;
        this.firstRow = linearLayout;
        this.secondRow = linearLayout2;
        this.secondGroup = linearLayout3;
    }

    /**
     * Builds variant 1, with eight CardViews assigned in argument order to card, firstGroup, the
     * five items and secondGroup.
     */
    public SettingsBinding(ConstraintLayout constraintLayout, ImageButton imageButton, CardView cardView, CardView cardView2, CardView cardView3, CardView cardView4, CardView cardView5, CardView cardView6, CardView cardView7, CardView cardView8, TextView textView, LinearLayout linearLayout, TextView textView2, LinearLayout linearLayout2) {
        this.variant = 1;
        this.rootView = constraintLayout;
        this.imageButton = imageButton;
        this.card = cardView;
        this.firstGroup = cardView2;
        this.firstItem = cardView3;
        this.secondItem = cardView4;
        this.thirdItem = cardView5;
        this.fourthItem = cardView6;
        this.fifthItem = cardView7;
        this.secondGroup = cardView8;
        this.firstText = textView;
        this.firstRow = linearLayout;
        this.secondText = textView2;
        this.secondRow = linearLayout2;
    }

    @Override // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        switch (this.variant) {
            default:
                return this.rootView;
        }
    }
}
