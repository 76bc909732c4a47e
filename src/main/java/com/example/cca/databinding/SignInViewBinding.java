/*
 * Binds the sign_in_view layout to nine typed fields, covering buttons, labels, two text input
 * layouts and two linear containers. Either inflate overload creates the view tree and hands it to
 * bind. bind looks up each child by id in a fixed order, stops at the first one that is absent,
 * and throws instead of returning a partial object. The private constructor stores only views that
 * bind has already checked, so every public field is non-null from construction on.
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

public final class SignInViewBinding implements ViewBinding {
  /**
   * The root is not a public field; getRoot exposes it, and the three factory methods are the only
   * way to build an instance.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * btnBack is a Button in this layout, while the reset and sign-up bindings use an ImageButton
   * under the same name.
   */
  @NonNull
  public final Button btnBack;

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

  private SignInViewBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnBack,
      @NonNull TextView btnForgot, @NonNull Button btnGoogle, @NonNull Button btnSignIn,
      @NonNull TextView lblSignUp, @NonNull TextInputLayout txtEmail,
      @NonNull TextInputLayout txtPassword, @NonNull LinearLayout viewBottom,
      @NonNull LinearLayout viewContainer) {
    this.rootView = rootView;
    this.btnBack = btnBack;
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
  public static SignInViewBinding inflate(@NonNull LayoutInflater inflater) {
    // A shortcut for a standalone tree: null parent and no attachment, so the returned root has no
    // parent until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SignInViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false, so the inflater never attaches the root itself; a true
    // attachToParent needs a non-null parent for the addView call.
    View root = inflater.inflate(R.layout.sign_in_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignInViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labelled block lets any failed lookup jump straight to the error path with id still set.
    // For example, if btnGoogle and txtEmail are both absent, id stops at R.id.btnGoogle, and only
    // that view is named.
    missingId: {
      id = R.id.btnBack;
      Button btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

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

      // The root must itself be a ConstraintLayout for this cast to pass; the child lookups do not
      // check the root's own class.
      return new SignInViewBinding((ConstraintLayout) rootView, btnBack, btnForgot, btnGoogle,
          btnSignIn, lblSignUp, txtEmail, txtPassword, viewBottom, viewContainer);
    }
    // getResourceName converts the failing id into its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
