/*
 * Holds the views of a prompt list item: a root ConstraintLayout, an image button, a card, an
 * image and two texts. Unlike the other bindings in this package it has a single layout, so it
 * carries no variant field and getRoot simply returns the root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class PromptItemBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ImageButton imageButton;
    public final CardView card;
    public final ImageView imageView;
    public final TextView firstText;
    public final TextView secondText;

    public PromptItemBinding(ConstraintLayout constraintLayout, ImageButton imageButton, CardView cardView, ImageView imageView, TextView textView, TextView textView2) {
        this.rootView = constraintLayout;
        this.imageButton = imageButton;
        this.card = cardView;
        this.imageView = imageView;
        this.firstText = textView;
        this.secondText = textView2;
    }

    @Override // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        return this.rootView;
    }
}
