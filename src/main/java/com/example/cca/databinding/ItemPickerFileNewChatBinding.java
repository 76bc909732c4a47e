/*
 * Wraps the item_picker_file_new_chat layout: a ConstraintLayout root with a remove Button, a
 * MaterialCardView, and labels for a file name and description. Besides its own inflate and bind
 * entry points, ItemNewChatUserBinding.bind calls bind on the view found at view_picker_file. This
 * class therefore also serves a section nested in that layout.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;
import com.google.android.material.card.MaterialCardView;

public final class ItemPickerFileNewChatBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnRemove;

  /**
   * This is a MaterialCardView from the Material Components library; the view behind R.id.cardView
   * must be that type or a subclass.
   */
  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final TextView lblFileDes;

  @NonNull
  public final TextView lblFileName;

  private ItemPickerFileNewChatBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnRemove, @NonNull MaterialCardView cardView,
      @NonNull TextView lblFileDes, @NonNull TextView lblFileName) {
    this.rootView = rootView;
    this.btnRemove = btnRemove;
    this.cardView = cardView;
    this.lblFileDes = lblFileDes;
    this.lblFileName = lblFileName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPickerFileNewChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPickerFileNewChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached, with parent supplying layout params; parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.item_picker_file_new_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPickerFileNewChatBinding bind(@NonNull View rootView) {
    int id;
    // Checks run in the order btnRemove, cardView, lblFileDes, lblFileName. A break stops at the
    // first absent view and leaves id on it for the message below.
    missingId: {
      id = R.id.btnRemove;
      Button btnRemove = ViewBindings.findChildViewById(rootView, id);
      if (btnRemove == null) {
        break missingId;
      }

      id = R.id.cardView;
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.lblFileDes;
      TextView lblFileDes = ViewBindings.findChildViewById(rootView, id);
      if (lblFileDes == null) {
        break missingId;
      }

      id = R.id.lblFileName;
      TextView lblFileName = ViewBindings.findChildViewById(rootView, id);
      if (lblFileName == null) {
        break missingId;
      }

      // When this is reached through ItemNewChatUserBinding, rootView is the nested
      // view_picker_file view, which must itself be a ConstraintLayout for this cast to succeed.
      return new ItemPickerFileNewChatBinding((ConstraintLayout) rootView, btnRemove, cardView,
          lblFileDes, lblFileName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
