/*
 * Binds the activity_voice_real_time layout into five typed fields below a ConstraintLayout root.
 * An inflate overload builds the tree and passes its root to bind. bind looks up each child by id
 * in declaration order and builds the binding through the private constructor once all five are
 * found. If one is absent, bind reports the first absent id in a NullPointerException, so a caller
 * never receives a binding with a null field.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

public final class ActivityVoiceRealTimeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnDismiss;

  /**
   * Declared as MaterialCardView, so the layout element with id btnSpeak must be that class or a
   * subclass for bind to succeed.
   */
  @NonNull
  public final MaterialCardView btnSpeak;

  @NonNull
  public final ImageView imgRecord;

  @NonNull
  public final TextView lblSuggestion;

  @NonNull
  public final LottieAnimationView viewLottieRecord;

  private ActivityVoiceRealTimeBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnDismiss, @NonNull MaterialCardView btnSpeak, @NonNull ImageView imgRecord,
      @NonNull TextView lblSuggestion, @NonNull LottieAnimationView viewLottieRecord) {
    this.rootView = rootView;
    this.btnDismiss = btnDismiss;
    this.btnSpeak = btnSpeak;
    this.imgRecord = imgRecord;
    this.lblSuggestion = lblSuggestion;
    this.viewLottieRecord = viewLottieRecord;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVoiceRealTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVoiceRealTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is not attached here even when asked; addView below attaches it, and only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_voice_real_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVoiceRealTimeBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below with its id.
    int id;
    missingId: {
      // Each id assignment precedes its lookup so that a break leaves id naming the view that was
      // not found.
      id = R.id.btnDismiss;
      Button btnDismiss = ViewBindings.findChildViewById(rootView, id);
      if (btnDismiss == null) {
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

      id = R.id.lblSuggestion;
      TextView lblSuggestion = ViewBindings.findChildViewById(rootView, id);
      if (lblSuggestion == null) {
        break missingId;
      }

      id = R.id.viewLottieRecord;
      LottieAnimationView viewLottieRecord = ViewBindings.findChildViewById(rootView, id);
      if (viewLottieRecord == null) {
        break missingId;
      }

      return new ActivityVoiceRealTimeBinding((ConstraintLayout) rootView, btnDismiss, btnSpeak,
          imgRecord, lblSuggestion, viewLottieRecord);
    }
    // For a missing lblSuggestion, btnDismiss, btnSpeak and imgRecord were already found, and the
    // message names the resource in package:id/lblSuggestion form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
