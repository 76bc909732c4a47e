/*
 * Wraps the inflated ads_shimmer_view_small layout, whose root is a ConstraintLayout with no child
 * references, so there is no bind step: inflate builds the binding straight from the inflated
 * root.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.example.cca.R;

/**
 * Binding of R.layout.ads_shimmer_view_small, the placeholder shown while a small native ad loads.
 */
public final class AdsShimmerViewSmallBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private AdsShimmerViewSmallBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdsShimmerViewSmallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdsShimmerViewSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so parent only supplies layout params and the root is
    // added by hand below; that branch needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.ads_shimmer_view_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new AdsShimmerViewSmallBinding((ConstraintLayout) root);
  }
}
