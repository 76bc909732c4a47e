/*
 * Binds the views of the item_point_star_ads layout: a TextView and a MaterialCardView looked up
 * by ID, plus the LinearLayout root itself. inflate builds the tree and hands the root to bind.
 * bind returns a binding when both lookups succeed and otherwise throws naming the missing ID.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;
import com.google.android.material.card.MaterialCardView;

public final class ItemPointStarAdsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView lblPrice;

  /**
   * The same object as rootView. bind fills it from the root, not through an ID lookup.
   */
  @NonNull
  public final LinearLayout main;

  @NonNull
  public final MaterialCardView viewSub;

  private ItemPointStarAdsBinding(@NonNull LinearLayout rootView, @NonNull TextView lblPrice,
      @NonNull LinearLayout main, @NonNull MaterialCardView viewSub) {
    this.rootView = rootView;
    this.lblPrice = lblPrice;
    this.main = main;
    this.viewSub = viewSub;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPointStarAdsBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the full overload with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPointStarAdsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed to the inflater. The root is added to parent by the addView below
    // only when attachToParent is true.
    View root = inflater.inflate(R.layout.item_point_star_ads, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPointStarAdsBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.lblPrice;
      TextView lblPrice = ViewBindings.findChildViewById(rootView, id);
      if (lblPrice == null) {
        break missingId;
      }

      // Uses the root directly, so id is not changed here. If viewSub is then missing, id switches
      // to viewSub's ID on the next line before that lookup.
      LinearLayout main = (LinearLayout) rootView;

      // Runs after the root cast, so a non-LinearLayout root throws a ClassCastException before
      // viewSub is ever checked.
      id = R.id.viewSub;
      MaterialCardView viewSub = ViewBindings.findChildViewById(rootView, id);
      if (viewSub == null) {
        break missingId;
      }

      return new ItemPointStarAdsBinding((LinearLayout) rootView, lblPrice, main, viewSub);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message names the resource held in id, lblPrice's or viewSub's depending on which lookup
    // failed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
