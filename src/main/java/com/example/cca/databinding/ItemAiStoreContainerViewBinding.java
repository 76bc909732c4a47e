/*
 * Wraps the item_ai_store_container_view layout, whose root LinearLayout is itself the container.
 * No child lookups are needed, so bind cannot fail for a missing view.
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

public final class ItemAiStoreContainerViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout viewContainer;

  private ItemAiStoreContainerViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout viewContainer) {
    this.rootView = rootView;
    this.viewContainer = viewContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAiStoreContainerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAiStoreContainerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_ai_store_container_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAiStoreContainerViewBinding bind(@NonNull View rootView) {
    // An explicit null check is used because there is no child lookup to fail first; it throws
    // with the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // viewContainer and the root are the same object, so getRoot() and viewContainer always return
    // one view. A root that is not a LinearLayout throws ClassCastException here.
    LinearLayout viewContainer = (LinearLayout) rootView;

    return new ItemAiStoreContainerViewBinding((LinearLayout) rootView, viewContainer);
  }
}
