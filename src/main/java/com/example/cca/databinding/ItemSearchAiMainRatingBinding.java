/*
 * Binds the item_search_ai_main_rating layout, exposing content and title text views, a divider
 * view and a RatingBar. Both inflate overloads end in bind, which looks up the four children by id
 * in sequence, stops at the first missing one with an exception naming it, and otherwise wraps
 * them with the ConstraintLayout root.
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

public final class ItemSearchAiMainRatingBinding implements ViewBinding {
  /**
   * Root of the layout, typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView lblContent;

  @NonNull
  public final AppCompatTextView lblTitle;

  /**
   * Typed as plain View, so any view type carrying this id satisfies the lookup.
   */
  @NonNull
  public final View line;

  @NonNull
  public final RatingBar rating;

  private ItemSearchAiMainRatingBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView lblContent, @NonNull AppCompatTextView lblTitle, @NonNull View line,
      @NonNull RatingBar rating) {
    this.rootView = rootView;
    this.lblContent = lblContent;
    this.lblTitle = lblTitle;
    this.line = line;
    this.rating = rating;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchAiMainRatingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchAiMainRatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; the view is added below if requested, and a
    // null parent with attachToParent true throws a NullPointerException.
    View root = inflater.inflate(R.layout.item_search_ai_main_rating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchAiMainRatingBinding bind(@NonNull View rootView) {
    int id;
    // Checks run lblContent, lblTitle, line, rating; if several are missing, the exception reports
    // the first in that order.
    missingId: {
      id = R.id.lblContent;
      TextView lblContent = ViewBindings.findChildViewById(rootView, id);
      if (lblContent == null) {
        break missingId;
      }

      id = R.id.lblTitle;
      // Typed as AppCompatTextView, so the view under this id must be that type or a subclass of
      // it.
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

      // The root cast throws ClassCastException if the top view is not a ConstraintLayout.
      return new ItemSearchAiMainRatingBinding((ConstraintLayout) rootView, lblContent, lblTitle,
          line, rating);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
