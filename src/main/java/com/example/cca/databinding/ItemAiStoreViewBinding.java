/*
 * Binds the views of the item_ai_store_view layout to typed fields: a root ConstraintLayout plus
 * two TextViews and a RecyclerView. inflate creates the tree and hands the root to bind. bind
 * checks each required child in turn and returns a binding only when none is missing. Otherwise it
 * throws a NullPointerException naming the missing ID.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;

public final class ItemAiStoreViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnSeeAll;

  @NonNull
  public final RecyclerView carouselView;

  @NonNull
  public final TextView lblTitle;

  private ItemAiStoreViewBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnSeeAll,
      @NonNull RecyclerView carouselView, @NonNull TextView lblTitle) {
    this.rootView = rootView;
    this.btnSeeAll = btnSeeAll;
    this.carouselView = carouselView;
    this.lblTitle = lblTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAiStoreViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the view comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAiStoreViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed here whatever attachToParent says. A non-null parent is then used only for
    // layout params, and the addView below performs the single attach when asked.
    View root = inflater.inflate(R.layout.item_ai_store_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAiStoreViewBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up id so a missing view can be reported by name.
    int id;
    // Lookups run in the order btnSeeAll, carouselView, lblTitle. The first null one ends the
    // block, and id is left holding that view's ID.
    missingId: {
      id = R.id.btnSeeAll;
      TextView btnSeeAll = ViewBindings.findChildViewById(rootView, id);
      if (btnSeeAll == null) {
        break missingId;
      }

      id = R.id.carouselView;
      RecyclerView carouselView = ViewBindings.findChildViewById(rootView, id);
      if (carouselView == null) {
        break missingId;
      }

      id = R.id.lblTitle;
      TextView lblTitle = ViewBindings.findChildViewById(rootView, id);
      if (lblTitle == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded, so every field handed to the constructor is
      // non-null.
      return new ItemAiStoreViewBinding((ConstraintLayout) rootView, btnSeeAll, carouselView,
          lblTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The exception carries the resource name of the ID held in id, not its number.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
