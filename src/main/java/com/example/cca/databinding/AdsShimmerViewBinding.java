/*
 * Binds the ads_shimmer_view layout, a ConstraintLayout holding a ShimmerFrameLayout and three
 * placeholder views, into typed final fields. inflate builds the tree and passes the root to bind.
 * bind looks up four ids in order and constructs the binding only when all are present. Otherwise
 * it throws a NullPointerException with the missing id's resource name.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;
import com.facebook.shimmer.ShimmerFrameLayout;

public final class AdsShimmerViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * shim2 and shimBot are typed as plain View, so a view of any class under those ids satisfies
   * bind.
   */
  @NonNull
  public final View shim2;

  @NonNull
  public final View shimBot;

  @NonNull
  public final LinearLayout shimTop;

  @NonNull
  public final ShimmerFrameLayout shimmerLayout;

  private AdsShimmerViewBinding(@NonNull ConstraintLayout rootView, @NonNull View shim2,
      @NonNull View shimBot, @NonNull LinearLayout shimTop,
      @NonNull ShimmerFrameLayout shimmerLayout) {
    this.rootView = rootView;
    this.shim2 = shim2;
    this.shimBot = shimBot;
    this.shimTop = shimTop;
    this.shimmerLayout = shimmerLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdsShimmerViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdsShimmerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ads_shimmer_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdsShimmerViewBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.shim2;
      View shim2 = ViewBindings.findChildViewById(rootView, id);
      if (shim2 == null) {
        break missingId;
      }

      id = R.id.shimBot;
      View shimBot = ViewBindings.findChildViewById(rootView, id);
      if (shimBot == null) {
        break missingId;
      }

      id = R.id.shimTop;
      LinearLayout shimTop = ViewBindings.findChildViewById(rootView, id);
      if (shimTop == null) {
        break missingId;
      }

      // The id shimmer_layout backs the field shimmerLayout; as the last lookup it is checked only
      // after the other three are found.
      id = R.id.shimmer_layout;
      ShimmerFrameLayout shimmerLayout = ViewBindings.findChildViewById(rootView, id);
      if (shimmerLayout == null) {
        break missingId;
      }

      // The root cast happens only here, after all lookups, so a root that is not a
      // ConstraintLayout is reported only when every child exists.
      return new AdsShimmerViewBinding((ConstraintLayout) rootView, shim2, shimBot, shimTop,
          shimmerLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
