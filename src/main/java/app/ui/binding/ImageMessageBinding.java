/*
 * Holds the root, an image, two texts and a card for an image message layout in two variants. Both
 * variants hold identical widget types and differ only in constructor argument order.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ImageMessageBinding implements ViewBinding {
    // Selects which layout this binding was created for.
    public final int variant;
    public final ConstraintLayout rootView;
    public final ImageView imageView;
    public final TextView firstText;
    public final TextView secondText;
    public final CardView card;

    /**
     * Builds variant 1 with the card passed last. Java tells this overload apart from the variant
     * 0 one only by parameter order, since both take the same five types.
     */
    public ImageMessageBinding(ConstraintLayout constraintLayout, ImageView imageView, TextView textView, TextView textView2, CardView cardView) {
        this.variant = 1;
        this.rootView = constraintLayout;
        this.imageView = imageView;
        this.firstText = textView;
        this.secondText = textView2;
        this.card = cardView;
    }

    /**
     * Builds variant 0, with the card as the second argument.
     */
    public ImageMessageBinding(ConstraintLayout constraintLayout, CardView cardView, ImageView imageView, TextView textView, TextView textView2) {
        this.variant = 0;
        this.rootView = constraintLayout;
        this.card = cardView;
        this.imageView = imageView;
        this.firstText = textView;
        this.secondText = textView2;
    }

    @Override // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        switch (this.variant) {
            default:
                return this.rootView;
        }
    }

    /**
     * Returns the same object as getRoot, but typed as ConstraintLayout so callers need no cast.
     */
    public final ConstraintLayout getRootLayout() {
        return this.rootView;
    }
}
