/*
 * Binds the item_logo_single_color layout: a FrameLayout root holding a color card and a selection
 * view, both required. inflate builds and optionally attaches the tree, then hands it to bind.
 * bind looks up the two children by ID and returns them with the root, or throws naming the first
 * missing ID.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;
import com.google.android.material.card.MaterialCardView;

public final class ItemLogoSingleColorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialCardView cvColor;

  /**
   * Typed as a plain View, so any view class with this ID binds. Nothing in this binding shows or
   * hides it.
   */
  @NonNull
  public final View vSelection;

  private ItemLogoSingleColorBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialCardView cvColor, @NonNull View vSelection) {
    this.rootView = rootView;
    this.cvColor = cvColor;
    this.vSelection = vSelection;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLogoSingleColorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLogoSingleColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is not asked to attach, so it returns the FrameLayout root for bind.
    // attachToParent true then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_logo_single_color, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLogoSingleColorBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.cvColor;
      MaterialCardView cvColor = ViewBindings.findChildViewById(rootView, id);
      if (cvColor == null) {
        break missingId;
      }

      id = R.id.vSelection;
      View vSelection = ViewBindings.findChildViewById(rootView, id);
      if (vSelection == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, not to the MaterialCardView child, so the card is
      // reachable only through cvColor.
      return new ItemLogoSingleColorBinding((FrameLayout) rootView, cvColor, vSelection);
    }
    // id is R.id.cvColor when the card is absent, even if vSelection is absent too. It is
    // R.id.vSelection only when the card exists but the selection view does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
