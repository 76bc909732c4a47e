/*
 * Binds the item_search_ai_main_line layout, which has no child views with ids, so the binding
 * carries only its ConstraintLayout root. bind performs no child lookups and fails only on a null
 * or wrongly typed root.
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

public final class ItemSearchAiMainLineBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ItemSearchAiMainLineBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchAiMainLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchAiMainLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done by hand, and attachToParent true
    // with a null parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_search_ai_main_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchAiMainLineBinding bind(@NonNull View rootView) {
    // With no children to resolve, this null check on the root is the only missing-view failure
    // bind can raise.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a ConstraintLayout.
    return new ItemSearchAiMainLineBinding((ConstraintLayout) rootView);
  }
}
