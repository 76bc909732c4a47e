/*
 * Binds the activity_register layout: a ConstraintLayout root holding three included sub-layouts,
 * each wrapped in its own binding class. bind checks the ids in the order viewOTP, viewSignIn,
 * viewSignUp, binds each include as soon as it is found, and throws NullPointerException naming
 * the first absent id. The private constructor is called only when all three are present.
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

public final class ActivityRegisterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final OtpViewBinding viewOTP;

  @NonNull
  public final SignInViewBinding viewSignIn;

  @NonNull
  public final SignUpViewBinding viewSignUp;

  private ActivityRegisterBinding(@NonNull ConstraintLayout rootView,
      @NonNull OtpViewBinding viewOTP, @NonNull SignInViewBinding viewSignIn,
      @NonNull SignUpViewBinding viewSignUp) {
    this.rootView = rootView;
    this.viewOTP = viewOTP;
    this.viewSignIn = viewSignIn;
    this.viewSignUp = viewSignUp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching lets the inflater give the root LayoutParams for that
    // container, and the manual addView below keeps the return value the inflated root that bind
    // needs.
    View root = inflater.inflate(R.layout.activity_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.viewOTP;
      View viewOTP = ViewBindings.findChildViewById(rootView, id);
      if (viewOTP == null) {
        break missingId;
      }
      // If viewSignIn turns out to be missing, OtpViewBinding.bind has already run for viewOTP,
      // but its result is dropped when the exception is thrown, so no partial
      // ActivityRegisterBinding escapes.
      OtpViewBinding binding_viewOTP = OtpViewBinding.bind(viewOTP);

      id = R.id.viewSignIn;
      View viewSignIn = ViewBindings.findChildViewById(rootView, id);
      if (viewSignIn == null) {
        break missingId;
      }
      SignInViewBinding binding_viewSignIn = SignInViewBinding.bind(viewSignIn);

      id = R.id.viewSignUp;
      View viewSignUp = ViewBindings.findChildViewById(rootView, id);
      if (viewSignUp == null) {
        break missingId;
      }
      SignUpViewBinding binding_viewSignUp = SignUpViewBinding.bind(viewSignUp);

      return new ActivityRegisterBinding((ConstraintLayout) rootView, binding_viewOTP,
          binding_viewSignIn, binding_viewSignUp);
    }
    // Reached only through a break, with id still holding the constant of the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
