/*
 * Binds the popup_delete layout's btnCancel, btnDelete and lblNameFile views to typed fields.
 * btnCancel is typed as AppCompatButton, while btnDelete is typed as a CardView rather than a
 * button class. Both inflate overloads inflate the layout and pass the root to bind. bind finds
 * the three children in order, casts the root to LinearLayout and builds the holder. The first
 * missing child ends the lookup with an exception naming it.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;

public final class PopupDeleteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnCancel;

  @NonNull
  public final CardView btnDelete;

  @NonNull
  public final TextView lblNameFile;

  private PopupDeleteBinding(@NonNull LinearLayout rootView, @NonNull AppCompatButton btnCancel,
      @NonNull CardView btnDelete, @NonNull TextView lblNameFile) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnDelete = btnDelete;
    this.lblNameFile = lblNameFile;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupDeleteBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the inflated root gets no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupDeleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params; adding it happens separately below.
    View root = inflater.inflate(R.layout.popup_delete, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupDeleteBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.btnCancel;
      AppCompatButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnDelete;
      // The found view is cast to CardView on assignment; a view with this id of another type
      // throws ClassCastException.
      CardView btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.lblNameFile;
      TextView lblNameFile = ViewBindings.findChildViewById(rootView, id);
      if (lblNameFile == null) {
        break missingId;
      }

      // Requires popup_delete's root to be a LinearLayout.
      return new PopupDeleteBinding((LinearLayout) rootView, btnCancel, btnDelete, lblNameFile);
    }
    // For example, if only lblNameFile is missing, the first two lookups succeed and id holds
    // lblNameFile's id when it is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
