/*
 * Binds the views of the item_point_star_view layout to typed fields. Two TextViews, a FrameLayout
 * and a MaterialCardView are found by ID, and the LinearLayout root is bound twice, as rootView
 * and as main. inflate creates the tree and passes the root to bind. bind returns a binding only
 * when all four lookups succeed and otherwise throws with the first missing resource name.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;
import com.google.android.material.card.MaterialCardView;

public final class ItemPointStarViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView lblPointStar;

  @NonNull
  public final TextView lblPrice;

  /**
   * Holds the same object as rootView, because bind assigns the cast root here instead of looking
   * it up.
   */
  @NonNull
  public final LinearLayout main;

  @NonNull
  public final FrameLayout viewPointStar;

  @NonNull
  public final MaterialCardView viewSub;

  private ItemPointStarViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView lblPointStar, @NonNull TextView lblPrice, @NonNull LinearLayout main,
      @NonNull FrameLayout viewPointStar, @NonNull MaterialCardView viewSub) {
    this.rootView = rootView;
    this.lblPointStar = lblPointStar;
    this.lblPrice = lblPrice;
    this.main = main;
    this.viewPointStar = viewPointStar;
    this.viewSub = viewSub;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPointStarViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPointStarViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach. A given parent only supplies layout params, and the
    // addView below attaches it once when requested.
    View root = inflater.inflate(R.layout.item_point_star_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPointStarViewBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up id so a missing view can be reported by name.
    int id;
    // Lookups run in the order lblPointStar, lblPrice, viewPointStar, viewSub. Each null result
    // breaks out with id holding the failed ID, so only the first missing one is reported.
    missingId: {
      id = R.id.lblPointStar;
      TextView lblPointStar = ViewBindings.findChildViewById(rootView, id);
      if (lblPointStar == null) {
        break missingId;
      }

      id = R.id.lblPrice;
      TextView lblPrice = ViewBindings.findChildViewById(rootView, id);
      if (lblPrice == null) {
        break missingId;
      }

      // The root cast sits between lookups without touching id. A non-LinearLayout root fails here
      // with a ClassCastException before viewPointStar and viewSub are checked.
      LinearLayout main = (LinearLayout) rootView;

      id = R.id.viewPointStar;
      FrameLayout viewPointStar = ViewBindings.findChildViewById(rootView, id);
      if (viewPointStar == null) {
        break missingId;
      }

      id = R.id.viewSub;
      MaterialCardView viewSub = ViewBindings.findChildViewById(rootView, id);
      if (viewSub == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null.
      return new ItemPointStarViewBinding((LinearLayout) rootView, lblPointStar, lblPrice, main,
          viewPointStar, viewSub);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Converts the ID held in id to its resource name for the exception message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
