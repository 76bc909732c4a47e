/*
 * Holds view references for three related layouts, numbered 0 to 2, each filled by its own
 * constructor into the same generically typed fields. getRoot returns the ConstraintLayout root in
 * every variant, while the other fields change meaning per variant.
 */
package app.ui.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class HistoryBinding implements ViewBinding {
    // Selects which layout this binding was created for.
    public final int variant;
    public final ConstraintLayout rootView;
    public final View firstView;
    public final View secondView;
    public final View thirdView;
    public final View fourthView;
    public final TextView textView;
    /**
     * A RecyclerView in variants 0 and 2 but a LinearLayout in variant 1, so a cast to
     * RecyclerView succeeds only in variants 0 and 2.
     */
    public final ViewGroup content;

    /**
     * Builds variant 1: a CardView, an AppCompatImageButton and two TextViews fill the four
     * generic views, and the first TextView becomes textView.
     */
    public HistoryBinding(ConstraintLayout constraintLayout, CardView cardView, AppCompatImageButton appCompatImageButton, TextView textView, TextView textView2, TextView textView3, LinearLayout linearLayout) {
        this.variant = 1;
        this.rootView = constraintLayout;
        this.firstView = cardView;
        this.secondView = appCompatImageButton;
        this.textView = textView;
        this.thirdView = textView2;
        this.fourthView = textView3;
        this.content = linearLayout;
    }

    /**
     * Builds variant 2: a HorizontalScrollView and three LinearLayouts fill the generic views, and
     * the RecyclerView becomes content.
     */
    public HistoryBinding(ConstraintLayout constraintLayout, TextView textView, RecyclerView recyclerView, HorizontalScrollView horizontalScrollView, LinearLayout linearLayout, LinearLayout linearLayout2, LinearLayout linearLayout3) {
        this.variant = 2;
        this.rootView = constraintLayout;
        this.textView = textView;
        this.content = recyclerView;
        this.firstView = horizontalScrollView;
        this.secondView = linearLayout;
        this.thirdView = linearLayout2;
        this.fourthView = linearLayout3;
    }

    /**
     * Builds variant 0. Here thirdView and fourthView are EditText fields, and textView is the
     * last TextView argument rather than the first.
     */
    public HistoryBinding(ConstraintLayout constraintLayout, ImageButton imageButton, Button button, EditText editText, EditText editText2, TextView textView, RecyclerView recyclerView) {
        this.variant = 0;
        this.rootView = constraintLayout;
        this.firstView = imageButton;
        this.secondView = button;
        this.thirdView = editText;
        this.fourthView = editText2;
        this.textView = textView;
        this.content = recyclerView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        switch (this.variant) {
            default:
                return this.rootView;
        }
    }
}
