/*
 * Binds the sign-up screen layout. The root is a ConstraintLayout holding a Google button, a
 * sign-in text link, a sign-up button, a nested scroll view, four input layouts and two
 * LinearLayout containers. inflate builds R.layout.sign_up_view_new and always hands it to bind.
 * bind resolves ten children by id and fails on the first one missing. The eleventh field,
 * viewMainContainer, is not looked up; it is the root itself, so it and getRoot refer to one
 * object.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;
import com.google.android.material.textfield.TextInputLayout;

public final class SignUpViewNewBinding implements ViewBinding {
  /**
   * The root given to bind, cast to ConstraintLayout; viewMainContainer holds the same reference.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnGoogle;

  @NonNull
  public final TextView btnSignIn;

  @NonNull
  public final Button btnSignUp;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextInputLayout txtConfirmPassword;

  @NonNull
  public final TextInputLayout txtEmail;

  @NonNull
  public final TextInputLayout txtFullName;

  @NonNull
  public final TextInputLayout txtPassword;

  @NonNull
  public final LinearLayout viewBottom;

  @NonNull
  public final LinearLayout viewContainerSignUp;

  /**
   * This field aliases the root rather than naming a separate child, so changes made through it
   * affect the view that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout viewMainContainer;

  private SignUpViewNewBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnGoogle,
      @NonNull TextView btnSignIn, @NonNull Button btnSignUp, @NonNull NestedScrollView scrollView,
      @NonNull TextInputLayout txtConfirmPassword, @NonNull TextInputLayout txtEmail,
      @NonNull TextInputLayout txtFullName, @NonNull TextInputLayout txtPassword,
      @NonNull LinearLayout viewBottom, @NonNull LinearLayout viewContainerSignUp,
      @NonNull ConstraintLayout viewMainContainer) {
    this.rootView = rootView;
    this.btnGoogle = btnGoogle;
    this.btnSignIn = btnSignIn;
    this.btnSignUp = btnSignUp;
    this.scrollView = scrollView;
    this.txtConfirmPassword = txtConfirmPassword;
    this.txtEmail = txtEmail;
    this.txtFullName = txtFullName;
    this.txtPassword = txtPassword;
    this.viewBottom = viewBottom;
    this.viewContainerSignUp = viewContainerSignUp;
    this.viewMainContainer = viewMainContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SignUpViewNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SignUpViewNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, is used only to create layout params. Attachment is done by the addView
    // call below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.sign_up_view_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignUpViewNewBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported by name.
    int id;
    // Ten lookups run in field order, each setting id first. A break therefore leaves id on the
    // earliest missing view; with txtEmail absent, the error names txtEmail even if later views
    // are also absent.
    missingId: {
      id = R.id.btnGoogle;
      Button btnGoogle = ViewBindings.findChildViewById(rootView, id);
      if (btnGoogle == null) {
        break missingId;
      }

      id = R.id.btnSignIn;
      TextView btnSignIn = ViewBindings.findChildViewById(rootView, id);
      if (btnSignIn == null) {
        break missingId;
      }

      id = R.id.btnSignUp;
      Button btnSignUp = ViewBindings.findChildViewById(rootView, id);
      if (btnSignUp == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.txtConfirmPassword;
      TextInputLayout txtConfirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (txtConfirmPassword == null) {
        break missingId;
      }

      id = R.id.txtEmail;
      TextInputLayout txtEmail = ViewBindings.findChildViewById(rootView, id);
      if (txtEmail == null) {
        break missingId;
      }

      id = R.id.txtFullName;
      TextInputLayout txtFullName = ViewBindings.findChildViewById(rootView, id);
      if (txtFullName == null) {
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

      // viewContainerSignUp is the last child that can fail. After it, no lookup remains that
      // could break out of the block.
      id = R.id.viewContainerSignUp;
      LinearLayout viewContainerSignUp = ViewBindings.findChildViewById(rootView, id);
      if (viewContainerSignUp == null) {
        break missingId;
      }

      // findChildViewById searches beneath the root, not the root itself, so the view that carries
      // this id, the root, is taken by casting instead. As a result, viewMainContainer can never
      // be reported as missing.
      ConstraintLayout viewMainContainer = (ConstraintLayout) rootView;

      // The root is cast twice, once as rootView and once as viewMainContainer, so both arguments
      // are the same instance. A non-ConstraintLayout root throws ClassCastException at the
      // earlier cast.
      return new SignUpViewNewBinding((ConstraintLayout) rootView, btnGoogle, btnSignIn, btnSignUp,
          scrollView, txtConfirmPassword, txtEmail, txtFullName, txtPassword, viewBottom,
          viewContainerSignUp, viewMainContainer);
    }
    // Only a break reaches here. The resource name of id identifies which of the ten required
    // children the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
