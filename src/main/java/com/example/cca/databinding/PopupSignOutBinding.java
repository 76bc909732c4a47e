/*
 * Binds the popup_sign_out layout's btnCancel, btnDismiss and btnOK views to typed fields.
 * btnDismiss is an ImageButton, and the other two are Button. Both inflate overloads inflate the
 * layout and hand its root to bind. bind finds the three children in order, casts the root to
 * LinearLayout and returns the holder. A missing child stops bind with a NullPointerException
 * carrying that child's resource name.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;

public final class PopupSignOutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final ImageButton btnDismiss;

  @NonNull
  public final Button btnOK;

  private PopupSignOutBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
      @NonNull ImageButton btnDismiss, @NonNull Button btnOK) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnDismiss = btnDismiss;
    this.btnOK = btnOK;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupSignOutBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the inflated root without layout params built from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupSignOutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the parent is used only to generate layout params; the add below depends
    // on attachToParent.
    View root = inflater.inflate(R.layout.popup_sign_out, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupSignOutBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.btnCancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnDismiss;
      ImageButton btnDismiss = ViewBindings.findChildViewById(rootView, id);
      if (btnDismiss == null) {
        break missingId;
      }

      id = R.id.btnOK;
      Button btnOK = ViewBindings.findChildViewById(rootView, id);
      if (btnOK == null) {
        break missingId;
      }

      // Requires popup_sign_out's root to be a LinearLayout; another root type fails this cast.
      return new PopupSignOutBinding((LinearLayout) rootView, btnCancel, btnDismiss, btnOK);
    }
    // If btnDismiss is missing, btnOK is never looked up, so the message names btnDismiss.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
