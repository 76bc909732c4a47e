/*
 * Binds the views of the item_ai_store_recent_view layout to typed fields so callers can reach
 * them without repeated lookups. Both inflate overloads build the view tree and pass its root to
 * bind. bind looks up the three required children in a fixed order and builds the binding only
 * when all of them are found. Otherwise it throws, naming the resource of the first missing ID.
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

public final class ItemAiStoreRecentViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnSeeAll;

  @NonNull
  public final RecyclerView carouselView;

  @NonNull
  public final TextView lblTitle;

  private ItemAiStoreRecentViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnSeeAll, @NonNull RecyclerView carouselView,
      @NonNull TextView lblTitle) {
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
  public static ItemAiStoreRecentViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching, so the root gets no layout
    // params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAiStoreRecentViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. parent, when given, only supplies layout params.
    // Attaching is done by the explicit addView below, so the root is added at most once.
    View root = inflater.inflate(R.layout.item_ai_store_recent_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAiStoreRecentViewBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up id so a missing view can be reported by name.
    int id;
    // Any null lookup breaks out of this block and skips the constructor. If btnSeeAll and
    // lblTitle are both missing, id still holds btnSeeAll's ID, so the message names the first
    // missing view in lookup order.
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

      return new ItemAiStoreRecentViewBinding((ConstraintLayout) rootView, btnSeeAll, carouselView,
          lblTitle);
    }
    // Reached only through a break. getResourceName turns the numeric ID held in id into a
    // readable name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
