/*
 * Binds the item_prompt_image layout's views to typed fields so callers need no lookups of their
 * own. Both inflate overloads inflate the layout and pass the root to bind. bind finds
 * btnPromptImg, btnTutorial and lblUpgrade under the root, casts the root to ConstraintLayout and
 * builds the holder. If any of those ids is missing, it throws rather than returning a partly
 * filled object.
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

public final class ItemPromptImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView btnPromptImg;

  @NonNull
  public final ImageView btnTutorial;

  @NonNull
  public final TextView lblUpgrade;

  private ItemPromptImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView btnPromptImg, @NonNull ImageView btnTutorial,
      @NonNull TextView lblUpgrade) {
    this.rootView = rootView;
    this.btnPromptImg = btnPromptImg;
    this.btnTutorial = btnTutorial;
    this.lblUpgrade = lblUpgrade;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPromptImageBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has nothing to build layout params from, so the root's own
    // layout_ attributes are not turned into params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPromptImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so the inflater can build layout params from
    // it without adding the view; attaching happens below, and only on request.
    View root = inflater.inflate(R.layout.item_prompt_image, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPromptImageBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.btnPromptImg;
      MaterialCardView btnPromptImg = ViewBindings.findChildViewById(rootView, id);
      if (btnPromptImg == null) {
        break missingId;
      }

      id = R.id.btnTutorial;
      ImageView btnTutorial = ViewBindings.findChildViewById(rootView, id);
      if (btnTutorial == null) {
        break missingId;
      }

      id = R.id.lblUpgrade;
      TextView lblUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (lblUpgrade == null) {
        break missingId;
      }

      // The cast requires the bound root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ItemPromptImageBinding((ConstraintLayout) rootView, btnPromptImg, btnTutorial,
          lblUpgrade);
    }
    // id still holds the last id tried, so with both btnTutorial and lblUpgrade absent the message
    // names btnTutorial, the first one checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
