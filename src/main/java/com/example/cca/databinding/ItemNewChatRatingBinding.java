/*
 * Wraps the item_new_chat_rating layout, whose ConstraintLayout root holds a title, a content
 * label, a divider view named line and a RatingBar. inflate builds the tree and delegates to bind,
 * which resolves each child by ID in turn and stops at the first one absent. The root is exposed
 * both through getRoot and as viewMain.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;

public final class ItemNewChatRatingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView lblContent;

  @NonNull
  public final AppCompatTextView lblTitle;

  @NonNull
  public final View line;

  @NonNull
  public final RatingBar rating;

  /**
   * This is the same object as the root returned by getRoot; no separate lookup is done for it.
   */
  @NonNull
  public final ConstraintLayout viewMain;

  private ItemNewChatRatingBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView lblContent, @NonNull AppCompatTextView lblTitle, @NonNull View line,
      @NonNull RatingBar rating, @NonNull ConstraintLayout viewMain) {
    this.rootView = rootView;
    this.lblContent = lblContent;
    this.lblTitle = lblTitle;
    this.line = line;
    this.rating = rating;
    this.viewMain = viewMain;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNewChatRatingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNewChatRatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed with attachToRoot false so the root gets the parent's layout params without
    // being added twice. The add happens below only when asked, and then parent must not be null.
    View root = inflater.inflate(R.layout.item_new_chat_rating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNewChatRatingBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order lblContent, lblTitle, line, rating. A break leaves id at the first
    // missing one, so only that one is reported even if several are absent.
    missingId: {
      id = R.id.lblContent;
      TextView lblContent = ViewBindings.findChildViewById(rootView, id);
      if (lblContent == null) {
        break missingId;
      }

      id = R.id.lblTitle;
      AppCompatTextView lblTitle = ViewBindings.findChildViewById(rootView, id);
      if (lblTitle == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.rating;
      RatingBar rating = ViewBindings.findChildViewById(rootView, id);
      if (rating == null) {
        break missingId;
      }

      // The cast runs after all four lookups pass, so a root that is not a ConstraintLayout throws
      // ClassCastException here rather than the missing-view error.
      ConstraintLayout viewMain = (ConstraintLayout) rootView;

      return new ItemNewChatRatingBinding((ConstraintLayout) rootView, lblContent, lblTitle, line,
          rating, viewMain);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
