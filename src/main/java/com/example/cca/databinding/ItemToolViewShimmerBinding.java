/*
 * Binds the four placeholder views of the item_tool_view_shimmer layout, whose root is a
 * ShimmerFrameLayout. inflate creates the root detached, attaches it only on request and hands it
 * to bind. bind searches under the root for each id in turn and throws on the first absent one.
 * The four fields are typed as plain View, so anything beyond View methods needs a cast by the
 * caller.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;
import com.facebook.shimmer.ShimmerFrameLayout;

public final class ItemToolViewShimmerBinding implements ViewBinding {
  /**
   * Typed as ShimmerFrameLayout so callers reach that class's methods through getRoot without
   * casting.
   */
  @NonNull
  private final ShimmerFrameLayout rootView;

  @NonNull
  public final View shimmerDesc1;

  @NonNull
  public final View shimmerDesc2;

  @NonNull
  public final View shimmerIcon;

  @NonNull
  public final View shimmerTitle;

  private ItemToolViewShimmerBinding(@NonNull ShimmerFrameLayout rootView,
      @NonNull View shimmerDesc1, @NonNull View shimmerDesc2, @NonNull View shimmerIcon,
      @NonNull View shimmerTitle) {
    this.rootView = rootView;
    this.shimmerDesc1 = shimmerDesc1;
    this.shimmerDesc2 = shimmerDesc2;
    this.shimmerIcon = shimmerIcon;
    this.shimmerTitle = shimmerTitle;
  }

  @Override
  @NonNull
  public ShimmerFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemToolViewShimmerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemToolViewShimmerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here; attachToParent true requires a
    // non-null parent or addView throws.
    View root = inflater.inflate(R.layout.item_tool_view_shimmer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemToolViewShimmerBinding bind(@NonNull View rootView) {
    // Searched in the order desc1, desc2, icon, title. If several are missing, the exception
    // reports only the first, because id is not changed after the break.
    int id;
    missingId: {
      id = R.id.shimmerDesc1;
      View shimmerDesc1 = ViewBindings.findChildViewById(rootView, id);
      if (shimmerDesc1 == null) {
        break missingId;
      }

      id = R.id.shimmerDesc2;
      View shimmerDesc2 = ViewBindings.findChildViewById(rootView, id);
      if (shimmerDesc2 == null) {
        break missingId;
      }

      id = R.id.shimmerIcon;
      View shimmerIcon = ViewBindings.findChildViewById(rootView, id);
      if (shimmerIcon == null) {
        break missingId;
      }

      id = R.id.shimmerTitle;
      View shimmerTitle = ViewBindings.findChildViewById(rootView, id);
      if (shimmerTitle == null) {
        break missingId;
      }

      // Reached only when all four lookups return a view; a root that is not a ShimmerFrameLayout
      // fails at this cast.
      return new ItemToolViewShimmerBinding((ShimmerFrameLayout) rootView, shimmerDesc1,
          shimmerDesc2, shimmerIcon, shimmerTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
