/*
 * Binds the popup_confirm_back layout's btnCancel and btnOK buttons to typed fields. Both inflate
 * overloads inflate the layout and delegate to bind. bind finds the two buttons under the root and
 * wraps them with the root. Unlike the item bindings, this root is typed and cast as LinearLayout.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;

public final class PopupConfirmBackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnOK;

  private PopupConfirmBackBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnOK) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOK = btnOK;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupConfirmBackBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no layout params are generated for the root from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupConfirmBackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the parent only shapes layout params; the view is added below when
    // requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.popup_confirm_back, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupConfirmBackBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.btnCancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnOK;
      Button btnOK = ViewBindings.findChildViewById(rootView, id);
      if (btnOK == null) {
        break missingId;
      }

      // The root must be a LinearLayout; a layout whose root is another type fails this cast.
      return new PopupConfirmBackBinding((LinearLayout) rootView, btnCancel, btnOK);
    }
    // btnCancel is checked first, so when both buttons are missing the message names btnCancel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
