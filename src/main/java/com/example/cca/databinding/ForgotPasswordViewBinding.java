/*
 * Binds the forgot_password_view layout: inflate produces the tree, bind searches it for six views
 * by ID in field order, and only a complete set reaches the private constructor. The result holds
 * them as public final fields beside the root from getRoot; any absent ID ends in an exception
 * that names it.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;
import com.google.android.material.textfield.TextInputLayout;

public final class ForgotPasswordViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final Button btnSend;

  /**
   * Declared as TextView, so any TextView subclass, a Button included, satisfies the lookup for
   * this ID.
   */
  @NonNull
  public final TextView btnSignIn;

  /**
   * A TextInputLayout wraps the field; the entered text lives in its EditText, reached through
   * getEditText.
   */
  @NonNull
  public final TextInputLayout txtEmail;

  @NonNull
  public final LinearLayout viewBottom;

  @NonNull
  public final LinearLayout viewContainer;

  /**
   * Assigns the views exactly as bind found them; no null checks here because bind has already
   * ruled each one out.
   */
  private ForgotPasswordViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnBack, @NonNull Button btnSend, @NonNull TextView btnSignIn,
      @NonNull TextInputLayout txtEmail, @NonNull LinearLayout viewBottom,
      @NonNull LinearLayout viewContainer) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnSend = btnSend;
    this.btnSignIn = btnSignIn;
    this.txtEmail = txtEmail;
    this.viewBottom = viewBottom;
    this.viewContainer = viewContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ForgotPasswordViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached root with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ForgotPasswordViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root, not parent, which is what bind
    // needs.
    View root = inflater.inflate(R.layout.forgot_password_view, parent, false);
    // Added by hand instead, so a true flag needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ForgotPasswordViewBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the failure message can name the missing view.
    int id;
    // Every null lookup breaks here with id left on the failing view; for instance, no txtEmail in
    // the layout means id holds R.id.txtEmail at the throw.
    missingId: {
      id = R.id.btnBack;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnSend;
      Button btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.btnSignIn;
      TextView btnSignIn = ViewBindings.findChildViewById(rootView, id);
      if (btnSignIn == null) {
        break missingId;
      }

      id = R.id.txtEmail;
      TextInputLayout txtEmail = ViewBindings.findChildViewById(rootView, id);
      if (txtEmail == null) {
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

      return new ForgotPasswordViewBinding((ConstraintLayout) rootView, btnBack, btnSend, btnSignIn,
          txtEmail, viewBottom, viewContainer);
    }
    // Names the ID the block stopped on.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
