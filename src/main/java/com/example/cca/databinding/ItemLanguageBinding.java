/*
 * Gives typed access to the imgTick, lblTitle and viewItem views of the item_language layout.
 * inflate builds the tree, adds it to parent only on request, and passes the root to bind. bind
 * resolves the three views in that order and throws for the first one absent before any binding
 * exists.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;
import com.google.android.material.card.MaterialCardView;

public final class ItemLanguageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgTick;

  @NonNull
  public final TextView lblTitle;

  /**
   * Typed as MaterialCardView, so the view with id viewItem must be a MaterialCardView or a
   * subclass for the cast in bind to succeed.
   */
  @NonNull
  public final MaterialCardView viewItem;

  private ItemLanguageBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgTick,
      @NonNull TextView lblTitle, @NonNull MaterialCardView viewItem) {
    this.rootView = rootView;
    this.imgTick = imgTick;
    this.lblTitle = lblTitle;
    this.viewItem = viewItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives no parent-derived layout params, and the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLanguageBinding bind(@NonNull View rootView) {
    // Stops at the first missing view, keeping its id for the error message.
    int id;
    missingId: {
      id = R.id.imgTick;
      // A null result here means no view with this id was found under rootView; the root view
      // itself is not examined.
      ImageView imgTick = ViewBindings.findChildViewById(rootView, id);
      if (imgTick == null) {
        break missingId;
      }

      id = R.id.lblTitle;
      TextView lblTitle = ViewBindings.findChildViewById(rootView, id);
      if (lblTitle == null) {
        break missingId;
      }

      id = R.id.viewItem;
      MaterialCardView viewItem = ViewBindings.findChildViewById(rootView, id);
      if (viewItem == null) {
        break missingId;
      }

      return new ItemLanguageBinding((ConstraintLayout) rootView, imgTick, lblTitle, viewItem);
    }
    // Example: if imgTick and lblTitle are found but viewItem is absent, the message names
    // package:id/viewItem.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
