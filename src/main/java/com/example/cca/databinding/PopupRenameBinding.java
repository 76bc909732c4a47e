/*
 * Binds the popup_rename layout's four required views to typed fields: btnCancel, btnOk,
 * editTextName and lblNameFile. Both inflate overloads inflate the layout and delegate to bind.
 * bind checks the ids in that order and, once all four are found, casts the root to LinearLayout
 * and builds the holder. Any missing id stops the lookup at that point and is reported by resource
 * name in a NullPointerException.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;

public final class PopupRenameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnCancel;

  @NonNull
  public final CardView btnOk;

  @NonNull
  public final EditText editTextName;

  @NonNull
  public final TextView lblNameFile;

  private PopupRenameBinding(@NonNull LinearLayout rootView, @NonNull AppCompatButton btnCancel,
      @NonNull CardView btnOk, @NonNull EditText editTextName, @NonNull TextView lblNameFile) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.editTextName = editTextName;
    this.lblNameFile = lblNameFile;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupRenameBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root receives no layout params generated from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupRenameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is kept false so the parent only supplies layout params; the add below is done on
    // request.
    View root = inflater.inflate(R.layout.popup_rename, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent for this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupRenameBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.btnCancel;
      AppCompatButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnOk;
      CardView btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.editTextName;
      // The result is cast to EditText on assignment, so a view with this id of another type
      // throws ClassCastException before the null check.
      EditText editTextName = ViewBindings.findChildViewById(rootView, id);
      if (editTextName == null) {
        break missingId;
      }

      id = R.id.lblNameFile;
      TextView lblNameFile = ViewBindings.findChildViewById(rootView, id);
      if (lblNameFile == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new PopupRenameBinding((LinearLayout) rootView, btnCancel, btnOk, editTextName,
          lblNameFile);
    }
    // With editTextName and lblNameFile both absent, the lookup stops at editTextName, so that is
    // the name reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
