/*
 * Binds the view_speak_active layout, exposing a language Button and its FrameLayout, a
 * MaterialCardView field named btnSpeak, an ImageView, two text labels and three Lottie animation
 * views. The inflate overloads build the tree from that layout and pass its root to bind. bind
 * looks up the nine children in a fixed order, fails fast on the first one missing, and otherwise
 * stores them all in a new instance. Callers show getRoot() and work through the public final
 * fields, which refer to the same views for the life of the instance.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.example.cca.R;
import com.google.android.material.card.MaterialCardView;

public final class ViewSpeakActiveBinding implements ViewBinding {
  /**
   * Root of the inflated layout, reached only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnMainLanguage;

  /**
   * Typed as a MaterialCardView although named as a button; bind looks it up as that type.
   */
  @NonNull
  public final MaterialCardView btnSpeak;

  @NonNull
  public final ImageView imgRecord;

  @NonNull
  public final TextView lblLanguage;

  @NonNull
  public final TextView lblSuggestion;

  /**
   * lottieRecord, viewLottieRecord and viewLottieThinking are three separate LottieAnimationView
   * instances found by three different ids.
   */
  @NonNull
  public final LottieAnimationView lottieRecord;

  @NonNull
  public final FrameLayout viewLanguage;

  @NonNull
  public final LottieAnimationView viewLottieRecord;

  @NonNull
  public final LottieAnimationView viewLottieThinking;

  /**
   * Private, so instances come only from bind, which has already confirmed that every view exists.
   */
  private ViewSpeakActiveBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnMainLanguage, @NonNull MaterialCardView btnSpeak,
      @NonNull ImageView imgRecord, @NonNull TextView lblLanguage, @NonNull TextView lblSuggestion,
      @NonNull LottieAnimationView lottieRecord, @NonNull FrameLayout viewLanguage,
      @NonNull LottieAnimationView viewLottieRecord,
      @NonNull LottieAnimationView viewLottieThinking) {
    this.rootView = rootView;
    this.btnMainLanguage = btnMainLanguage;
    this.btnSpeak = btnSpeak;
    this.imgRecord = imgRecord;
    this.lblLanguage = lblLanguage;
    this.lblSuggestion = lblSuggestion;
    this.lottieRecord = lottieRecord;
    this.viewLanguage = viewLanguage;
    this.viewLottieRecord = viewLottieRecord;
    this.viewLottieThinking = viewLottieThinking;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment; the caller must add getRoot() to a hierarchy.
   */
  @NonNull
  public static ViewSpeakActiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSpeakActiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false means only layout params come from the container; the view is
    // added only by the addView below.
    View root = inflater.inflate(R.layout.view_speak_active, parent, false);
    // attachToParent true requires a non-null parent, because addView is invoked on it
    // unconditionally.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSpeakActiveBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so that, after a break, it holds the id of the view that
    // could not be found.
    int id;
    missingId: {
      // Stops at the first missing view. If btnMainLanguage, btnSpeak and imgRecord are found but
      // lblLanguage is not, id ends as R.id.lblLanguage and the three Lottie views are never
      // looked up.
      id = R.id.btnMainLanguage;
      Button btnMainLanguage = ViewBindings.findChildViewById(rootView, id);
      if (btnMainLanguage == null) {
        break missingId;
      }

      id = R.id.btnSpeak;
      MaterialCardView btnSpeak = ViewBindings.findChildViewById(rootView, id);
      if (btnSpeak == null) {
        break missingId;
      }

      id = R.id.imgRecord;
      ImageView imgRecord = ViewBindings.findChildViewById(rootView, id);
      if (imgRecord == null) {
        break missingId;
      }

      id = R.id.lblLanguage;
      TextView lblLanguage = ViewBindings.findChildViewById(rootView, id);
      if (lblLanguage == null) {
        break missingId;
      }

      id = R.id.lblSuggestion;
      TextView lblSuggestion = ViewBindings.findChildViewById(rootView, id);
      if (lblSuggestion == null) {
        break missingId;
      }

      id = R.id.lottieRecord;
      LottieAnimationView lottieRecord = ViewBindings.findChildViewById(rootView, id);
      if (lottieRecord == null) {
        break missingId;
      }

      id = R.id.viewLanguage;
      FrameLayout viewLanguage = ViewBindings.findChildViewById(rootView, id);
      if (viewLanguage == null) {
        break missingId;
      }

      id = R.id.viewLottieRecord;
      LottieAnimationView viewLottieRecord = ViewBindings.findChildViewById(rootView, id);
      if (viewLottieRecord == null) {
        break missingId;
      }

      id = R.id.viewLottieThinking;
      LottieAnimationView viewLottieThinking = ViewBindings.findChildViewById(rootView, id);
      if (viewLottieThinking == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded. The cast throws ClassCastException if the
      // layout's root is not a ConstraintLayout.
      return new ViewSpeakActiveBinding((ConstraintLayout) rootView, btnMainLanguage, btnSpeak,
          imgRecord, lblLanguage, lblSuggestion, lottieRecord, viewLanguage, viewLottieRecord,
          viewLottieThinking);
    }
    // Resolves the failing id to its resource name so that the NullPointerException message says
    // which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
