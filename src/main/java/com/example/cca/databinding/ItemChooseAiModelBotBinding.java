/*
 * Binds the item_choose_ai_model_bot layout: a MaterialCardView root with eight required child
 * views. These are a constraint barrier, two images, two labels, a tag container and two small
 * cards. Both inflate overloads route through bind, which checks each child by ID in a fixed order
 * and stops at the first absent one. A complete binding is returned only when all eight are found.
 * The root card is exposed twice, as getRoot and as viewContainer, so changes through either
 * affect the same view.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;
import com.google.android.material.card.MaterialCardView;

public final class ItemChooseAiModelBotBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * A Barrier draws nothing itself, but it is a View with an ID, so it is found and required like
   * any other child.
   */
  @NonNull
  public final Barrier barrierEnd;

  @NonNull
  public final ImageView imgCheck;

  @NonNull
  public final com.google.android.material.imageview.ShapeableImageView imgIcon;

  @NonNull
  public final TextView lblDescription;

  @NonNull
  public final TextView lblNameAi;

  @NonNull
  public final LinearLayout tagsContainer;

  @NonNull
  public final MaterialCardView viewContainer;

  @NonNull
  public final MaterialCardView viewNew;

  @NonNull
  public final MaterialCardView viewPro;

  private ItemChooseAiModelBotBinding(@NonNull MaterialCardView rootView,
      @NonNull Barrier barrierEnd, @NonNull ImageView imgCheck,
      @NonNull com.google.android.material.imageview.ShapeableImageView imgIcon,
      @NonNull TextView lblDescription, @NonNull TextView lblNameAi,
      @NonNull LinearLayout tagsContainer, @NonNull MaterialCardView viewContainer,
      @NonNull MaterialCardView viewNew, @NonNull MaterialCardView viewPro) {
    this.rootView = rootView;
    this.barrierEnd = barrierEnd;
    this.imgCheck = imgCheck;
    this.imgIcon = imgIcon;
    this.lblDescription = lblDescription;
    this.lblNameAi = lblNameAi;
    this.tagsContainer = tagsContainer;
    this.viewContainer = viewContainer;
    this.viewNew = viewNew;
    this.viewPro = viewPro;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChooseAiModelBotBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChooseAiModelBotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so that it returns the layout's card root for bind.
    // attachToParent true then needs a non-null parent for the manual addView.
    View root = inflater.inflate(R.layout.item_choose_ai_model_bot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChooseAiModelBotBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.barrierEnd;
      Barrier barrierEnd = ViewBindings.findChildViewById(rootView, id);
      if (barrierEnd == null) {
        break missingId;
      }

      id = R.id.imgCheck;
      ImageView imgCheck = ViewBindings.findChildViewById(rootView, id);
      if (imgCheck == null) {
        break missingId;
      }

      id = R.id.imgIcon;
      // The lookup's generic return takes the declared ShapeableImageView type. A child with this
      // ID but another class throws ClassCastException at this assignment.
      com.google.android.material.imageview.ShapeableImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.tagsContainer;
      LinearLayout tagsContainer = ViewBindings.findChildViewById(rootView, id);
      if (tagsContainer == null) {
        break missingId;
      }

      // viewContainer is the root itself, taken by a cast between lookups. It needs no ID, and the
      // next line reassigns id before any later break, so this step does not affect which ID gets
      // reported.
      MaterialCardView viewContainer = (MaterialCardView) rootView;

      // The XML IDs here are view_new and view_pro. A missing badge reports that snake_case name,
      // for example id/view_pro, not the field name viewPro.
      id = R.id.view_new;
      MaterialCardView viewNew = ViewBindings.findChildViewById(rootView, id);
      if (viewNew == null) {
        break missingId;
      }

      id = R.id.view_pro;
      MaterialCardView viewPro = ViewBindings.findChildViewById(rootView, id);
      if (viewPro == null) {
        break missingId;
      }

      // The root is cast again for the private field, so the first argument and viewContainer
      // refer to the same card.
      return new ItemChooseAiModelBotBinding((MaterialCardView) rootView, barrierEnd, imgCheck,
          imgIcon, lblDescription, lblNameAi, tagsContainer, viewContainer, viewNew, viewPro);
    }
    // id names the first missing child in lookup order. If both imgCheck and lblNameAi are absent,
    // only id/imgCheck is reported, because its check runs first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
