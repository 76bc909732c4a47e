/*
 * Binds the item_search_ai_loading layout, exposing a title text view and a shimmer container.
 * Both inflate paths end in bind, which looks the two children up by id in turn, throws naming the
 * first one missing, and otherwise builds the binding around the ConstraintLayout root.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;
import com.facebook.shimmer.ShimmerFrameLayout;

public final class ItemSearchAiLoadingBinding implements ViewBinding {
  /**
   * The layout's root, typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView lblTitle;

  @NonNull
  public final ShimmerFrameLayout shimmerViewContainer;

  private ItemSearchAiLoadingBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView lblTitle, @NonNull ShimmerFrameLayout shimmerViewContainer) {
    this.rootView = rootView;
    this.lblTitle = lblTitle;
    this.shimmerViewContainer = shimmerViewContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchAiLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchAiLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to size the view; it is added below only when attachToParent is
    // true, and a null parent then throws a NullPointerException.
    View root = inflater.inflate(R.layout.item_search_ai_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchAiLoadingBinding bind(@NonNull View rootView) {
    int id;
    // lblTitle is checked before the shimmer container, so if both are missing the message names
    // lblTitle.
    missingId: {
      id = R.id.lblTitle;
      TextView lblTitle = ViewBindings.findChildViewById(rootView, id);
      if (lblTitle == null) {
        break missingId;
      }

      // The resource id is snake_case while the field is camelCase; a missing view is reported as
      // shimmer_view_container.
      id = R.id.shimmer_view_container;
      ShimmerFrameLayout shimmerViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (shimmerViewContainer == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new ItemSearchAiLoadingBinding((ConstraintLayout) rootView, lblTitle,
          shimmerViewContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
