/*
 * Collects typed references to the fragment_ai_store layout: an app bar with a collapsing toolbar,
 * a search button, two frame containers, a linear layout, a ViewPager2 and a nested shimmer
 * layout. inflate builds the tree and passes it to bind. bind finds the children in a fixed order
 * and throws, naming the first missing one, before anything is constructed. The shimmer child is
 * not stored as a plain view but wrapped in its own binding object, so callers reach its inner
 * views through viewShimmer. All fields are final and tied to the single root returned by getRoot.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.example.cca.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class FragmentAiStoreBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final Button btnSearch;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final FrameLayout highlightContainer;

  @NonNull
  public final LinearLayout linearLayout4;

  @NonNull
  public final FrameLayout topicContainer;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final ItemAiStoreShimmerBinding viewShimmer;

  private FragmentAiStoreBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull Button btnSearch,
      @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull FrameLayout highlightContainer,
      @NonNull LinearLayout linearLayout4, @NonNull FrameLayout topicContainer,
      @NonNull ViewPager2 viewPager, @NonNull ItemAiStoreShimmerBinding viewShimmer) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.btnSearch = btnSearch;
    this.collapsingToolbar = collapsingToolbar;
    this.highlightContainer = highlightContainer;
    this.linearLayout4 = linearLayout4;
    this.topicContainer = topicContainer;
    this.viewPager = viewPager;
    this.viewShimmer = viewShimmer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAiStoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAiStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching, so the return value is the layout root. If
    // attachToParent is true, addView is then called, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_ai_store, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAiStoreBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's ID.
    int id;
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.btnSearch;
      Button btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.collapsingToolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.highlightContainer;
      FrameLayout highlightContainer = ViewBindings.findChildViewById(rootView, id);
      if (highlightContainer == null) {
        break missingId;
      }

      id = R.id.linearLayout4;
      LinearLayout linearLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout4 == null) {
        break missingId;
      }

      id = R.id.topicContainer;
      FrameLayout topicContainer = ViewBindings.findChildViewById(rootView, id);
      if (topicContainer == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.viewShimmer;
      // Looked up as a plain View because only its presence is checked here. The typed wrapping
      // happens on the next step.
      View viewShimmer = ViewBindings.findChildViewById(rootView, id);
      if (viewShimmer == null) {
        break missingId;
      }
      // Runs after the viewShimmer null check, so the nested bind never receives null. Any
      // exception it throws for its own missing children propagates out of this bind unchanged,
      // since nothing here catches it.
      ItemAiStoreShimmerBinding binding_viewShimmer = ItemAiStoreShimmerBinding.bind(viewShimmer);

      // The cast requires a ConstraintLayout root.
      return new FragmentAiStoreBinding((ConstraintLayout) rootView, appBarLayout, btnSearch,
          collapsingToolbar, highlightContainer, linearLayout4, topicContainer, viewPager,
          binding_viewShimmer);
    }
    // Example: if appBarLayout through viewPager are found but viewShimmer is not, id is
    // R.id.viewShimmer and the message names it. In that case the nested binding is never created.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
