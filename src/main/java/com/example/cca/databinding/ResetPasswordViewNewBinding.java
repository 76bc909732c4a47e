/*
 * Binds the reset-password screen layout: a ConstraintLayout root holding a reset button, a
 * sign-in text link, a nested scroll view, password and confirm-password input layouts, and two
 * LinearLayout containers. inflate builds R.layout.reset_password_view_new and always finishes in
 * bind. bind resolves the seven children in a fixed order and hands them with the root to the
 * private constructor. If a child is absent, construction stops before any binding exists, and the
 * exception names the first absent id.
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

public final class ResetPasswordViewNewBinding implements ViewBinding {
  /**
   * The root given to bind, cast to ConstraintLayout; getRoot returns this object rather than any
   * child.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnReset;

  @NonNull
  public final TextView btnSignIn;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextInputLayout txtConfirmPassword;

  @NonNull
  public final TextInputLayout txtPassword;

  @NonNull
  public final LinearLayout viewBottom;

  @NonNull
  public final LinearLayout viewContainer;

  private ResetPasswordViewNewBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnReset,
      @NonNull TextView btnSignIn, @NonNull NestedScrollView scrollView,
      @NonNull TextInputLayout txtConfirmPassword, @NonNull TextInputLayout txtPassword,
      @NonNull LinearLayout viewBottom, @NonNull LinearLayout viewContainer) {
    this.rootView = rootView;
    this.btnReset = btnReset;
    this.btnSignIn = btnSignIn;
    this.scrollView = scrollView;
    this.txtConfirmPassword = txtConfirmPassword;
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
  public static ResetPasswordViewNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ResetPasswordViewNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here. The view is added to it by the
    // explicit addView step, which requires parent to be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.reset_password_view_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResetPasswordViewNewBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported by name.
    int id;
    // id tracks the lookup in progress, and a null result breaks out before later ids are tried.
    // If both txtConfirmPassword and txtPassword were absent, only txtConfirmPassword would be
    // reported, because it is looked up first.
    missingId: {
      id = R.id.btnReset;
      Button btnReset = ViewBindings.findChildViewById(rootView, id);
      if (btnReset == null) {
        break missingId;
      }

      id = R.id.btnSignIn;
      TextView btnSignIn = ViewBindings.findChildViewById(rootView, id);
      if (btnSignIn == null) {
        break missingId;
      }

      // scrollView is found by id like the other children. It is searched for beneath the root, so
      // the layout must nest it under the ConstraintLayout rather than use it as the root.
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

      // All seven children are non-null once control reaches here. The only remaining failure is
      // the root cast when the layout's top element is not a ConstraintLayout.
      return new ResetPasswordViewNewBinding((ConstraintLayout) rootView, btnReset, btnSignIn,
          scrollView, txtConfirmPassword, txtPassword, viewBottom, viewContainer);
    }
    // Control reaches this only through a break, so id is the first unresolved view.
    // getResourceName converts it into a readable name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
