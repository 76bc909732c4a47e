/*
 * Holds direct references to the views of a chat input layout, so callers read fields instead of
 * searching the view tree. Two constructors cover two layouts that share this class. Each
 * constructor stores a fixed variant number and places its widgets into the same set of fields,
 * typed by common supertypes such as View, TextView or ViewGroup. Which widget a field actually
 * holds therefore depends on which constructor ran. getRoot returns the first ConstraintLayout
 * argument in both cases.
 */
package app.ui.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputLayout;

public final class ChatInputBinding implements ViewBinding {
    // Selects which layout this binding was created for.
    public final int variant;
    public final ConstraintLayout rootView;
    public final CardView card;
    /**
     * Holds an AppCompatImageButton in variant 1 and a LottieAnimationView in variant 0. Both are
     * ImageView subclasses, so using button or animation methods needs a cast that matches the
     * variant.
     */
    public final ImageView actionImage;
    public final ImageView imageView;
    public final TextView firstText;
    public final TextView secondText;
    public final TextView thirdText;
    public final TextView fourthText;
    public final TextView fifthText;
    public final TextView sixthText;
    /**
     * A TextView in variant 1 but an ImageButton in variant 0, which is why this field is typed
     * only as View.
     */
    public final View buttonView;
    public final TextView entryText;
    public final View contentView;
    public final View fieldView;
    public final TextView noteText;
    public final LinearLayout firstRow;
    public final LinearLayout secondRow;
    public final View bottomView;
    public final LinearLayout thirdRow;
    public final LinearLayout fourthRow;
    /**
     * A LinearLayout in variant 1 and a ScrollView in variant 0; ViewGroup is the narrowest type
     * that fits both.
     */
    public final ViewGroup container;

    /**
     * Builds variant 1. Argument order differs from field order: the seventh TextView becomes
     * buttonView, the eighth entryText and the eleventh noteText. The FrameLayout becomes
     * bottomView, placed between the second and third rows.
     */
    public ChatInputBinding(ConstraintLayout constraintLayout, CardView cardView, AppCompatImageButton appCompatImageButton, ImageView imageView, TextView textView, TextView textView2, TextView textView3, TextView textView4, TextView textView5, TextView textView6, TextView textView7, TextView textView8, TextView textView9, TextView textView10, TextView textView11, LinearLayout linearLayout, LinearLayout linearLayout2, FrameLayout frameLayout, LinearLayout linearLayout3, LinearLayout linearLayout4, LinearLayout linearLayout5) {
        this.variant = 1;
        this.rootView = constraintLayout;
        this.card = cardView;
        this.actionImage = appCompatImageButton;
        this.imageView = imageView;
        this.firstText = textView;
        this.secondText = textView2;
        this.thirdText = textView3;
        this.fourthText = textView4;
        this.fifthText = textView5;
        this.sixthText = textView6;
        this.buttonView = textView7;
        this.entryText = textView8;
        this.contentView = textView9;
        this.fieldView = textView10;
        this.noteText = textView11;
        this.firstRow = linearLayout;
        this.secondRow = linearLayout2;
        this.bottomView = frameLayout;
        this.thirdRow = linearLayout3;
        this.fourthRow = linearLayout4;
        this.container = linearLayout5;
    }

    /**
     * Builds variant 0. Here entryText receives a MaterialAutoCompleteTextView, fieldView a
     * TextInputLayout and contentView a RecyclerView. Both noteText and bottomView receive
     * EditText fields, so text entry happens through different fields than in variant 1.
     */
    public ChatInputBinding(ConstraintLayout constraintLayout, LottieAnimationView lottieAnimationView, ImageButton imageButton, ImageView imageView, CardView cardView, MaterialAutoCompleteTextView materialAutoCompleteTextView, TextView textView, TextView textView2, TextView textView3, TextView textView4, TextView textView5, TextView textView6, RecyclerView recyclerView, TextInputLayout textInputLayout, EditText editText, EditText editText2, ScrollView scrollView, LinearLayout linearLayout, LinearLayout linearLayout2, LinearLayout linearLayout3, LinearLayout linearLayout4) {
        this.variant = 0;
        this.rootView = constraintLayout;
        this.actionImage = lottieAnimationView;
        this.buttonView = imageButton;
        this.imageView = imageView;
        this.card = cardView;
        this.entryText = materialAutoCompleteTextView;
        this.firstText = textView;
        this.secondText = textView2;
        this.thirdText = textView3;
        this.fourthText = textView4;
        this.fifthText = textView5;
        this.sixthText = textView6;
        this.contentView = recyclerView;
        this.fieldView = textInputLayout;
        this.noteText = editText;
        this.bottomView = editText2;
        this.container = scrollView;
        this.firstRow = linearLayout;
        this.secondRow = linearLayout2;
        this.thirdRow = linearLayout3;
        this.fourthRow = linearLayout4;
    }

    @Override // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        // Every variant falls through to default, so the root is the same ConstraintLayout field
        // whichever constructor built the object.
        switch (this.variant) {
            default:
                return this.rootView;
        }
    }
}
