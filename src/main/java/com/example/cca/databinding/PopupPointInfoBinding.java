/*
 * Wraps the popup_point_info layout, whose whole tree is a single TextView. The binding therefore
 * has no child fields, and getRoot is the only view to fill in. inflate builds the view and passes
 * it to bind, which only checks it and casts it.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.cca.R;

public final class PopupPointInfoBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private PopupPointInfoBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupPointInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupPointInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.popup_point_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupPointInfoBinding bind(@NonNull View rootView) {
    // With no children to look up, this explicit check is the only guard. A null root fails here
    // with the message rootView, not later at the cast or at first use.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast requires the inflated root to be a TextView; any other view type throws
    // ClassCastException.
    return new PopupPointInfoBinding((TextView) rootView);
  }
}
