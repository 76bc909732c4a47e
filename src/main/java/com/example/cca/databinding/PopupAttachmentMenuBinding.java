/*
 * Binds the popup_attachment_menu layout, whose FrameLayout root contains a MaterialCardView,
 * cardPopupMenu, and a LinearLayout, llMenuItems. Inflating and binding are split: inflate
 * produces the tree, and bind resolves both children by id. bind fails fast with a
 * NullPointerException naming whichever id is absent.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;
import com.google.android.material.card.MaterialCardView;

public final class PopupAttachmentMenuBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialCardView cardPopupMenu;

  @NonNull
  public final LinearLayout llMenuItems;

  private PopupAttachmentMenuBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialCardView cardPopupMenu, @NonNull LinearLayout llMenuItems) {
    this.rootView = rootView;
    this.cardPopupMenu = cardPopupMenu;
    this.llMenuItems = llMenuItems;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the FrameLayout itself, which is the view to add to a window or container. Both
    // public fields are descendants of it.
    return rootView;
  }

  @NonNull
  public static PopupAttachmentMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupAttachmentMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as this layout's root. If the parent were attached
    // here, inflate would return the parent instead, and bind would then look up ids from the
    // wrong view.
    View root = inflater.inflate(R.layout.popup_attachment_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupAttachmentMenuBinding bind(@NonNull View rootView) {
    int id;
    // cardPopupMenu is checked before llMenuItems, so a tree missing both reports cardPopupMenu.
    missingId: {
      id = R.id.cardPopupMenu;
      MaterialCardView cardPopupMenu = ViewBindings.findChildViewById(rootView, id);
      if (cardPopupMenu == null) {
        break missingId;
      }

      id = R.id.llMenuItems;
      LinearLayout llMenuItems = ViewBindings.findChildViewById(rootView, id);
      if (llMenuItems == null) {
        break missingId;
      }

      // The cast ties bind to trees whose root is a FrameLayout; any other root type throws
      // ClassCastException.
      return new PopupAttachmentMenuBinding((FrameLayout) rootView, cardPopupMenu, llMenuItems);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
