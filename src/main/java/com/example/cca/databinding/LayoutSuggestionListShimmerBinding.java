/*
 * Wraps layout_suggestion_list_shimmer, whose only bound view is its ShimmerFrameLayout root.
 * inflate produces that root and passes it to bind, which checks it for null and casts it.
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

public final class LayoutSuggestionListShimmerBinding implements ViewBinding {
  @NonNull
  private final ShimmerFrameLayout rootView;

  private LayoutSuggestionListShimmerBinding(@NonNull ShimmerFrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ShimmerFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSuggestionListShimmerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSuggestionListShimmerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation lets parent be null; attachToParent true then needs a non-null parent or
    // addView throws.
    View root = inflater.inflate(R.layout.layout_suggestion_list_shimmer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSuggestionListShimmerBinding bind(@NonNull View rootView) {
    // With no children to look up, this is the only null guard; a root of any type other than
    // ShimmerFrameLayout fails at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LayoutSuggestionListShimmerBinding((ShimmerFrameLayout) rootView);
  }
}
