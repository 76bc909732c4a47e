/*
 * Binds the forgot-password screen to three nested bindings, one for each view included under the
 * root. For each include, bind finds the container view by id and then passes it to that include's
 * own bind, so the nested bindings, not raw views, become the fields. The lookups run in order:
 * otpView, then viewForgot, then viewReset. A missing container throws with its resource name; an
 * exception from a nested bind leaves this method as it is.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;

public final class ActivityForgotBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final OtpViewBinding otpView;

  @NonNull
  public final ForgotPasswordViewBinding viewForgot;

  @NonNull
  public final ResetPasswordViewBinding viewReset;

  private ActivityForgotBinding(@NonNull ConstraintLayout rootView,
      @NonNull OtpViewBinding otpView, @NonNull ForgotPasswordViewBinding viewForgot,
      @NonNull ResetPasswordViewBinding viewReset) {
    this.rootView = rootView;
    this.otpView = otpView;
    this.viewForgot = viewForgot;
    this.viewReset = viewReset;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityForgotBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's XML layout params are not applied to any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForgotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate returns the layout root because attachToRoot is false; it is added by hand below,
    // which needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_forgot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityForgotBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.otpView;
      // Fetched as a plain View because its own binding, not this class, knows the included
      // layout's children.
      View otpView = ViewBindings.findChildViewById(rootView, id);
      if (otpView == null) {
        break missingId;
      }
      // Runs before viewForgot is looked up, so a failure inside the OTP include surfaces before a
      // missing viewForgot could be reported.
      OtpViewBinding binding_otpView = OtpViewBinding.bind(otpView);

      id = R.id.viewForgot;
      View viewForgot = ViewBindings.findChildViewById(rootView, id);
      if (viewForgot == null) {
        break missingId;
      }
      ForgotPasswordViewBinding binding_viewForgot = ForgotPasswordViewBinding.bind(viewForgot);

      id = R.id.viewReset;
      View viewReset = ViewBindings.findChildViewById(rootView, id);
      if (viewReset == null) {
        break missingId;
      }
      ResetPasswordViewBinding binding_viewReset = ResetPasswordViewBinding.bind(viewReset);

      // The fields hold binding objects; their views are reached through each binding, not through
      // this root.
      return new ActivityForgotBinding((ConstraintLayout) rootView, binding_otpView,
          binding_viewForgot, binding_viewReset);
    }
    // Only missing container ids reach this line; failures inside the nested bind calls have
    // already left the method.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
