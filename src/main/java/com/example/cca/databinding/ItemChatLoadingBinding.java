/*
 * Wraps the item_chat_loading layout, whose only bound view is its ConstraintLayout root; inflate
 * builds the tree and bind wraps the root without looking up any child, so no missing-id error can
 * occur here.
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

public final class ItemChatLoadingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ItemChatLoadingBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_chat_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatLoadingBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      // A cast of null succeeds, so without this check a null root would be stored and later
      // returned by getRoot.
      throw new NullPointerException("rootView");
    }

    // The root must be a ConstraintLayout; any other view type makes this cast throw
    // ClassCastException.
    return new ItemChatLoadingBinding((ConstraintLayout) rootView);
  }
}
