/*
 * Binds the search-bot screen layout: back button, title, a list, a search field, an empty-state
 * container and a nested shimmer sub-layout. inflate inflates the layout and passes its root to
 * bind. bind checks each required child by id in order, throws at the first missing one with its
 * resource name, and otherwise returns a binding whose fields never change.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;
import com.example.cca.views.custom.SafeEditText;

public final class ActivitySearchBotBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnBack;

  @NonNull
  public final TextView lblTitle;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final RecyclerView listView;

  /**
   * Same object as rootView, since bind casts the root instead of looking up a child.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final SafeEditText searchBar;

  @NonNull
  public final LinearLayout viewEmpty;

  /**
   * Holds the binding returned for the viewShimmer child, not the child view.
   */
  @NonNull
  public final ItemAiStoreAllShimmerBinding viewShimmer;

  private ActivitySearchBotBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnBack,
      @NonNull TextView lblTitle, @NonNull LinearLayout linearLayout,
      @NonNull RecyclerView listView, @NonNull ConstraintLayout main,
      @NonNull SafeEditText searchBar, @NonNull LinearLayout viewEmpty,
      @NonNull ItemAiStoreAllShimmerBinding viewShimmer) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.lblTitle = lblTitle;
    this.linearLayout = linearLayout;
    this.listView = listView;
    this.main = main;
    this.searchBar = searchBar;
    this.viewEmpty = viewEmpty;
    this.viewShimmer = viewShimmer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchBotBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchBotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so a given parent only supplies layout parameters. A true
    // attachToParent needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.activity_search_bot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchBotBinding bind(@NonNull View rootView) {
    int id;
    // A break from any failed lookup leaves id holding that lookup's resource id and skips to the
    // throw.
    missingId: {
      id = R.id.btnBack;
      Button btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.lblTitle;
      TextView lblTitle = ViewBindings.findChildViewById(rootView, id);
      if (lblTitle == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.listView;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      // This cast runs after the first four lookups. If those four succeed and the root is a
      // LinearLayout, it throws ClassCastException here even when searchBar is also missing.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.searchBar;
      SafeEditText searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.viewEmpty;
      LinearLayout viewEmpty = ViewBindings.findChildViewById(rootView, id);
      if (viewEmpty == null) {
        break missingId;
      }

      id = R.id.viewShimmer;
      View viewShimmer = ViewBindings.findChildViewById(rootView, id);
      if (viewShimmer == null) {
        break missingId;
      }
      // Reached only when viewShimmer was found. Exceptions from the nested bind are not caught
      // and leave this method as they are.
      ItemAiStoreAllShimmerBinding binding_viewShimmer = ItemAiStoreAllShimmerBinding.bind(viewShimmer);

      return new ActivitySearchBotBinding((ConstraintLayout) rootView, btnBack, lblTitle,
          linearLayout, listView, main, searchBar, viewEmpty, binding_viewShimmer);
    }
    // Reports the first missing child by resource name, not by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
