/*
 * Gives typed access to the ten required child views of the sign_up_view layout, which are created
 * by inflate or taken from an existing tree by bind. bind checks every child in field order and
 * builds the binding only after all of them are present; otherwise it reports the first missing
 * one as a NullPointerException. Unlike the sign-in and reset layouts, the main container here is
 * a NestedScrollView rather than a LinearLayout, so callers that touch viewContainer get
 * scroll-view methods, not LinearLayout ones.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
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

public final class SignUpViewBinding implements ViewBinding {
  /**
   * Holds the ConstraintLayout that bind received; getRoot returns this same object, so adding it
   * to a parent places the whole form on screen.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final Button btnGoogle;

  @NonNull
  public final TextView btnSignIn;

  @NonNull
  public final Button btnSignUp;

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

  /**
   * Declared as NestedScrollView to match the layout; if the layout changes this view's class, the
   * typed assignment in bind has to change with it.
   */
  @NonNull
  public final NestedScrollView viewContainer;

  private SignUpViewBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton btnBack,
      @NonNull Button btnGoogle, @NonNull TextView btnSignIn, @NonNull Button btnSignUp,
      @NonNull TextInputLayout txtConfirmPassword, @NonNull TextInputLayout txtEmail,
      @NonNull TextInputLayout txtFullName, @NonNull TextInputLayout txtPassword,
      @NonNull LinearLayout viewBottom, @NonNull NestedScrollView viewContainer) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnGoogle = btnGoogle;
    this.btnSignIn = btnSignIn;
    this.btnSignUp = btnSignUp;
    this.txtConfirmPassword = txtConfirmPassword;
    this.txtEmail = txtEmail;
    this.txtFullName = txtFullName;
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
  public static SignUpViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the binding starts detached and
    // the caller must attach getRoot.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SignUpViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the root; any attachment happens once, through the explicit addView
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.sign_up_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignUpViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The ten lookups run top to bottom, and each records its id first. For example, with txtEmail
    // and viewBottom both absent, the block exits at txtEmail, and the message names txtEmail even
    // though viewBottom is also gone.
    missingId: {
      id = R.id.btnBack;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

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

      id = R.id.viewContainer;
      NestedScrollView viewContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewContainer == null) {
        break missingId;
      }

      // All ten checks have passed by this point; casting the root to ConstraintLayout is the last
      // step that can fail, and it throws ClassCastException for any other root class.
      return new SignUpViewBinding((ConstraintLayout) rootView, btnBack, btnGoogle, btnSignIn,
          btnSignUp, txtConfirmPassword, txtEmail, txtFullName, txtPassword, viewBottom,
          viewContainer);
    }
    // The id left by the failed step becomes a name such as com.example.cca:id/txtFullName, which
    // is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
