/*
 * Binds the views of the activity_splash_new layout into typed final fields. An inflate overload
 * builds the tree and hands its root to bind. bind looks up the children by id in a fixed order
 * and calls the private constructor only when all are found. Otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.example.cca.R;

public final class ActivitySplashNewBinding implements ViewBinding {
  /**
   * Same object as splash; getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView loadingDotsLottie;

  @NonNull
  public final ConstraintLayout splash;

  @NonNull
  public final AppCompatImageView splashIcon;

  @NonNull
  public final FrameLayout splashIconContainer;

  private ActivitySplashNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView loadingDotsLottie, @NonNull ConstraintLayout splash,
      @NonNull AppCompatImageView splashIcon, @NonNull FrameLayout splashIconContainer) {
    this.rootView = rootView;
    this.loadingDotsLottie = loadingDotsLottie;
    this.splash = splash;
    this.splashIcon = splashIcon;
    this.splashIconContainer = splashIconContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so the flag below alone decides whether parent receives
    // the view.
    View root = inflater.inflate(R.layout.activity_splash_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashNewBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.loadingDotsLottie;
      // The lookup result is cast to the declared type on assignment, so a view with this id but
      // another class raises ClassCastException instead of breaking to the error.
      LottieAnimationView loadingDotsLottie = ViewBindings.findChildViewById(rootView, id);
      if (loadingDotsLottie == null) {
        break missingId;
      }

      // The root itself backs this field, so it is cast rather than looked up.
      ConstraintLayout splash = (ConstraintLayout) rootView;

      id = R.id.splashIcon;
      AppCompatImageView splashIcon = ViewBindings.findChildViewById(rootView, id);
      if (splashIcon == null) {
        break missingId;
      }

      id = R.id.splashIconContainer;
      FrameLayout splashIconContainer = ViewBindings.findChildViewById(rootView, id);
      if (splashIconContainer == null) {
        break missingId;
      }

      return new ActivitySplashNewBinding((ConstraintLayout) rootView, loadingDotsLottie, splash,
          splashIcon, splashIconContainer);
    }
    // id still holds the last lookup, which is the one that failed; with splashIcon missing, the
    // message ends in a resource name of the form package:id/splashIcon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
