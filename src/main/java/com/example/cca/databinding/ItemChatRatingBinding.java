/*
 * Gives typed access to the lblContent, lblTitle and rating views of the item_chat_rating layout.
 * inflate builds the tree and calls bind, which looks up the three views in that order and throws
 * on the first one missing. Otherwise bind passes them with the root to the private constructor,
 * so each field holds a non-null view from that tree.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;

public final class ItemChatRatingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView lblContent;

  @NonNull
  public final AppCompatTextView lblTitle;

  @NonNull
  public final RatingBar rating;

  private ItemChatRatingBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView lblContent, @NonNull AppCompatTextView lblTitle,
      @NonNull RatingBar rating) {
    this.rootView = rootView;
    this.lblContent = lblContent;
    this.lblTitle = lblTitle;
    this.rating = rating;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatRatingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatRatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout root itself. Because attaching is a separate step
    // afterwards, parent can supply layout params even when attachToParent is false.
    View root = inflater.inflate(R.layout.item_chat_rating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatRatingBinding bind(@NonNull View rootView) {
    // Stops at the first missing view, keeping its id for the error message.
    int id;
    missingId: {
      id = R.id.lblContent;
      AppCompatTextView lblContent = ViewBindings.findChildViewById(rootView, id);
      if (lblContent == null) {
        break missingId;
      }

      id = R.id.lblTitle;
      AppCompatTextView lblTitle = ViewBindings.findChildViewById(rootView, id);
      if (lblTitle == null) {
        break missingId;
      }

      id = R.id.rating;
      // The found view is cast to RatingBar on assignment, so a view with this id of another class
      // fails with ClassCastException rather than a missing-view error.
      RatingBar rating = ViewBindings.findChildViewById(rootView, id);
      if (rating == null) {
        break missingId;
      }

      return new ItemChatRatingBinding((ConstraintLayout) rootView, lblContent, lblTitle, rating);
    }
    // If only rating is absent, id is R.id.rating here and the message names it, for example
    // package:id/rating.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
