/*
 * Turns the card layout R.layout.item_store_ai_highlight into an object whose final fields hold
 * its root card, two ShapeableImageViews, two TextViews and a ConstraintLayout panel. inflate
 * builds the view tree and hands its root to bind, and bind can also be called on a view already
 * inflated elsewhere. bind looks up the children by id in a fixed order. It either builds the
 * binding or throws a NullPointerException naming the first id not found, so a returned binding
 * never has a null field.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;

public final class ItemStoreAiHighlightBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ShapeableImageView imgBanner;

  @NonNull
  public final ShapeableImageView imgIcon;

  @NonNull
  public final TextView lblDescription;

  @NonNull
  public final TextView lblNameAi;

  @NonNull
  public final MaterialCardView viewContainer;

  @NonNull
  public final ConstraintLayout viewInformation;

  /**
   * Private so instances come only from bind, after every lookup has succeeded.
   */
  private ItemStoreAiHighlightBinding(@NonNull MaterialCardView rootView,
      @NonNull ShapeableImageView imgBanner, @NonNull ShapeableImageView imgIcon,
      @NonNull TextView lblDescription, @NonNull TextView lblNameAi,
      @NonNull MaterialCardView viewContainer, @NonNull ConstraintLayout viewInformation) {
    this.rootView = rootView;
    this.imgBanner = imgBanner;
    this.imgIcon = imgIcon;
    this.lblDescription = lblDescription;
    this.lblNameAi = lblNameAi;
    this.viewContainer = viewContainer;
    this.viewInformation = viewInformation;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStoreAiHighlightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStoreAiHighlightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create layout params for the root. Attaching
    // is left to the flag below, so the root is added at most once.
    View root = inflater.inflate(R.layout.item_store_ai_highlight, parent, false);
    // A true flag with a null parent throws on addView, so callers that attach must pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStoreAiHighlightBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message names the missing view.
    int id;
    missingId: {
      id = R.id.imgBanner;
      ShapeableImageView imgBanner = ViewBindings.findChildViewById(rootView, id);
      if (imgBanner == null) {
        break missingId;
      }

      id = R.id.imgIcon;
      ShapeableImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgIcon == null) {
        break missingId;
      }

      id = R.id.lblDescription;
      TextView lblDescription = ViewBindings.findChildViewById(rootView, id);
      if (lblDescription == null) {
        break missingId;
      }

      id = R.id.lblNameAi;
      TextView lblNameAi = ViewBindings.findChildViewById(rootView, id);
      if (lblNameAi == null) {
        break missingId;
      }

      // viewContainer is the root card itself rather than a child, so it needs no lookup and
      // cannot reach the missing-id path.
      MaterialCardView viewContainer = (MaterialCardView) rootView;

      id = R.id.viewInformation;
      ConstraintLayout viewInformation = ViewBindings.findChildViewById(rootView, id);
      if (viewInformation == null) {
        break missingId;
      }

      return new ItemStoreAiHighlightBinding((MaterialCardView) rootView, imgBanner, imgIcon,
          lblDescription, lblNameAi, viewContainer, viewInformation);
    }
    // Reached only through a break, with id holding the lookup that failed; if imgIcon is absent,
    // the message names imgIcon and the later lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
