/*
 * Binds the view_speech_to_text layout to nine typed references: two AppCompatImageButtons, two
 * LinearLayouts, an ImageView, a TextView, two LottieAnimationViews and a nested ConstraintLayout.
 * inflate produces the view tree and passes it to bind, which must find all nine children by id
 * before the private constructor runs. getRoot then returns the ConstraintLayout root. The binding
 * keeps no state beyond these references. A layout missing any of the nine views yields an
 * exception naming that view instead of a partial binding.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.example.cca.R;

public final class ViewSpeechToTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton btnKeyboard;

  @NonNull
  public final AppCompatImageButton btnSpeech;

  @NonNull
  public final LinearLayout btnStopResponse;

  @NonNull
  public final ImageView imgStopResponse;

  @NonNull
  public final TextView lblResult;

  @NonNull
  public final LottieAnimationView viewAniSpeech;

  @NonNull
  public final LinearLayout viewContainer;

  /**
   * This ConstraintLayout is found by id inside the root and is a different view from rootView,
   * which getRoot returns.
   */
  @NonNull
  public final ConstraintLayout viewLoadingSpeech;

  @NonNull
  public final LottieAnimationView viewLottie;

  private ViewSpeechToTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton btnKeyboard, @NonNull AppCompatImageButton btnSpeech,
      @NonNull LinearLayout btnStopResponse, @NonNull ImageView imgStopResponse,
      @NonNull TextView lblResult, @NonNull LottieAnimationView viewAniSpeech,
      @NonNull LinearLayout viewContainer, @NonNull ConstraintLayout viewLoadingSpeech,
      @NonNull LottieAnimationView viewLottie) {
    this.rootView = rootView;
    this.btnKeyboard = btnKeyboard;
    this.btnSpeech = btnSpeech;
    this.btnStopResponse = btnStopResponse;
    this.imgStopResponse = imgStopResponse;
    this.lblResult = lblResult;
    this.viewAniSpeech = viewAniSpeech;
    this.viewContainer = viewContainer;
    this.viewLoadingSpeech = viewLoadingSpeech;
    this.viewLottie = viewLottie;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSpeechToTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSpeechToTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout parameters, since attachToRoot is false. Attaching happens
    // on the next lines and requires a non-null parent.
    View root = inflater.inflate(R.layout.view_speech_to_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSpeechToTextBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The nine lookups run in declaration order and stop at the first null, leaving id pointing at
    // that view. If lblResult is missing, for example, the first four lookups have succeeded, id
    // equals R.id.lblResult, and viewAniSpeech onward are never searched.
    missingId: {
      id = R.id.btnKeyboard;
      AppCompatImageButton btnKeyboard = ViewBindings.findChildViewById(rootView, id);
      if (btnKeyboard == null) {
        break missingId;
      }

      id = R.id.btnSpeech;
      AppCompatImageButton btnSpeech = ViewBindings.findChildViewById(rootView, id);
      if (btnSpeech == null) {
        break missingId;
      }

      id = R.id.btnStopResponse;
      LinearLayout btnStopResponse = ViewBindings.findChildViewById(rootView, id);
      if (btnStopResponse == null) {
        break missingId;
      }

      id = R.id.imgStopResponse;
      ImageView imgStopResponse = ViewBindings.findChildViewById(rootView, id);
      if (imgStopResponse == null) {
        break missingId;
      }

      id = R.id.lblResult;
      TextView lblResult = ViewBindings.findChildViewById(rootView, id);
      if (lblResult == null) {
        break missingId;
      }

      id = R.id.viewAniSpeech;
      LottieAnimationView viewAniSpeech = ViewBindings.findChildViewById(rootView, id);
      if (viewAniSpeech == null) {
        break missingId;
      }

      id = R.id.viewContainer;
      LinearLayout viewContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewContainer == null) {
        break missingId;
      }

      id = R.id.viewLoadingSpeech;
      ConstraintLayout viewLoadingSpeech = ViewBindings.findChildViewById(rootView, id);
      if (viewLoadingSpeech == null) {
        break missingId;
      }

      id = R.id.viewLottie;
      LottieAnimationView viewLottie = ViewBindings.findChildViewById(rootView, id);
      if (viewLottie == null) {
        break missingId;
      }

      // The cast relies on the layout's root being a ConstraintLayout, and it runs only after all
      // nine views were found.
      return new ViewSpeechToTextBinding((ConstraintLayout) rootView, btnKeyboard, btnSpeech,
          btnStopResponse, imgStopResponse, lblResult, viewAniSpeech, viewContainer,
          viewLoadingSpeech, viewLottie);
    }
    // The exception message carries the resource name of id rather than its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
