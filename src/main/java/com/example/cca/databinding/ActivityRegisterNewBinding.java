/*
 * Gives typed access to the activity_register_new layout: a ConstraintLayout root with a back
 * button, a title, a container, and three included sections for OTP, sign-in and sign-up, each
 * with its own nested binding. bind finds each child by id in field order. For an included section
 * it finds the section's root view, passes it to that section's own bind, and stores the resulting
 * binding instead of the raw view. The first id not found stops the search and is named in the
 * exception.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;

public final class ActivityRegisterNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnBack;

  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ConstraintLayout viewContainer;

  /**
   * A nested binding, not a view: callers reach the OTP section's views through it.
   */
  @NonNull
  public final OtpViewNewBinding viewOTP;

  @NonNull
  public final SignInViewNewBinding viewSignIn;

  @NonNull
  public final SignUpViewNewBinding viewSignUp;

  private ActivityRegisterNewBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnBack,
      @NonNull ConstraintLayout main, @NonNull TextView tvTitle,
      @NonNull ConstraintLayout viewContainer, @NonNull OtpViewNewBinding viewOTP,
      @NonNull SignInViewNewBinding viewSignIn, @NonNull SignUpViewNewBinding viewSignUp) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.main = main;
    this.tvTitle = tvTitle;
    this.viewContainer = viewContainer;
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
  public static ActivityRegisterNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_register_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterNewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnBack;
      Button btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      // Cast rather than looked up, so the layout root must be a ConstraintLayout.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_container;
      ConstraintLayout viewContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewContainer == null) {
        break missingId;
      }

      id = R.id.viewOTP;
      // Found as a plain View because only its id is checked here; its own type and children are
      // handled by OtpViewNewBinding.bind.
      View viewOTP = ViewBindings.findChildViewById(rootView, id);
      if (viewOTP == null) {
        break missingId;
      }
      // Runs only after the null check, so the nested bind always receives a found view, and the
      // viewSignIn and viewSignUp lookups start only after it returns.
      OtpViewNewBinding binding_viewOTP = OtpViewNewBinding.bind(viewOTP);

      id = R.id.viewSignIn;
      View viewSignIn = ViewBindings.findChildViewById(rootView, id);
      if (viewSignIn == null) {
        break missingId;
      }
      SignInViewNewBinding binding_viewSignIn = SignInViewNewBinding.bind(viewSignIn);

      id = R.id.viewSignUp;
      View viewSignUp = ViewBindings.findChildViewById(rootView, id);
      if (viewSignUp == null) {
        break missingId;
      }
      SignUpViewNewBinding binding_viewSignUp = SignUpViewNewBinding.bind(viewSignUp);

      return new ActivityRegisterNewBinding((ConstraintLayout) rootView, btnBack, main, tvTitle,
          viewContainer, binding_viewOTP, binding_viewSignIn, binding_viewSignUp);
    }
    // Reached only through a break; id then holds the first missing view's id, for example
    // viewSignIn when btnBack, tv_title, view_container and viewOTP were all found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
