/*
 * Wraps the item_home_loading layout, whose only bound view is its ConstraintLayout root. bind
 * performs no child lookups, so the only failures are a null root or a root of another view type.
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

public final class ItemHomeLoadingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ItemHomeLoadingBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root, which bind casts; with true it would
    // return parent instead.
    View root = inflater.inflate(R.layout.item_home_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeLoadingBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      // Needed because casting null to ConstraintLayout succeeds; without this check getRoot could
      // hand out null.
      throw new NullPointerException("rootView");
    }

    return new ItemHomeLoadingBinding((ConstraintLayout) rootView);
  }
}
