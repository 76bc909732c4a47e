/*
 * Binds the activity_conversations_new layout to typed fields for a Button, a MaterialTextView, a
 * RecyclerView, a SafeEditText, a SwipeRefreshLayout and a LinearLayout, along with the root
 * ConstraintLayout (held as both rootView and main) and a nested ItemAiStoreAllShimmerBinding.
 * inflate creates the tree and passes it to bind, which resolves each child id in order and builds
 * the instance only when none is missing. The nested binding is made inside bind from the view
 * found under R.id.viewShimmer, so callers reach that part of the layout through the viewShimmer
 * binding object rather than through a raw View.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;
import com.example.cca.views.custom.SafeEditText;
import com.google.android.material.textview.MaterialTextView;

public final class ActivityConversationsNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnBack;

  @NonNull
  public final MaterialTextView lblEmpty;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final SafeEditText searchBar;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final LinearLayout viewEmpty;

  /**
   * Holds a binding object, not a View; the view it wraps is the one found under R.id.viewShimmer.
   */
  @NonNull
  public final ItemAiStoreAllShimmerBinding viewShimmer;

  private ActivityConversationsNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnBack, @NonNull MaterialTextView lblEmpty, @NonNull RecyclerView listView,
      @NonNull ConstraintLayout main, @NonNull SafeEditText searchBar,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull LinearLayout viewEmpty,
      @NonNull ItemAiStoreAllShimmerBinding viewShimmer) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.lblEmpty = lblEmpty;
    this.listView = listView;
    this.main = main;
    this.searchBar = searchBar;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.viewEmpty = viewEmpty;
    this.viewShimmer = viewShimmer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConversationsNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConversationsNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies LayoutParams only. When attachToParent is true the root is added by hand, so
    // parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_conversations_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConversationsNewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.btnBack;
      Button btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.lblEmpty;
      MaterialTextView lblEmpty = ViewBindings.findChildViewById(rootView, id);
      if (lblEmpty == null) {
        break missingId;
      }

      id = R.id.listView;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      // main is the root itself, cast without a lookup, so it always equals getRoot().
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.searchBar;
      SafeEditText searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.viewEmpty;
      LinearLayout viewEmpty = ViewBindings.findChildViewById(rootView, id);
      if (viewEmpty == null) {
        break missingId;
      }

      id = R.id.viewShimmer;
      // Looked up as a plain View because it only serves as the root handed to the nested binding
      // below.
      View viewShimmer = ViewBindings.findChildViewById(rootView, id);
      if (viewShimmer == null) {
        break missingId;
      }
      // Any exception thrown inside ItemAiStoreAllShimmerBinding.bind propagates out of this
      // method before the outer object exists.
      ItemAiStoreAllShimmerBinding binding_viewShimmer = ItemAiStoreAllShimmerBinding.bind(viewShimmer);

      return new ActivityConversationsNewBinding((ConstraintLayout) rootView, btnBack, lblEmpty,
          listView, main, searchBar, swipeRefreshLayout, viewEmpty, binding_viewShimmer);
    }
    // Reports only the id held at the break. For example, a layout without searchBar gives a
    // message ending in id/searchBar even if later views are also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
