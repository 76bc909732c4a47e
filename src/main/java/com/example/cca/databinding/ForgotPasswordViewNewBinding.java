/*
 * Binds the forgot_password_view_new layout to typed fields: a send button, a sign-in text view,
 * an email input and two linear containers. Either inflate overload creates the layout and funnels
 * into bind. bind checks the five children in declaration order and stops at the first one absent,
 * raising a NullPointerException that carries that child's resource name. A successful bind fills
 * every field once, and getRoot returns the same ConstraintLayout under which the fields were
 * found.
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

public final class ForgotPasswordViewNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnSend;

  /**
   * Declared as a TextView rather than a Button, matching the type that the lookup in bind assigns
   * it to.
   */
  @NonNull
  public final TextView btnSignIn;

  @NonNull
  public final TextInputLayout txtEmail;

  @NonNull
  public final LinearLayout viewBottom;

  @NonNull
  public final LinearLayout viewContainer;

  private ForgotPasswordViewNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnSend, @NonNull TextView btnSignIn, @NonNull TextInputLayout txtEmail,
      @NonNull LinearLayout viewBottom, @NonNull LinearLayout viewContainer) {
    this.rootView = rootView;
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
  public static ForgotPasswordViewNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root gets no parent-derived LayoutParams until it is added
    // to a container later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ForgotPasswordViewNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.forgot_password_view_new, parent, false);
    // Attaching here instead of through inflate keeps the inflated root as the returned view. A
    // null parent with attachToParent set to true fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ForgotPasswordViewNewBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's ID.
    int id;
    missingId: {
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

      // If the root is not a ConstraintLayout, this cast throws even though all five children were
      // found.
      return new ForgotPasswordViewNewBinding((ConstraintLayout) rootView, btnSend, btnSignIn,
          txtEmail, viewBottom, viewContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
