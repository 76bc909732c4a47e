/*
 * Wraps button_point, a FrameLayout root with no child ids to resolve, so bind cannot fail on a
 * missing view and only casts the given root.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.cca.R;

/**
 * Binds the point button included in activity_point_star; it has no child views of its own.
 */
public final class ButtonPointBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ButtonPointBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonPointBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonPointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching and then adding the root by hand means parent must be non-null
    // whenever attachToParent is true; bind then requires that root to be a FrameLayout.
    View root = inflater.inflate(R.layout.button_point, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonPointBinding bind(@NonNull View rootView) {
    return new ButtonPointBinding((FrameLayout) rootView);
  }
}
