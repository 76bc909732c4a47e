/*
 * Binds the popup_file_too_large layout, a LinearLayout root with two Buttons, btnCancel and
 * btnChooseAnotherFile, and two TextViews, tvMessage and tvTitle. inflate builds the tree and
 * delegates to bind. bind finds each child by id, stores it in a final public field, and throws a
 * NullPointerException naming the first id it cannot find.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;

public final class PopupFileTooLargeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnChooseAnotherFile;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvTitle;

  private PopupFileTooLargeBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnChooseAnotherFile, @NonNull TextView tvMessage, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnChooseAnotherFile = btnChooseAnotherFile;
    this.tvMessage = tvMessage;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout that all four bound views sit under.
    return rootView;
  }

  @NonNull
  public static PopupFileTooLargeBinding inflate(@NonNull LayoutInflater inflater) {
    // This is the same as calling the three-argument overload with a null parent and false. The
    // root comes back detached and without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupFileTooLargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached, so this variable is the layout's own root. The following
    // addView is the only place it can join the parent.
    View root = inflater.inflate(R.layout.popup_file_too_large, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupFileTooLargeBinding bind(@NonNull View rootView) {
    int id;
    // Four lookups run in sequence: btnCancel, btnChooseAnotherFile, tvMessage, tvTitle. Each null
    // result breaks out with id still set to the id that failed.
    missingId: {
      id = R.id.btnCancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnChooseAnotherFile;
      Button btnChooseAnotherFile = ViewBindings.findChildViewById(rootView, id);
      if (btnChooseAnotherFile == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Casting to LinearLayout fails with ClassCastException if the root is any other type.
      return new PopupFileTooLargeBinding((LinearLayout) rootView, btnCancel, btnChooseAnotherFile,
          tvMessage, tvTitle);
    }
    // The numeric id is turned into its resource name so the exception shows which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
