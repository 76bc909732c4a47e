/*
 * Binds the item_home_feature_card_shimmer layout, whose root is a ShimmerFrameLayout wrapping
 * three required placeholders: a badge row and two plain views. inflate creates the tree,
 * optionally attaches it, and delegates to bind. bind resolves the three children by ID and
 * returns them with the root, or throws naming the first one missing.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;
import com.facebook.shimmer.ShimmerFrameLayout;

public final class ItemHomeFeatureCardShimmerBinding implements ViewBinding {
  @NonNull
  private final ShimmerFrameLayout rootView;

  @NonNull
  public final LinearLayout shimmerBadges;

  /**
   * shimmerIcon and shimmerTitle are typed as plain View, so any view class with their IDs binds.
   * Only shimmerBadges must be a LinearLayout.
   */
  @NonNull
  public final View shimmerIcon;

  @NonNull
  public final View shimmerTitle;

  private ItemHomeFeatureCardShimmerBinding(@NonNull ShimmerFrameLayout rootView,
      @NonNull LinearLayout shimmerBadges, @NonNull View shimmerIcon, @NonNull View shimmerTitle) {
    this.rootView = rootView;
    this.shimmerBadges = shimmerBadges;
    this.shimmerIcon = shimmerIcon;
    this.shimmerTitle = shimmerTitle;
  }

  @Override
  @NonNull
  public ShimmerFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeFeatureCardShimmerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeFeatureCardShimmerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the ShimmerFrameLayout root itself. attachToParent true
    // requires a non-null parent for the manual add.
    View root = inflater.inflate(R.layout.item_home_feature_card_shimmer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeFeatureCardShimmerBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.shimmerBadges;
      LinearLayout shimmerBadges = ViewBindings.findChildViewById(rootView, id);
      if (shimmerBadges == null) {
        break missingId;
      }

      id = R.id.shimmerIcon;
      View shimmerIcon = ViewBindings.findChildViewById(rootView, id);
      if (shimmerIcon == null) {
        break missingId;
      }

      id = R.id.shimmerTitle;
      View shimmerTitle = ViewBindings.findChildViewById(rootView, id);
      if (shimmerTitle == null) {
        break missingId;
      }

      // The root must be a ShimmerFrameLayout or the cast throws ClassCastException. It is exposed
      // only through getRoot, not as a public field.
      return new ItemHomeFeatureCardShimmerBinding((ShimmerFrameLayout) rootView, shimmerBadges,
          shimmerIcon, shimmerTitle);
    }
    // The checks run badges, icon, then title. With shimmerIcon and shimmerTitle both absent, the
    // message ends in id/shimmerIcon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
