/*
 * Binds the item_template_view layout's single required child, lblContent, typed as
 * AppCompatTextView. Either inflate overload inflates the layout and then calls bind. bind finds
 * the child under the root, casts the root to ConstraintLayout and returns the holder. If
 * lblContent is missing, bind throws instead of returning.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;

public final class ItemTemplateViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView lblContent;

  private ItemTemplateViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView lblContent) {
    this.rootView = rootView;
    this.lblContent = lblContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTemplateViewBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no layout params are built from a container for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTemplateViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the inflater uses the parent only to build layout params; the explicit
    // add follows when requested.
    View root = inflater.inflate(R.layout.item_template_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTemplateViewBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.lblContent;
      // The found view is cast to AppCompatTextView on assignment, so a view with this id of
      // another type throws ClassCastException.
      AppCompatTextView lblContent = ViewBindings.findChildViewById(rootView, id);
      if (lblContent == null) {
        break missingId;
      }

      // Requires the layout's root to be a ConstraintLayout.
      return new ItemTemplateViewBinding((ConstraintLayout) rootView, lblContent);
    }
    // getResourceName turns the numeric id back into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
