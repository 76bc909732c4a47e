/*
 * Binds the include_iap_plan_card layout to typed fields: a FrameLayout root holding a card
 * container, a shimmer layout and three TextViews for label, price and title. Either inflate
 * overload ends in bind. bind resolves all five children by id in a fixed order and builds the
 * binding only when every one is found.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.card.MaterialCardView;

public final class IncludeIapPlanCardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialCardView cardContainer;

  @NonNull
  public final ShimmerFrameLayout shimmerCard;

  @NonNull
  public final TextView tvLabel;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvTitle;

  private IncludeIapPlanCardBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialCardView cardContainer, @NonNull ShimmerFrameLayout shimmerCard,
      @NonNull TextView tvLabel, @NonNull TextView tvPrice, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.cardContainer = cardContainer;
    this.shimmerCard = shimmerCard;
    this.tvLabel = tvLabel;
    this.tvPrice = tvPrice;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeIapPlanCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeIapPlanCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is deferred to addView below so that bind searches the returned root, not the
    // parent; the parent still supplies layout params.
    View root = inflater.inflate(R.layout.include_iap_plan_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeIapPlanCardBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order cardContainer, shimmerCard, tvLabel, tvPrice, tvTitle. If
    // shimmerCard and tvPrice are both missing, the break happens at shimmerCard and only that
    // name reaches the exception.
    missingId: {
      id = R.id.cardContainer;
      MaterialCardView cardContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardContainer == null) {
        break missingId;
      }

      id = R.id.shimmerCard;
      ShimmerFrameLayout shimmerCard = ViewBindings.findChildViewById(rootView, id);
      if (shimmerCard == null) {
        break missingId;
      }

      id = R.id.tvLabel;
      TextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast to succeed; any other root type throws
      // ClassCastException even when all children are present.
      return new IncludeIapPlanCardBinding((FrameLayout) rootView, cardContainer, shimmerCard,
          tvLabel, tvPrice, tvTitle);
    }
    // getResourceName turns the numeric id into its full resource name, so the message identifies
    // the layout entry that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
