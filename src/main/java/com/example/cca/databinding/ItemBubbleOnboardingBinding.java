/*
 * Wraps the item_bubble_onboarding layout and keeps direct references to its six named child
 * views, so callers avoid repeated ID lookups. Both inflate overloads build the view tree and hand
 * its root to bind. bind resolves each child by ID in a fixed order and calls the private
 * constructor only when all six are found. As a result, a binding never exists with a missing
 * child. getRoot returns the layout's ConstraintLayout root, which is the view a caller attaches
 * or displays.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.example.cca.R;

public final class ItemBubbleOnboardingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgIllustration;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final LottieAnimationView lottieAnimation;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View view;

  private ItemBubbleOnboardingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgIllustration, @NonNull LinearLayout linearLayout2,
      @NonNull LottieAnimationView lottieAnimation, @NonNull TextView tvDescription,
      @NonNull TextView tvTitle, @NonNull View view) {
    this.rootView = rootView;
    this.imgIllustration = imgIllustration;
    this.linearLayout2 = linearLayout2;
    this.lottieAnimation = lottieAnimation;
    this.tvDescription = tvDescription;
    this.tvTitle = tvTitle;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBubbleOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's XML layout params are not resolved against any
    // container and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBubbleOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // done by the addView below, and only when attachToParent is true, which requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_bubble_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBubbleOnboardingBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its ID is kept for the error message.
    int id;
    missingId: {
      id = R.id.imgIllustration;
      ImageView imgIllustration = ViewBindings.findChildViewById(rootView, id);
      if (imgIllustration == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.lottieAnimation;
      LottieAnimationView lottieAnimation = ViewBindings.findChildViewById(rootView, id);
      if (lottieAnimation == null) {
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

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here even after every child was found.
      return new ItemBubbleOnboardingBinding((ConstraintLayout) rootView, imgIllustration,
          linearLayout2, lottieAnimation, tvDescription, tvTitle, view);
    }
    // Reached only through a break, so id holds the lookup that failed. For example, if
    // imgIllustration and linearLayout2 were found but lottieAnimation was not, the message names
    // the lottieAnimation resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
