/*
 * Gives typed access to the lblContent, lblTitle and rating views of the item_home_rating layout.
 * Either inflate overload feeds the new root to bind, which looks the views up in that order. bind
 * stops with a NullPointerException naming the first absent view, and otherwise wraps them in the
 * private constructor.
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

public final class ItemHomeRatingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as a plain TextView, so any TextView subclass with this id in the layout satisfies the
   * lookup.
   */
  @NonNull
  public final TextView lblContent;

  @NonNull
  public final AppCompatTextView lblTitle;

  @NonNull
  public final RatingBar rating;

  private ItemHomeRatingBinding(@NonNull ConstraintLayout rootView, @NonNull TextView lblContent,
      @NonNull AppCompatTextView lblTitle, @NonNull RatingBar rating) {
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
  public static ItemHomeRatingBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params from a parent and is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeRatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_home_rating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeRatingBinding bind(@NonNull View rootView) {
    // Stops at the first missing view, keeping its id for the error message.
    int id;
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

      id = R.id.rating;
      // Assignment casts the lookup result to RatingBar, so a view with this id of another class
      // throws ClassCastException here.
      RatingBar rating = ViewBindings.findChildViewById(rootView, id);
      if (rating == null) {
        break missingId;
      }

      return new ItemHomeRatingBinding((ConstraintLayout) rootView, lblContent, lblTitle, rating);
    }
    // Reached with id set to whichever lookup returned null, for example R.id.lblTitle when
    // lblContent exists but lblTitle does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
