/*
 * Holds view references for a speech input area in four variants, 0 to 3, each with its own
 * constructor. Each constructor maps widgets into shared fields typed by common supertypes. The
 * static bind method looks up each required child of an inflated tree by resource ID. Only when
 * every child is found does it build a variant 3 object; otherwise it throws with the name of the
 * first missing ID. getRoot and getRootLayout both return the same root ConstraintLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import com.example.cca.R;

public final class SpeechInputBinding implements ViewBinding {
    // Selects which layout this binding was created for.
    public final int variant;
    public final ConstraintLayout rootView;
    public final ImageButton primaryButton;
    public final LinearLayout buttonLayout;
    public final View leadingView;
    public final View statusView;
    public final ImageView imageView;
    public final TextView textView;
    public final View middleView;
    public final View trailingView;
    public final View endView;

    /**
     * Builds variant 3, the layout that bind produces. The two AppCompatImageButtons go to
     * leadingView and primaryButton, and the two LottieAnimationViews to statusView and endView.
     * The inner ConstraintLayout goes to trailingView.
     */
    public SpeechInputBinding(ConstraintLayout constraintLayout, AppCompatImageButton appCompatImageButton, AppCompatImageButton appCompatImageButton2, LinearLayout linearLayout, ImageView imageView, TextView textView, LottieAnimationView lottieAnimationView, LinearLayout linearLayout2, ConstraintLayout constraintLayout2, LottieAnimationView lottieAnimationView2) {
        this.variant = 3;
        this.rootView = constraintLayout;
        this.leadingView = appCompatImageButton;
        this.primaryButton = appCompatImageButton2;
        this.buttonLayout = linearLayout;
        this.imageView = imageView;
        this.textView = textView;
        this.statusView = lottieAnimationView;
        this.middleView = linearLayout2;
        this.trailingView = constraintLayout2;
        this.endView = lottieAnimationView2;
    }

    /**
     * Builds variant 0, where five TextViews fill textView, statusView, middleView, trailingView
     * and endView, and the card becomes leadingView.
     */
    public SpeechInputBinding(ConstraintLayout constraintLayout, CardView cardView, ImageButton imageButton, ImageView imageView, TextView textView, TextView textView2, TextView textView3, TextView textView4, TextView textView5, LinearLayout linearLayout) {
        this.variant = 0;
        this.rootView = constraintLayout;
        this.leadingView = cardView;
        this.primaryButton = imageButton;
        this.imageView = imageView;
        this.textView = textView;
        this.statusView = textView2;
        this.middleView = textView3;
        this.trailingView = textView4;
        this.endView = textView5;
        this.buttonLayout = linearLayout;
    }

    /**
     * Builds variant 1, the only variant with a SwitchCompat, which is stored in middleView.
     */
    public SpeechInputBinding(ConstraintLayout constraintLayout, ImageButton imageButton, LinearLayout linearLayout, CardView cardView, ConstraintLayout constraintLayout2, ImageView imageView, TextView textView, SwitchCompat switchCompat, LinearLayout linearLayout2, LinearLayout linearLayout3) {
        this.variant = 1;
        this.rootView = constraintLayout;
        this.primaryButton = imageButton;
        this.buttonLayout = linearLayout;
        this.leadingView = cardView;
        this.statusView = constraintLayout2;
        this.imageView = imageView;
        this.textView = textView;
        this.middleView = switchCompat;
        this.trailingView = linearLayout2;
        this.endView = linearLayout3;
    }

    /**
     * Requires view to be a ConstraintLayout, because it is cast when the binding is constructed;
     * any other class throws ClassCastException there.
     */
    public static SpeechInputBinding bind(View view) {
        // i always holds the ID currently being searched, so when a lookup fails the error names
        // that ID; it is set to btnKeyboard before the first lookup.
        int i = R.id.btnKeyboard;
        // Lookups run in a fixed order and stop at the first miss. Each result is cast to its
        // expected widget class, so a view of another class under that ID throws
        // ClassCastException before the null check.
        AppCompatImageButton appCompatImageButton = (AppCompatImageButton) ViewBindings.findChildViewById(view, R.id.btnKeyboard);
        if (appCompatImageButton != null) {
            i = R.id.btnSpeech;
            AppCompatImageButton appCompatImageButton2 = (AppCompatImageButton) ViewBindings.findChildViewById(view, R.id.btnSpeech);
            if (appCompatImageButton2 != null) {
                i = R.id.btnStopResponse;
                LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.btnStopResponse);
                if (linearLayout != null) {
                    i = R.id.imgStopResponse;
                    ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.imgStopResponse);
                    if (imageView != null) {
                        i = R.id.lblResult;
                        TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.lblResult);
                        if (textView != null) {
                            i = R.id.viewAniSpeech;
                            LottieAnimationView lottieAnimationView = (LottieAnimationView) ViewBindings.findChildViewById(view, R.id.viewAniSpeech);
                            if (lottieAnimationView != null) {
                                i = R.id.viewContainer;
                                LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, R.id.viewContainer);
                                if (linearLayout2 != null) {
                                    i = R.id.viewLoadingSpeech;
                                    ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.viewLoadingSpeech);
                                    if (constraintLayout != null) {
                                        i = R.id.viewLottie;
                                        LottieAnimationView lottieAnimationView2 = (LottieAnimationView) ViewBindings.findChildViewById(view, R.id.viewLottie);
                                        if (lottieAnimationView2 != null) {
                                            // Reached only after all nine lookups succeed. The
                                            // mapping is: btnKeyboard to leadingView, btnSpeech to
                                            // primaryButton, btnStopResponse to buttonLayout,
                                            // imgStopResponse to imageView, lblResult to textView,
                                            // viewAniSpeech to statusView, viewContainer to
                                            // middleView, viewLoadingSpeech to trailingView and
                                            // viewLottie to endView.
                                            return new SpeechInputBinding((ConstraintLayout) view, appCompatImageButton, appCompatImageButton2, linearLayout, imageView, textView, lottieAnimationView, linearLayout2, constraintLayout, lottieAnimationView2);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, if btnKeyboard and btnSpeech are found but btnStopResponse is not, i still
        // holds R.id.btnStopResponse. getResourceName then turns it into the full resource name
        // shown in the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override
    public final View getRoot() {
        switch (this.variant) {
            default:
                return this.rootView;
        }
    }

    /**
     * Returns the same object as getRoot, typed as ConstraintLayout so callers need no cast.
     */
    public final ConstraintLayout getRootLayout() {
        return this.rootView;
    }

    /**
     * Builds variant 2: three CardViews fill leadingView, statusView and middleView, and three
     * ImageViews fill imageView, trailingView and endView.
     */
    public SpeechInputBinding(ConstraintLayout constraintLayout, ImageButton imageButton, CardView cardView, CardView cardView2, CardView cardView3, TextView textView, LinearLayout linearLayout, ImageView imageView, ImageView imageView2, ImageView imageView3) {
        this.variant = 2;
        this.rootView = constraintLayout;
        this.primaryButton = imageButton;
        this.leadingView = cardView;
        this.statusView = cardView2;
        this.middleView = cardView3;
        this.textView = textView;
        this.buttonLayout = linearLayout;
        this.imageView = imageView;
        this.trailingView = imageView2;
        this.endView = imageView3;
    }
}
