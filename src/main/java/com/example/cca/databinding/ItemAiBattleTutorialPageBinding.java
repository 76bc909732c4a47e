/*
 * Binds the item_ai_battle_tutorial_page layout to typed fields. Its FrameLayout root holds an
 * ImageView and a Lottie animation view for the illustration, a gradient overlay view, and a
 * LinearLayout content block with title and description TextViews. Both inflate overloads hand the
 * inflated root to bind. bind resolves all six children by id and builds the binding only if each
 * lookup succeeds.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.example.cca.R;

public final class ItemAiBattleTutorialPageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivIllustration;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final LottieAnimationView lottieIllustration;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvTitle;

  /**
   * Typed as plain View, so callers get only the base View API for the overlay without a cast.
   */
  @NonNull
  public final View viewGradientOverlay;

  private ItemAiBattleTutorialPageBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivIllustration, @NonNull LinearLayout layoutContent,
      @NonNull LottieAnimationView lottieIllustration, @NonNull TextView tvDescription,
      @NonNull TextView tvTitle, @NonNull View viewGradientOverlay) {
    this.rootView = rootView;
    this.ivIllustration = ivIllustration;
    this.layoutContent = layoutContent;
    this.lottieIllustration = lottieIllustration;
    this.tvDescription = tvDescription;
    this.tvTitle = tvTitle;
    this.viewGradientOverlay = viewGradientOverlay;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAiBattleTutorialPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAiBattleTutorialPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to addView below, so the value handed to bind is always the page root
    // rather than the parent.
    View root = inflater.inflate(R.layout.item_ai_battle_tutorial_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAiBattleTutorialPageBinding bind(@NonNull View rootView) {
    int id;
    // The six lookups run in declaration order. The first null breaks out with id still holding
    // that view's id, so a page lacking both lottieIllustration and viewGradientOverlay reports
    // lottieIllustration.
    missingId: {
      id = R.id.ivIllustration;
      ImageView ivIllustration = ViewBindings.findChildViewById(rootView, id);
      if (ivIllustration == null) {
        break missingId;
      }

      id = R.id.layoutContent;
      LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.lottieIllustration;
      LottieAnimationView lottieIllustration = ViewBindings.findChildViewById(rootView, id);
      if (lottieIllustration == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.viewGradientOverlay;
      // Although typed only as View, the overlay is required just like the others; no lookup in
      // this method is optional.
      View viewGradientOverlay = ViewBindings.findChildViewById(rootView, id);
      if (viewGradientOverlay == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException after all children
      // have been found.
      return new ItemAiBattleTutorialPageBinding((FrameLayout) rootView, ivIllustration, layoutContent,
          lottieIllustration, tvDescription, tvTitle, viewGradientOverlay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
