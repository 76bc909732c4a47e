/*
 * Holds typed references to the views of the tattoo-maker screen layout. Callers either inflate
 * the layout, which ends in bind, or pass an existing root to bind. bind searches for each
 * required child by id in a fixed order and returns a binding only when all thirteen are found.
 * Otherwise it throws, naming the first missing id. The fields are final and set once by the
 * private constructor, so a binding keeps the same views for its whole life.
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
 * Only bind creates instances, because the constructor is private, so all views in one binding
 * come from the same root.
 */
public final class ActivityTattooMakerBinding implements ViewBinding {
  /**
   * Layout root, returned by getRoot. bind casts it to ConstraintLayout only after every child is
   * found, so a missing child is reported before a wrong root type.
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
  public final SafeEditText etDescription;

  @NonNull
  public final LinearLayout llContentOptions;

  @NonNull
  public final RecyclerView rvPalettes;

  @NonNull
  public final RecyclerView rvPositions;

  @NonNull
  public final RecyclerView rvStyles;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final ShimmerFrameLayout shimmerOptions;

  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final TextView tvTitle;

  /**
   * Stores the found views without checks, relying on bind never passing a null one.
   */
  private ActivityTattooMakerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomBar, @NonNull ImageView btnBack,
      @NonNull MaterialButton btnGenerate, @NonNull View dragHandler,
      @NonNull SafeEditText etDescription, @NonNull LinearLayout llContentOptions,
      @NonNull RecyclerView rvPalettes, @NonNull RecyclerView rvPositions,
      @NonNull RecyclerView rvStyles, @NonNull NestedScrollView scrollView,
      @NonNull ShimmerFrameLayout shimmerOptions, @NonNull ConstraintLayout toolbar,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.btnBack = btnBack;
    this.btnGenerate = btnGenerate;
    this.dragHandler = dragHandler;
    this.etDescription = etDescription;
    this.llContentOptions = llContentOptions;
    this.rvPalettes = rvPalettes;
    this.rvPositions = rvPositions;
    this.rvStyles = rvStyles;
    this.scrollView = scrollView;
    this.shimmerOptions = shimmerOptions;
    this.toolbar = toolbar;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTattooMakerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the root gets no layout parameters from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTattooMakerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attachToRoot false, so the returned view is the layout root that bind
    // expects. A given parent only supplies layout parameters.
    View root = inflater.inflate(R.layout.activity_tattoo_maker, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTattooMakerBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a failed lookup it still holds the id that was missing.
    int id;
    // Any failed lookup breaks out of this labelled block to the throw. The return is reached only
    // when every lookup succeeds.
    missingId: {
      id = R.id.bottomBar;
      // Returns null when no view under rootView carries the id. A view of a different class fails
      // with ClassCastException at this assignment instead.
      ConstraintLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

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

      // Lookups run in a fixed order, so with etDescription and rvPositions both absent, the error
      // names etDescription.
      id = R.id.etDescription;
      SafeEditText etDescription = ViewBindings.findChildViewById(rootView, id);
      if (etDescription == null) {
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

      id = R.id.rvPositions;
      RecyclerView rvPositions = ViewBindings.findChildViewById(rootView, id);
      if (rvPositions == null) {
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

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast comes last, after all thirteen children are found.
      return new ActivityTattooMakerBinding((ConstraintLayout) rootView, bottomBar, btnBack,
          btnGenerate, dragHandler, etDescription, llContentOptions, rvPalettes, rvPositions,
          rvStyles, scrollView, shimmerOptions, toolbar, tvTitle);
    }
    // getResourceName turns the numeric id into its package:type/entry text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
