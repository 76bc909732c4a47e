/*
 * Binds item_list_items, a ConstraintLayout root containing a RecyclerView, and exposes the root a
 * second time as viewContainer. inflate creates the tree, and bind resolves the one child by ID.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;

public final class ItemListItemsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView listItems;

  @NonNull
  public final ConstraintLayout viewContainer;

  private ItemListItemsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView listItems, @NonNull ConstraintLayout viewContainer) {
    this.rootView = rootView;
    this.listItems = listItems;
    this.viewContainer = viewContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListItemsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_list_items, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListItemsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The resource ID uses the name list_items while the field is listItems, so the thrown
      // message shows list_items when the view is missing.
      id = R.id.list_items;
      RecyclerView listItems = ViewBindings.findChildViewById(rootView, id);
      if (listItems == null) {
        break missingId;
      }

      // viewContainer is not a separate child: it is the root cast again, so viewContainer and
      // getRoot() return the same view.
      ConstraintLayout viewContainer = (ConstraintLayout) rootView;

      return new ItemListItemsBinding((ConstraintLayout) rootView, listItems, viewContainer);
    }
    // Only list_items can reach here, because it is the single lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
