/*
 * Holds typed references to the thirteen required views of the activity_result layout, among them
 * a LottieAnimationView, an ImageView and several TextViews, under a ConstraintLayout root.
 * inflate builds the tree from the resource and passes its root to bind. bind resolves the ids one
 * after another, stops at the first one that is absent, and reports it by resource name in a
 * NullPointerException. Only a complete set reaches the private constructor, so every public field
 * of a returned instance is non-null and fixed for the object's life.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.example.cca.R;

public final class ActivityResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView aniLottie;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final CardView btnSavingImage;

  /**
   * A ConstraintLayout found by its own id inside the tree, held apart from rootView; getRoot
   * returns rootView, not this field.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ImageView imgAI;

  @NonNull
  public final TextView lblArtJourney;

  @NonNull
  public final TextView lblBanner;

  @NonNull
  public final TextView lblPrompt;

  @NonNull
  public final TextView lblTitle;

  @NonNull
  public final TextView lblYourPrompt;

  @NonNull
  public final LinearLayout viewBottom;

  @NonNull
  public final LinearLayout viewHeader;

  @NonNull
  public final LinearLayout viewLottie;

  /**
   * Argument order must match the call at the end of bind, because several parameters share the
   * type TextView or LinearLayout, and a swap would still compile but put views into the wrong
   * fields.
   */
  private ActivityResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView aniLottie, @NonNull ImageButton btnBack,
      @NonNull CardView btnSavingImage, @NonNull ConstraintLayout constraintLayout,
      @NonNull ImageView imgAI, @NonNull TextView lblArtJourney, @NonNull TextView lblBanner,
      @NonNull TextView lblPrompt, @NonNull TextView lblTitle, @NonNull TextView lblYourPrompt,
      @NonNull LinearLayout viewBottom, @NonNull LinearLayout viewHeader,
      @NonNull LinearLayout viewLottie) {
    this.rootView = rootView;
    this.aniLottie = aniLottie;
    this.btnBack = btnBack;
    this.btnSavingImage = btnSavingImage;
    this.constraintLayout = constraintLayout;
    this.imgAI = imgAI;
    this.lblArtJourney = lblArtJourney;
    this.lblBanner = lblBanner;
    this.lblPrompt = lblPrompt;
    this.lblTitle = lblTitle;
    this.lblYourPrompt = lblYourPrompt;
    this.viewBottom = viewBottom;
    this.viewHeader = viewHeader;
    this.viewLottie = viewLottie;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): the tree is not attached, and the layout attributes on
   * the root element have no parent to be resolved against.
   */
  @NonNull
  public static ActivityResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_result, parent, false);
    // A true attachToParent needs a non-null parent, or this call throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityResultBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Worked case: if lblPrompt were missing, the checks for aniLottie through lblBanner pass, id
    // is set to R.id.lblPrompt, the null test breaks out, and the message names lblPrompt;
    // lblTitle and the later views are never looked up.
    missingId: {
      id = R.id.aniLottie;
      // The generic lookup casts to LottieAnimationView on assignment, so the element with this id
      // must be that class or a subclass, or a ClassCastException is thrown here.
      LottieAnimationView aniLottie = ViewBindings.findChildViewById(rootView, id);
      if (aniLottie == null) {
        break missingId;
      }

      id = R.id.btnBack;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnSavingImage;
      CardView btnSavingImage = ViewBindings.findChildViewById(rootView, id);
      if (btnSavingImage == null) {
        break missingId;
      }

      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.imgAI;
      ImageView imgAI = ViewBindings.findChildViewById(rootView, id);
      if (imgAI == null) {
        break missingId;
      }

      id = R.id.lblArtJourney;
      TextView lblArtJourney = ViewBindings.findChildViewById(rootView, id);
      if (lblArtJourney == null) {
        break missingId;
      }

      id = R.id.lblBanner;
      TextView lblBanner = ViewBindings.findChildViewById(rootView, id);
      if (lblBanner == null) {
        break missingId;
      }

      id = R.id.lblPrompt;
      TextView lblPrompt = ViewBindings.findChildViewById(rootView, id);
      if (lblPrompt == null) {
        break missingId;
      }

      id = R.id.lblTitle;
      TextView lblTitle = ViewBindings.findChildViewById(rootView, id);
      if (lblTitle == null) {
        break missingId;
      }

      id = R.id.lblYourPrompt;
      TextView lblYourPrompt = ViewBindings.findChildViewById(rootView, id);
      if (lblYourPrompt == null) {
        break missingId;
      }

      id = R.id.viewBottom;
      LinearLayout viewBottom = ViewBindings.findChildViewById(rootView, id);
      if (viewBottom == null) {
        break missingId;
      }

      id = R.id.viewHeader;
      LinearLayout viewHeader = ViewBindings.findChildViewById(rootView, id);
      if (viewHeader == null) {
        break missingId;
      }

      id = R.id.viewLottie;
      LinearLayout viewLottie = ViewBindings.findChildViewById(rootView, id);
      if (viewLottie == null) {
        break missingId;
      }

      // The root is cast only here, so a layout whose outer element is not a ConstraintLayout
      // fails with ClassCastException at this point, after every child lookup has passed.
      return new ActivityResultBinding((ConstraintLayout) rootView, aniLottie, btnBack,
          btnSavingImage, constraintLayout, imgAI, lblArtJourney, lblBanner, lblPrompt, lblTitle,
          lblYourPrompt, viewBottom, viewHeader, viewLottie);
    }
    // Only the break path gets here, with id holding the constant of the failed lookup, which
    // getResourceName turns into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
