/*
 * Binds the views of the activity_forgot_password_new layout to typed fields. inflate builds the
 * view tree from that layout and passes its root to bind, which looks up each required child by id
 * and wraps the three included sub-layouts in their own binding classes. The root must be a
 * ConstraintLayout, because bind casts it for both rootView and main. A missing id makes bind
 * throw, naming the first one absent in its lookup order.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;

public final class ActivityForgotPasswordNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnBack;

  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final OtpViewNewBinding otpView;

  @NonNull
  public final ConstraintLayout viewContainer;

  @NonNull
  public final ForgotPasswordViewNewBinding viewForgot;

  @NonNull
  public final ResetPasswordViewNewBinding viewReset;

  private ActivityForgotPasswordNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnBack, @NonNull ConstraintLayout main, @NonNull OtpViewNewBinding otpView,
      @NonNull ConstraintLayout viewContainer, @NonNull ForgotPasswordViewNewBinding viewForgot,
      @NonNull ResetPasswordViewNewBinding viewReset) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.main = main;
    this.otpView = otpView;
    this.viewContainer = viewContainer;
    this.viewForgot = viewForgot;
    this.viewReset = viewReset;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityForgotPasswordNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForgotPasswordNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens through the explicit addView
    // below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_forgot_password_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityForgotPasswordNewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btnBack;
      Button btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      // main is the root itself rather than a looked-up child, so it can never be missing; a
      // non-ConstraintLayout root throws ClassCastException here instead.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.otpView;
      View otpView = ViewBindings.findChildViewById(rootView, id);
      if (otpView == null) {
        break missingId;
      }
      // Included layouts are found as a plain View and then wrapped, so otpView gives typed access
      // to the sub-layout's own children.
      OtpViewNewBinding binding_otpView = OtpViewNewBinding.bind(otpView);

      id = R.id.view_container;
      ConstraintLayout viewContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewContainer == null) {
        break missingId;
      }

      id = R.id.viewForgot;
      View viewForgot = ViewBindings.findChildViewById(rootView, id);
      if (viewForgot == null) {
        break missingId;
      }
      ForgotPasswordViewNewBinding binding_viewForgot = ForgotPasswordViewNewBinding.bind(viewForgot);

      id = R.id.viewReset;
      View viewReset = ViewBindings.findChildViewById(rootView, id);
      if (viewReset == null) {
        break missingId;
      }
      ResetPasswordViewNewBinding binding_viewReset = ResetPasswordViewNewBinding.bind(viewReset);

      return new ActivityForgotPasswordNewBinding((ConstraintLayout) rootView, btnBack, main,
          binding_otpView, viewContainer, binding_viewForgot, binding_viewReset);
    }
    // id keeps its last assigned value, the first id not found; e.g. if btnBack and otpView exist
    // but view_container does not, the message names view_container.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
