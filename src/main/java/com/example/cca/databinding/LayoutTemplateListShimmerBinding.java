/*
 * Wraps R.layout.layout_template_list_shimmer, whose root ShimmerFrameLayout is also exposed as
 * shimmerTemplateList, so both fields refer to one view. inflate creates it and passes it to bind,
 * which checks for null and casts without any child lookup.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.cca.R;
import com.facebook.shimmer.ShimmerFrameLayout;

public final class LayoutTemplateListShimmerBinding implements ViewBinding {
  @NonNull
  private final ShimmerFrameLayout rootView;

  @NonNull
  public final ShimmerFrameLayout shimmerTemplateList;

  private LayoutTemplateListShimmerBinding(@NonNull ShimmerFrameLayout rootView,
      @NonNull ShimmerFrameLayout shimmerTemplateList) {
    this.rootView = rootView;
    this.shimmerTemplateList = shimmerTemplateList;
  }

  @Override
  @NonNull
  public ShimmerFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTemplateListShimmerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTemplateListShimmerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent gives the root its layout params while the flag below decides attaching; a true flag
    // with a null parent throws on addView.
    View root = inflater.inflate(R.layout.layout_template_list_shimmer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTemplateListShimmerBinding bind(@NonNull View rootView) {
    // With no lookup to fail, this check is the only guard, reporting a null root as rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    ShimmerFrameLayout shimmerTemplateList = (ShimmerFrameLayout) rootView;

    return new LayoutTemplateListShimmerBinding((ShimmerFrameLayout) rootView, shimmerTemplateList);
  }
}
