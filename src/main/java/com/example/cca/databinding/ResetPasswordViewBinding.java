/*
 * Wraps the inflated reset_password_view layout so callers reach its seven named child views
 * through typed final fields instead of repeated lookups. Control runs from inflate into bind,
 * which finds every required child under the root. Only when all of them are found does bind call
 * the private constructor, so a built instance never holds a null view. A missing view stops
 * binding with a NullPointerException that names it, and getRoot returns the ConstraintLayout the
 * caller shows.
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

public final class ResetPasswordViewBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot; it is typed ConstraintLayout because bind casts
   * the inflated root to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final Button btnReset;

  @NonNull
  public final TextView btnSignIn;

  @NonNull
  public final TextInputLayout txtConfirmPassword;

  @NonNull
  public final TextInputLayout txtPassword;

  @NonNull
  public final LinearLayout viewBottom;

  @NonNull
  public final LinearLayout viewContainer;

  private ResetPasswordViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnBack, @NonNull Button btnReset, @NonNull TextView btnSignIn,
      @NonNull TextInputLayout txtConfirmPassword, @NonNull TextInputLayout txtPassword,
      @NonNull LinearLayout viewBottom, @NonNull LinearLayout viewContainer) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnReset = btnReset;
    this.btnSignIn = btnSignIn;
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
  public static ResetPasswordViewBinding inflate(@NonNull LayoutInflater inflater) {
    // The parent is null, so the root is inflated without parent layout params and left detached;
    // the caller must add getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ResetPasswordViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is forced off here, so parent only supplies layout params; the addView below
    // attaches the root exactly once, and only when the flag is set.
    View root = inflater.inflate(R.layout.reset_password_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResetPasswordViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id before searching, so when a search returns null, the break leaves id
    // holding the view that failed. Searches run in field order, so only the first missing view is
    // reported.
    missingId: {
      id = R.id.btnBack;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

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

      // Reached only after all seven lookups succeed; the cast requires the layout's root to be a
      // ConstraintLayout and throws ClassCastException otherwise.
      return new ResetPasswordViewBinding((ConstraintLayout) rootView, btnBack, btnReset, btnSignIn,
          txtConfirmPassword, txtPassword, viewBottom, viewContainer);
    }
    // The int id is turned into a readable package:type/entry name, so a missing btnReset yields a
    // message ending in com.example.cca:id/btnReset.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
