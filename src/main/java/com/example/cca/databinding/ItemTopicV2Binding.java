/*
 * Binds the item_topic_v2 layout's imgExpand and lblTitle views to typed fields. Both inflate
 * overloads inflate the layout and pass its root to bind. bind looks up imgExpand first, then
 * lblTitle, and builds the holder around the root, cast to ConstraintLayout. The first child it
 * cannot find ends the lookup with a NullPointerException naming it.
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

public final class ItemTopicV2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgExpand;

  @NonNull
  public final TextView lblTitle;

  private ItemTopicV2Binding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgExpand,
      @NonNull TextView lblTitle) {
    this.rootView = rootView;
    this.imgExpand = imgExpand;
    this.lblTitle = lblTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTopicV2Binding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root gets no layout params derived from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTopicV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to generate layout params; the view is attached below, and only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_topic_v2, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent fails here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTopicV2Binding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.imgExpand;
      ImageView imgExpand = ViewBindings.findChildViewById(rootView, id);
      if (imgExpand == null) {
        break missingId;
      }

      id = R.id.lblTitle;
      TextView lblTitle = ViewBindings.findChildViewById(rootView, id);
      if (lblTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws.
      return new ItemTopicV2Binding((ConstraintLayout) rootView, imgExpand, lblTitle);
    }
    // If imgExpand is missing, lblTitle is never checked, so the message names imgExpand.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
