/*
 * Binds the item_feature_intro_4_1 layout, a FrameLayout root holding a MaterialCardView, an icon
 * ImageView and a title TextView. Both inflate overloads produce the view tree and call bind. bind
 * resolves the three views in order and throws, naming the first absent ID, instead of returning a
 * partial binding. getRoot returns the FrameLayout to attach.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;
import com.google.android.material.card.MaterialCardView;

public final class ItemFeatureIntro41Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialCardView cardFeature;

  @NonNull
  public final ImageView ivFeatureIcon;

  @NonNull
  public final TextView tvFeatureTitle;

  private ItemFeatureIntro41Binding(@NonNull FrameLayout rootView,
      @NonNull MaterialCardView cardFeature, @NonNull ImageView ivFeatureIcon,
      @NonNull TextView tvFeatureTitle) {
    this.rootView = rootView;
    this.cardFeature = cardFeature;
    this.ivFeatureIcon = ivFeatureIcon;
    this.tvFeatureTitle = tvFeatureTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFeatureIntro41Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFeatureIntro41Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only for layout params. The addView below attaches only when attachToParent
    // is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.item_feature_intro_4_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFeatureIntro41Binding bind(@NonNull View rootView) {
    // Stops at the first missing view; its ID is kept for the error message.
    int id;
    missingId: {
      // The IDs are in snake case and each field is the camel-case form, for example card_feature
      // to cardFeature.
      id = R.id.card_feature;
      MaterialCardView cardFeature = ViewBindings.findChildViewById(rootView, id);
      if (cardFeature == null) {
        break missingId;
      }

      id = R.id.iv_feature_icon;
      ImageView ivFeatureIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivFeatureIcon == null) {
        break missingId;
      }

      id = R.id.tv_feature_title;
      TextView tvFeatureTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFeatureTitle == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root; any other root type throws ClassCastException.
      return new ItemFeatureIntro41Binding((FrameLayout) rootView, cardFeature, ivFeatureIcon,
          tvFeatureTitle);
    }
    // Names the first absent view. If card_feature is found but iv_feature_icon is not, the
    // message names iv_feature_icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
