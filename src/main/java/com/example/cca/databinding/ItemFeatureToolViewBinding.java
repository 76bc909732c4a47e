/*
 * Binds the item_feature_tool_view layout: a MaterialCardView root with seven required child
 * views. These are an icon, a watermark image, a name label, a tag container, a plain gradient
 * view and two badge cards. Both inflate overloads end in bind, which finds each child by ID in a
 * set order. It builds the binding only when all seven exist and otherwise throws, naming the
 * first absent ID. The root is reachable through getRoot and through viewContainer, which hold one
 * object.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;
import com.google.android.material.card.MaterialCardView;

public final class ItemFeatureToolViewBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final com.google.android.material.imageview.ShapeableImageView imgIcon;

  @NonNull
  public final ImageView imgWatermark;

  @NonNull
  public final TextView lblNameAi;

  @NonNull
  public final LinearLayout tagsContainer;

  @NonNull
  public final MaterialCardView viewContainer;

  /**
   * Typed as a plain View, so any view class carrying this ID satisfies the lookup, and callers
   * get no type-specific methods for it.
   */
  @NonNull
  public final View viewGradient;

  @NonNull
  public final MaterialCardView viewNew;

  @NonNull
  public final MaterialCardView viewPro;

  private ItemFeatureToolViewBinding(@NonNull MaterialCardView rootView,
      @NonNull com.google.android.material.imageview.ShapeableImageView imgIcon,
      @NonNull ImageView imgWatermark, @NonNull TextView lblNameAi,
      @NonNull LinearLayout tagsContainer, @NonNull MaterialCardView viewContainer,
      @NonNull View viewGradient, @NonNull MaterialCardView viewNew,
      @NonNull MaterialCardView viewPro) {
    this.rootView = rootView;
    this.imgIcon = imgIcon;
    this.imgWatermark = imgWatermark;
    this.lblNameAi = lblNameAi;
    this.tagsContainer = tagsContainer;
    this.viewContainer = viewContainer;
    this.viewGradient = viewGradient;
    this.viewNew = viewNew;
    this.viewPro = viewPro;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFeatureToolViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFeatureToolViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching during inflation returns the card root rather than the parent. The manual add
    // below then requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_feature_tool_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFeatureToolViewBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.imgIcon;
      // The declared ShapeableImageView type is applied to the generic lookup result. A child with
      // this ID but a different class throws ClassCastException here.
      com.google.android.material.imageview.ShapeableImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgIcon == null) {
        break missingId;
      }

      id = R.id.imgWatermark;
      ImageView imgWatermark = ViewBindings.findChildViewById(rootView, id);
      if (imgWatermark == null) {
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

      // The card is the layout root, so viewContainer is the root cast and reused, not a lookup.
      // It can fail only with ClassCastException, never as a missing ID.
      MaterialCardView viewContainer = (MaterialCardView) rootView;

      id = R.id.viewGradient;
      View viewGradient = ViewBindings.findChildViewById(rootView, id);
      if (viewGradient == null) {
        break missingId;
      }

      // The badge IDs are view_new and view_pro in snake_case. A missing one is reported under
      // that XML name, for example id/view_new.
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

      return new ItemFeatureToolViewBinding((MaterialCardView) rootView, imgIcon, imgWatermark,
          lblNameAi, tagsContainer, viewContainer, viewGradient, viewNew, viewPro);
    }
    // Lookups run in a fixed order, so if imgWatermark and viewPro are both absent, the message
    // names id/imgWatermark because its check comes first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
