/*
 * Wraps the item_ai_store_shimmer layout and exposes its ConstraintLayout root and one
 * ShimmerFrameLayout child. Its structure matches ItemAiStoreAllShimmerBinding; only the layout it
 * inflates differs.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;
import com.facebook.shimmer.ShimmerFrameLayout;

public final class ItemAiStoreShimmerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found by the id shimmer_view_container, which must sit below the root rather than on the root
   * itself.
   */
  @NonNull
  public final ShimmerFrameLayout shimmerViewContainer;

  private ItemAiStoreShimmerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShimmerFrameLayout shimmerViewContainer) {
    this.rootView = rootView;
    this.shimmerViewContainer = shimmerViewContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAiStoreShimmerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the root is added with addView
   * after inflation rather than by the inflater.
   */
  @NonNull
  public static ItemAiStoreShimmerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_ai_store_shimmer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAiStoreShimmerBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    // If the shimmer child is absent, control skips the return and reaches the throw with id still
    // set to shimmer_view_container.
    missingId: {
      id = R.id.shimmer_view_container;
      ShimmerFrameLayout shimmerViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (shimmerViewContainer == null) {
        break missingId;
      }

      // The cast needs the root view to be a ConstraintLayout, or it throws ClassCastException.
      return new ItemAiStoreShimmerBinding((ConstraintLayout) rootView, shimmerViewContainer);
    }
    // getResourceName yields the id's full resource name, which the message appends after its
    // fixed prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
