/*
 * Holds typed references for the item_gen_image_template_placeholder layout, whose root is a
 * MaterialCardView containing one placeholder View. The inflate overloads create the layout and
 * hand the root to bind, which looks up the single child by ID and stores it with the root.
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
import com.google.android.material.card.MaterialCardView;

public final class ItemGenImageTemplatePlaceholderBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Refers to the same object as rootView, because bind takes it from the root view itself rather
   * than from a child lookup.
   */
  @NonNull
  public final MaterialCardView cardTemplatePlaceholder;

  @NonNull
  public final View viewTemplatePlaceholder;

  private ItemGenImageTemplatePlaceholderBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView cardTemplatePlaceholder, @NonNull View viewTemplatePlaceholder) {
    this.rootView = rootView;
    this.cardTemplatePlaceholder = cardTemplatePlaceholder;
    this.viewTemplatePlaceholder = viewTemplatePlaceholder;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGenImageTemplatePlaceholderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGenImageTemplatePlaceholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_gen_image_template_placeholder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGenImageTemplatePlaceholderBinding bind(@NonNull View rootView) {
    // This cast runs before any lookup, so a root that is not a MaterialCardView fails with
    // ClassCastException even when the child exists.
    MaterialCardView cardTemplatePlaceholder = (MaterialCardView) rootView;

    int id;
    missingId: {
      id = R.id.viewTemplatePlaceholder;
      View viewTemplatePlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (viewTemplatePlaceholder == null) {
        break missingId;
      }

      return new ItemGenImageTemplatePlaceholderBinding((MaterialCardView) rootView,
          cardTemplatePlaceholder, viewTemplatePlaceholder);
    }
    // Only viewTemplatePlaceholder can be missing here, so the message always names that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
