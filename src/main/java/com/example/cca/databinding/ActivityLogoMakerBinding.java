/*
 * Holds typed references to the views of the logo-maker screen layout, so callers reach each child
 * without repeated id lookups. A caller either inflates the layout through one of the inflate
 * overloads, which end in bind, or passes an already inflated root straight to bind. bind finds
 * each required child by id in a fixed order and builds an instance only when every lookup
 * succeeds. Otherwise it throws, naming the first id that was missing. All fields are final and
 * set once in the private constructor, so an instance never changes after bind returns.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.example.cca.views.custom.SafeEditText;
import com.google.android.material.button.MaterialButton;

/**
 * Instances come only from bind, because the constructor is private, so every field of a returned
 * binding is a view that bind found under that same root.
 */
public final class ActivityLogoMakerBinding implements ViewBinding {
  /**
   * Root of the inflated layout. bind casts the view it receives to ConstraintLayout, so a root of
   * any other type fails with a ClassCastException before an instance exists.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bottomBar;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final MaterialButton btnGenerate;

  @NonNull
  public final View dragHandler;

  @NonNull
  public final SafeEditText etBrandName;

  @NonNull
  public final ImageView ivPencil;

  @NonNull
  public final LinearLayout llContentOptions;

  @NonNull
  public final RecyclerView rvPalettes;

  @NonNull
  public final RecyclerView rvSingleColors;

  @NonNull
  public final RecyclerView rvStyles;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final ShimmerFrameLayout shimmerOptions;

  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final TextView tvCharCount;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only stores the views and runs no checks of its own. It relies on bind having found each
   * argument as non-null.
   */
  private ActivityLogoMakerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomBar, @NonNull ImageView btnBack,
      @NonNull MaterialButton btnGenerate, @NonNull View dragHandler,
      @NonNull SafeEditText etBrandName, @NonNull ImageView ivPencil,
      @NonNull LinearLayout llContentOptions, @NonNull RecyclerView rvPalettes,
      @NonNull RecyclerView rvSingleColors, @NonNull RecyclerView rvStyles,
      @NonNull NestedScrollView scrollView, @NonNull ShimmerFrameLayout shimmerOptions,
      @NonNull ConstraintLayout toolbar, @NonNull TextView tvCharCount, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.btnBack = btnBack;
    this.btnGenerate = btnGenerate;
    this.dragHandler = dragHandler;
    this.etBrandName = etBrandName;
    this.ivPencil = ivPencil;
    this.llContentOptions = llContentOptions;
    this.rvPalettes = rvPalettes;
    this.rvSingleColors = rvSingleColors;
    this.rvStyles = rvStyles;
    this.scrollView = scrollView;
    this.shimmerOptions = shimmerOptions;
    this.toolbar = toolbar;
    this.tvCharCount = tvCharCount;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attach, so the root gets no layout parameters
   * from a parent.
   */
  @NonNull
  public static ActivityLogoMakerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLogoMakerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attachToRoot false. A given parent only supplies layout
    // parameters for the root, and attaching is done by hand below, so the value passed to bind is
    // the layout root itself and not the parent.
    View root = inflater.inflate(R.layout.activity_logo_maker, parent, false);
    // Passing attachToParent true requires a non-null parent, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLogoMakerBinding bind(@NonNull View rootView) {
    // Each lookup writes its resource id here before searching, so when a lookup fails and breaks
    // out, id still names the view that was missing.
    int id;
    // Breaking out of this labelled block skips the constructor call and falls through to the
    // throw below. Only a run through all fifteen lookups reaches the return.
    missingId: {
      id = R.id.bottomBar;
      // findChildViewById returns null when no view under rootView has the id. The assignment
      // fixes the expected class, so a view of another class fails with a ClassCastException, not
      // the missing-id error.
      ConstraintLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      // Lookups run in this fixed order, so if both btnGenerate and tvTitle are absent, only
      // btnGenerate is reported.
      id = R.id.btnGenerate;
      MaterialButton btnGenerate = ViewBindings.findChildViewById(rootView, id);
      if (btnGenerate == null) {
        break missingId;
      }

      id = R.id.dragHandler;
      View dragHandler = ViewBindings.findChildViewById(rootView, id);
      if (dragHandler == null) {
        break missingId;
      }

      id = R.id.etBrandName;
      SafeEditText etBrandName = ViewBindings.findChildViewById(rootView, id);
      if (etBrandName == null) {
        break missingId;
      }

      id = R.id.ivPencil;
      ImageView ivPencil = ViewBindings.findChildViewById(rootView, id);
      if (ivPencil == null) {
        break missingId;
      }

      id = R.id.llContentOptions;
      LinearLayout llContentOptions = ViewBindings.findChildViewById(rootView, id);
      if (llContentOptions == null) {
        break missingId;
      }

      id = R.id.rvPalettes;
      RecyclerView rvPalettes = ViewBindings.findChildViewById(rootView, id);
      if (rvPalettes == null) {
        break missingId;
      }

      id = R.id.rvSingleColors;
      RecyclerView rvSingleColors = ViewBindings.findChildViewById(rootView, id);
      if (rvSingleColors == null) {
        break missingId;
      }

      id = R.id.rvStyles;
      RecyclerView rvStyles = ViewBindings.findChildViewById(rootView, id);
      if (rvStyles == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.shimmerOptions;
      ShimmerFrameLayout shimmerOptions = ViewBindings.findChildViewById(rootView, id);
      if (shimmerOptions == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvCharCount;
      TextView tvCharCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCharCount == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast only after all fifteen children are found, so a missing child is reported
      // ahead of a wrong root type.
      return new ActivityLogoMakerBinding((ConstraintLayout) rootView, bottomBar, btnBack,
          btnGenerate, dragHandler, etBrandName, ivPencil, llContentOptions, rvPalettes,
          rvSingleColors, rvStyles, scrollView, shimmerOptions, toolbar, tvCharCount, tvTitle);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message shows
    // readable id text instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
