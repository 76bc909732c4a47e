/*
 * Holds typed references for the item_ai_recent_new layout: a ConstraintLayout root with an
 * ImageView, four TextViews and a LinearLayout. The inflate overloads create the item view and
 * hand it to bind. bind resolves each child by id and builds the holder, or throws a
 * NullPointerException carrying the resource name of the first missing child.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;

public final class ItemAiRecentNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgAIAvatar;

  @NonNull
  public final TextView lblDate;

  @NonNull
  public final TextView lblNameAi;

  @NonNull
  public final TextView lblSubTitle;

  @NonNull
  public final TextView lblTitle;

  @NonNull
  public final LinearLayout linearLayout4;

  /**
   * Called only from bind, once all six children have been found.
   */
  private ItemAiRecentNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgAIAvatar, @NonNull TextView lblDate, @NonNull TextView lblNameAi,
      @NonNull TextView lblSubTitle, @NonNull TextView lblTitle,
      @NonNull LinearLayout linearLayout4) {
    this.rootView = rootView;
    this.imgAIAvatar = imgAIAvatar;
    this.lblDate = lblDate;
    this.lblNameAi = lblNameAi;
    this.lblSubTitle = lblSubTitle;
    this.lblTitle = lblTitle;
    this.linearLayout4 = linearLayout4;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAiRecentNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAiRecentNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater; the root is added with addView instead, so
    // bind receives the item root in both cases.
    View root = inflater.inflate(R.layout.item_ai_recent_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAiRecentNewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The checks stop at the first null lookup. For a layout lacking lblTitle, id equals
      // R.id.lblTitle at the break and linearLayout4 is never searched.
      id = R.id.imgAIAvatar;
      ImageView imgAIAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgAIAvatar == null) {
        break missingId;
      }

      id = R.id.lblDate;
      TextView lblDate = ViewBindings.findChildViewById(rootView, id);
      if (lblDate == null) {
        break missingId;
      }

      id = R.id.lblNameAi;
      TextView lblNameAi = ViewBindings.findChildViewById(rootView, id);
      if (lblNameAi == null) {
        break missingId;
      }

      id = R.id.lblSubTitle;
      TextView lblSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (lblSubTitle == null) {
        break missingId;
      }

      id = R.id.lblTitle;
      TextView lblTitle = ViewBindings.findChildViewById(rootView, id);
      if (lblTitle == null) {
        break missingId;
      }

      id = R.id.linearLayout4;
      LinearLayout linearLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout4 == null) {
        break missingId;
      }

      // Assumes the root is a ConstraintLayout; another root class throws ClassCastException at
      // this cast.
      return new ItemAiRecentNewBinding((ConstraintLayout) rootView, imgAIAvatar, lblDate,
          lblNameAi, lblSubTitle, lblTitle, linearLayout4);
    }
    // Only reached by a break, with id holding the failed lookup's resource id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
