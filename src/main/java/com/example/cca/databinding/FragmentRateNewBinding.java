/*
 * Binds the rating layout, which has a dismiss button, a rate button, a description, a rating bar
 * and two linear containers, to typed final fields. The inflate overloads create the tree and pass
 * its root to bind, which finds each child by id and throws on the first one that is missing.
 * Callers then work through the fields and use getRoot as the view to display.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;

public final class FragmentRateNewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnDismiss;

  @NonNull
  public final Button btnRate;

  @NonNull
  public final TextView lblDescription;

  @NonNull
  public final LinearLayout linearLayout8;

  @NonNull
  public final RatingBar rating;

  @NonNull
  public final LinearLayout viewBottom;

  private FragmentRateNewBinding(@NonNull LinearLayout rootView, @NonNull Button btnDismiss,
      @NonNull Button btnRate, @NonNull TextView lblDescription, @NonNull LinearLayout linearLayout8,
      @NonNull RatingBar rating, @NonNull LinearLayout viewBottom) {
    this.rootView = rootView;
    this.btnDismiss = btnDismiss;
    this.btnRate = btnRate;
    this.lblDescription = lblDescription;
    this.linearLayout8 = linearLayout8;
    this.rating = rating;
    this.viewBottom = viewBottom;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRateNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so nothing is attached and the root gets default layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRateNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params. Attaching is done separately below, so the root
    // is never added twice.
    View root = inflater.inflate(R.layout.fragment_rate_new, parent, false);
    // A true flag with a null parent would fail at addView, so callers that attach must supply a
    // container.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRateNewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The lookups run in field order, and id is set before each one, so the error names the first
    // absent view. For example, if rating is missing, the later viewBottom lookup never runs.
    missingId: {
      id = R.id.btnDismiss;
      Button btnDismiss = ViewBindings.findChildViewById(rootView, id);
      if (btnDismiss == null) {
        break missingId;
      }

      id = R.id.btnRate;
      Button btnRate = ViewBindings.findChildViewById(rootView, id);
      if (btnRate == null) {
        break missingId;
      }

      id = R.id.lblDescription;
      TextView lblDescription = ViewBindings.findChildViewById(rootView, id);
      if (lblDescription == null) {
        break missingId;
      }

      id = R.id.linearLayout8;
      LinearLayout linearLayout8 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout8 == null) {
        break missingId;
      }

      id = R.id.rating;
      RatingBar rating = ViewBindings.findChildViewById(rootView, id);
      if (rating == null) {
        break missingId;
      }

      id = R.id.viewBottom;
      LinearLayout viewBottom = ViewBindings.findChildViewById(rootView, id);
      if (viewBottom == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout with a different root type throws
      // ClassCastException here.
      return new FragmentRateNewBinding((LinearLayout) rootView, btnDismiss, btnRate,
          lblDescription, linearLayout8, rating, viewBottom);
    }
    // The message carries the resource name, for example com.example.cca:id/rating, rather than
    // the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
