/*
 * Binds the item_gen_image_template layout, whose MaterialCardView root carries eight required
 * children. These are two linear layouts, two frame layouts, an image, two labels and a badge
 * card. inflate builds the tree, attaches it to the parent only when asked, and always finishes in
 * bind. bind resolves the children by ID in field order and either returns a complete binding or
 * throws, naming the first missing ID. The root doubles as cardTemplate, so getRoot and that field
 * are the same card.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;
import com.google.android.material.card.MaterialCardView;

public final class ItemGenImageTemplateBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final LinearLayout bottomContent;

  /**
   * btnUsePrompt is a LinearLayout rather than a Button, so any click listener has to be set on
   * this layout; the binding attaches none.
   */
  @NonNull
  public final LinearLayout btnUsePrompt;

  /**
   * Holds the same object as rootView, because bind fills it by casting the root rather than by a
   * lookup.
   */
  @NonNull
  public final MaterialCardView cardTemplate;

  @NonNull
  public final FrameLayout imageContainer;

  @NonNull
  public final ImageView ivTemplate;

  @NonNull
  public final TextView tvPromptLabel;

  @NonNull
  public final TextView tvPromptText;

  @NonNull
  public final MaterialCardView viewNewBadge;

  /**
   * imageContainer and viewPlaceholder are separate required FrameLayouts. Nothing in this binding
   * decides which of them is visible.
   */
  @NonNull
  public final FrameLayout viewPlaceholder;

  private ItemGenImageTemplateBinding(@NonNull MaterialCardView rootView,
      @NonNull LinearLayout bottomContent, @NonNull LinearLayout btnUsePrompt,
      @NonNull MaterialCardView cardTemplate, @NonNull FrameLayout imageContainer,
      @NonNull ImageView ivTemplate, @NonNull TextView tvPromptLabel,
      @NonNull TextView tvPromptText, @NonNull MaterialCardView viewNewBadge,
      @NonNull FrameLayout viewPlaceholder) {
    this.rootView = rootView;
    this.bottomContent = bottomContent;
    this.btnUsePrompt = btnUsePrompt;
    this.cardTemplate = cardTemplate;
    this.imageContainer = imageContainer;
    this.ivTemplate = ivTemplate;
    this.tvPromptLabel = tvPromptLabel;
    this.tvPromptText = tvPromptText;
    this.viewNewBadge = viewNewBadge;
    this.viewPlaceholder = viewPlaceholder;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGenImageTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGenImageTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so that it returns the card root for bind. attachToParent
    // true then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.item_gen_image_template, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGenImageTemplateBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.bottomContent;
      LinearLayout bottomContent = ViewBindings.findChildViewById(rootView, id);
      if (bottomContent == null) {
        break missingId;
      }

      id = R.id.btnUsePrompt;
      LinearLayout btnUsePrompt = ViewBindings.findChildViewById(rootView, id);
      if (btnUsePrompt == null) {
        break missingId;
      }

      // cardTemplate is the root itself, cast without an ID lookup, so it cannot trigger the
      // missing-ID path. Only a root of another type fails here, with ClassCastException.
      MaterialCardView cardTemplate = (MaterialCardView) rootView;

      id = R.id.imageContainer;
      FrameLayout imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.ivTemplate;
      ImageView ivTemplate = ViewBindings.findChildViewById(rootView, id);
      if (ivTemplate == null) {
        break missingId;
      }

      id = R.id.tvPromptLabel;
      TextView tvPromptLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvPromptLabel == null) {
        break missingId;
      }

      id = R.id.tvPromptText;
      TextView tvPromptText = ViewBindings.findChildViewById(rootView, id);
      if (tvPromptText == null) {
        break missingId;
      }

      id = R.id.viewNewBadge;
      MaterialCardView viewNewBadge = ViewBindings.findChildViewById(rootView, id);
      if (viewNewBadge == null) {
        break missingId;
      }

      // This is the last lookup and runs only after the seven before it succeeded. A layout
      // lacking only viewPlaceholder therefore reports id/viewPlaceholder.
      id = R.id.viewPlaceholder;
      FrameLayout viewPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (viewPlaceholder == null) {
        break missingId;
      }

      return new ItemGenImageTemplateBinding((MaterialCardView) rootView, bottomContent, btnUsePrompt,
          cardTemplate, imageContainer, ivTemplate, tvPromptLabel, tvPromptText, viewNewBadge,
          viewPlaceholder);
    }
    // Failure throws NullPointerException instead of returning null, so callers never receive a
    // partly filled binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
