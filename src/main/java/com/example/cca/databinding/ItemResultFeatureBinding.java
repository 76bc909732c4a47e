/*
 * Binds the item_result_feature layout's btnCopy and lblResult views to typed fields. Both inflate
 * overloads route through bind, which looks up the two children under the root in a fixed order.
 * It then wraps them with the root, cast to ConstraintLayout, in an object whose fields never
 * change after construction. A missing child ends in a NullPointerException that names that
 * child's resource.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;

public final class ItemResultFeatureBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout btnCopy;

  @NonNull
  public final TextView lblResult;

  private ItemResultFeatureBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout btnCopy, @NonNull TextView lblResult) {
    this.rootView = rootView;
    this.btnCopy = btnCopy;
    this.lblResult = lblResult;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemResultFeatureBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent leaves the inflated root without parent-derived layout params until some
    // caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemResultFeatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false here so the parent only supplies layout params; the add below is
    // what actually inserts the view.
    View root = inflater.inflate(R.layout.item_result_feature, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemResultFeatureBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.btnCopy;
      LinearLayout btnCopy = ViewBindings.findChildViewById(rootView, id);
      if (btnCopy == null) {
        break missingId;
      }

      id = R.id.lblResult;
      TextView lblResult = ViewBindings.findChildViewById(rootView, id);
      if (lblResult == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new ItemResultFeatureBinding((ConstraintLayout) rootView, btnCopy, lblResult);
    }
    // When btnCopy is absent the lookup stops there, so the reported name is btnCopy even if
    // lblResult is also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
