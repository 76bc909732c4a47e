/*
 * Holds view references for a chat screen layout in two variants. Each variant has its own
 * constructor, which fixes the variant number and assigns widgets into shared fields. Besides
 * plain views it keeps two nested bindings: a SpeechInputBinding present in both variants, and a
 * second binding whose concrete class depends on the variant. getRoot returns the outer
 * ConstraintLayout regardless of variant.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;

import voice.ActivityVoiceAssistantBinding;

public final class ChatScreenBinding implements ViewBinding {
    // Selects which layout this binding was created for.
    public final int variant;
    public final ConstraintLayout rootView;
    /**
     * An ImageButton in variant 0 and a plain ImageView in variant 1; ImageButton extends
     * ImageView, so this field type covers both.
     */
    public final ImageView firstImage;
    public final ImageView secondImage;
    public final AppCompatImageButton actionButton;
    /**
     * Receives an AppCompatImageButton in variant 0 and an AppCompatImageView in variant 1.
     */
    public final ImageView iconImage;
    public final CardView card;
    public final TextView firstText;
    public final TextView secondText;
    public final RecyclerView recyclerView;
    public final EditText editText;
    public final LinearLayout firstLayout;
    public final ConstraintLayout firstSection;
    public final LinearLayout secondLayout;
    /**
     * The only nested binding whose type is fixed; its own variant field tells which of its
     * layouts it was built from.
     */
    public final SpeechInputBinding speechInput;
    public final ConstraintLayout secondSection;
    /**
     * Typed as ViewBinding so it can hold an ActivityVoiceAssistantBinding in variant 0 or a
     * HistoryBinding in variant 1. Casting it to either concrete class succeeds only for the
     * matching variant and otherwise throws ClassCastException.
     */
    public final ViewBinding includedBinding;

    /**
     * Builds variant 0; of the two AppCompatImageButton arguments, the first goes to actionButton
     * and the second to iconImage.
     */
    public ChatScreenBinding(ConstraintLayout constraintLayout, ImageButton imageButton, ImageButton imageButton2, AppCompatImageButton appCompatImageButton, AppCompatImageButton appCompatImageButton2, CardView cardView, TextView textView, TextView textView2, RecyclerView recyclerView, EditText editText, LinearLayout linearLayout, ConstraintLayout constraintLayout2, LinearLayout linearLayout2, SpeechInputBinding speechInputBinding, ConstraintLayout constraintLayout3, ActivityVoiceAssistantBinding activityVoiceAssistantBinding) {
        this.variant = 0;
        this.rootView = constraintLayout;
        this.firstImage = imageButton;
        this.secondImage = imageButton2;
        this.actionButton = appCompatImageButton;
        this.iconImage = appCompatImageButton2;
        this.card = cardView;
        this.firstText = textView;
        this.secondText = textView2;
        this.recyclerView = recyclerView;
        this.editText = editText;
        this.firstLayout = linearLayout;
        this.firstSection = constraintLayout2;
        this.secondLayout = linearLayout2;
        this.speechInput = speechInputBinding;
        this.secondSection = constraintLayout3;
        this.includedBinding = activityVoiceAssistantBinding;
    }

    /**
     * Builds variant 1, with a MaterialCardView, which is a CardView subclass, as card. iconImage
     * comes before actionButton here, the reverse of their argument order in variant 0.
     */
    public ChatScreenBinding(ConstraintLayout constraintLayout, ImageView imageView, ImageView imageView2, AppCompatImageView appCompatImageView, AppCompatImageButton appCompatImageButton, MaterialCardView materialCardView, TextView textView, TextView textView2, RecyclerView recyclerView, EditText editText, LinearLayout linearLayout, ConstraintLayout constraintLayout2, LinearLayout linearLayout2, SpeechInputBinding speechInputBinding, ConstraintLayout constraintLayout3, HistoryBinding historyBinding) {
        this.variant = 1;
        this.rootView = constraintLayout;
        this.firstImage = imageView;
        this.secondImage = imageView2;
        this.iconImage = appCompatImageView;
        this.actionButton = appCompatImageButton;
        this.card = materialCardView;
        this.firstText = textView;
        this.secondText = textView2;
        this.recyclerView = recyclerView;
        this.editText = editText;
        this.firstLayout = linearLayout;
        this.firstSection = constraintLayout2;
        this.secondLayout = linearLayout2;
        this.speechInput = speechInputBinding;
        this.secondSection = constraintLayout3;
        this.includedBinding = historyBinding;
    }

    @Override
    public final View getRoot() {
        // With only a default branch, the returned root never depends on variant.
        switch (this.variant) {
            default:
                return this.rootView;
        }
    }
}
