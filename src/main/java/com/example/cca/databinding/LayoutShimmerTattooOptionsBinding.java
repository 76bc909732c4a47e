/*
 * Wraps the layout_shimmer_tattoo_options layout, whose root is a LinearLayout; no child views are
 * bound, so the binding holds only the root.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.cca.R;

public final class LayoutShimmerTattooOptionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private LayoutShimmerTattooOptionsBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutShimmerTattooOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutShimmerTattooOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so a null parent is allowed; attachToParent true with a null parent throws
    // in addView.
    View root = inflater.inflate(R.layout.layout_shimmer_tattoo_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutShimmerTattooOptionsBinding bind(@NonNull View rootView) {
    // No child lookups can fail, so this check is what turns a null root into a
    // NullPointerException naming rootView; a non-null root of another type fails at the cast
    // instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LayoutShimmerTattooOptionsBinding((LinearLayout) rootView);
  }
}
