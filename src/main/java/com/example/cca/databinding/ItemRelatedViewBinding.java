/*
 * Binds the item_related_view layout, whose FrameLayout root holds a single TextView reached
 * through lblContent. Inflation passes through bind, which finds that text view by id and throws
 * if it is missing.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;

public final class ItemRelatedViewBinding implements ViewBinding {
  /**
   * Root FrameLayout, returned by getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView lblContent;

  private ItemRelatedViewBinding(@NonNull FrameLayout rootView, @NonNull TextView lblContent) {
    this.rootView = rootView;
    this.lblContent = lblContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRelatedViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRelatedViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so layout params still come from the parent; attachToParent true
    // with a null parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_related_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRelatedViewBinding bind(@NonNull View rootView) {
    int id;
    // With one required child, the only id that can reach the exception message is lblContent,
    // reported in the form com.example.cca:id/lblContent.
    missingId: {
      id = R.id.lblContent;
      TextView lblContent = ViewBindings.findChildViewById(rootView, id);
      if (lblContent == null) {
        break missingId;
      }

      // ClassCastException here means the root is not a FrameLayout.
      return new ItemRelatedViewBinding((FrameLayout) rootView, lblContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
