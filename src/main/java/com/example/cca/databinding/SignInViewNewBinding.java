/*
 * Binds the sign-in screen layout. The root is a ConstraintLayout holding a forgot-password text,
 * Google and sign-in buttons, a sign-up label, email and password input layouts, and two
 * LinearLayout containers. inflate builds R.layout.sign_in_view_new and passes it to bind. bind
 * finds the eight children by id, in field order, and constructs the binding only when all are
 * present. Otherwise it throws a NullPointerException naming the first absent id.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;
import com.google.android.material.textfield.TextInputLayout;

public final class SignInViewNewBinding implements ViewBinding {
  /**
   * The root passed to bind; every public field is a view found beneath it, and getRoot returns it
   * unchanged.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnForgot;

  @NonNull
  public final Button btnGoogle;

  @NonNull
  public final Button btnSignIn;

  @NonNull
  public final TextView lblSignUp;

  @NonNull
  public final TextInputLayout txtEmail;

  @NonNull
  public final TextInputLayout txtPassword;

  @NonNull
  public final LinearLayout viewBottom;

  @NonNull
  public final LinearLayout viewContainer;

  private SignInViewNewBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnForgot,
      @NonNull Button btnGoogle, @NonNull Button btnSignIn, @NonNull TextView lblSignUp,
      @NonNull TextInputLayout txtEmail, @NonNull TextInputLayout txtPassword,
      @NonNull LinearLayout viewBottom, @NonNull LinearLayout viewContainer) {
    this.rootView = rootView;
    this.btnForgot = btnForgot;
    this.btnGoogle = btnGoogle;
    this.btnSignIn = btnSignIn;
    this.lblSignUp = lblSignUp;
    this.txtEmail = txtEmail;
    this.txtPassword = txtPassword;
    this.viewBottom = viewBottom;
    this.viewContainer = viewContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SignInViewNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SignInViewNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent contributes layout params during inflation but does not receive the view. The
    // explicit addView then attaches it, so callers requesting attachment must pass a real parent.
    View root = inflater.inflate(R.layout.sign_in_view_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignInViewNewBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported by name.
    int id;
    // Each step assigns id before the lookup and breaks on null, so the error always names the
    // earliest missing view in this order: btnForgot, btnGoogle, btnSignIn, lblSignUp, txtEmail,
    // txtPassword, viewBottom, viewContainer.
    missingId: {
      id = R.id.btnForgot;
      TextView btnForgot = ViewBindings.findChildViewById(rootView, id);
      if (btnForgot == null) {
        break missingId;
      }

      id = R.id.btnGoogle;
      Button btnGoogle = ViewBindings.findChildViewById(rootView, id);
      if (btnGoogle == null) {
        break missingId;
      }

      id = R.id.btnSignIn;
      Button btnSignIn = ViewBindings.findChildViewById(rootView, id);
      if (btnSignIn == null) {
        break missingId;
      }

      id = R.id.lblSignUp;
      TextView lblSignUp = ViewBindings.findChildViewById(rootView, id);
      if (lblSignUp == null) {
        break missingId;
      }

      // txtEmail and txtPassword are TextInputLayout containers. Reading typed text goes through
      // their inner edit field, which is not held by this binding.
      id = R.id.txtEmail;
      TextInputLayout txtEmail = ViewBindings.findChildViewById(rootView, id);
      if (txtEmail == null) {
        break missingId;
      }

      id = R.id.txtPassword;
      TextInputLayout txtPassword = ViewBindings.findChildViewById(rootView, id);
      if (txtPassword == null) {
        break missingId;
      }

      id = R.id.viewBottom;
      LinearLayout viewBottom = ViewBindings.findChildViewById(rootView, id);
      if (viewBottom == null) {
        break missingId;
      }

      id = R.id.viewContainer;
      LinearLayout viewContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewContainer == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed. The remaining risk is the root cast, which
      // throws ClassCastException if the layout's top element is not a ConstraintLayout.
      return new SignInViewNewBinding((ConstraintLayout) rootView, btnForgot, btnGoogle, btnSignIn,
          lblSignUp, txtEmail, txtPassword, viewBottom, viewContainer);
    }
    // The numeric id is turned into its full resource name so the failure says which view was
    // missing, for example com.example.cca:id/txtEmail.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
