/*
 * Binds the item_search_ai_main_related layout, exposing a title text view and an inner
 * LinearLayout container. Inflation goes through bind, which finds the title and then the
 * container by id, throws naming the first missing one, and otherwise builds the binding on the
 * LinearLayout root.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;

public final class ItemSearchAiMainRelatedBinding implements ViewBinding {
  /**
   * The root LinearLayout, distinct from the inner viewContainer.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView lblTitle;

  /**
   * A LinearLayout under the root, looked up by its own id.
   */
  @NonNull
  public final LinearLayout viewContainer;

  private ItemSearchAiMainRelatedBinding(@NonNull LinearLayout rootView,
      @NonNull TextView lblTitle, @NonNull LinearLayout viewContainer) {
    this.rootView = rootView;
    this.lblTitle = lblTitle;
    this.viewContainer = viewContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchAiMainRelatedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchAiMainRelatedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so layout params come from the parent; with attachToParent true and a null
    // parent, addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.item_search_ai_main_related, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchAiMainRelatedBinding bind(@NonNull View rootView) {
    int id;
    // lblTitle is checked first, so it is named in the message if both children are absent.
    missingId: {
      id = R.id.lblTitle;
      TextView lblTitle = ViewBindings.findChildViewById(rootView, id);
      if (lblTitle == null) {
        break missingId;
      }

      id = R.id.viewContainer;
      LinearLayout viewContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewContainer == null) {
        break missingId;
      }

      // ClassCastException here means the root is not a LinearLayout.
      return new ItemSearchAiMainRelatedBinding((LinearLayout) rootView, lblTitle, viewContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
