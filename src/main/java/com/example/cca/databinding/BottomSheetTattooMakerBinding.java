/*
 * Gives typed references to the views of the tattoo-maker bottom sheet layout, so callers reach
 * them without repeated lookups. Callers get an instance from either inflate overload, which
 * builds the layout and hands its root to bind, or from bind directly when the hierarchy already
 * exists. bind looks up all thirteen child views by ID in a fixed order and calls the constructor
 * only once every one is found, so no public field is ever null. The first absent ID stops the
 * lookup and is reported by resource name in a NullPointerException.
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

public final class BottomSheetTattooMakerBinding implements ViewBinding {
  /**
   * Top-level view of the layout, kept private and returned by getRoot, which narrows the
   * ViewBinding return type to ConstraintLayout.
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
   * Private, so an instance comes only from bind, which has already null-checked every argument it
   * passes here.
   */
  private BottomSheetTattooMakerBinding(@NonNull ConstraintLayout rootView,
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

  /**
   * With no parent the inflater cannot turn the root's layout_ attributes into layout params, and
   * nothing is attached, so the caller must add getRoot() to a container itself.
   */
  @NonNull
  public static BottomSheetTattooMakerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetTattooMakerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so layout params can be built from it. False is passed because
    // then the inflater returns the inflated root rather than the parent, which is the view bind
    // needs. Attaching happens separately on the next step.
    View root = inflater.inflate(R.layout.bottom_sheet_tattoo_maker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetTattooMakerBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Each failed lookup breaks out of this labelled block to the error path after it. The block
    // ends in a return, so control never falls through to the throw after a successful bind.
    missingId: {
      id = R.id.bottomBar;
      // ViewBindings.findChildViewById searches the root's descendants. The result is cast to the
      // local variable's type at this call, so a view of a different class under this ID fails
      // with ClassCastException here.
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

      // The cast requires the layout's root element to be a ConstraintLayout, otherwise it throws
      // ClassCastException. The arguments follow the constructor's parameter order.
      return new BottomSheetTattooMakerBinding((ConstraintLayout) rootView, bottomBar, btnBack,
          btnGenerate, dragHandler, etDescription, llContentOptions, rvPalettes, rvPositions,
          rvStyles, scrollView, shimmerOptions, toolbar, tvTitle);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its
    // package:type/entry name. For example, if tvTitle is the missing view, the message ends in
    // id/tvTitle.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing keeps the fields' @NonNull contract: a binding is never returned with a view
    // absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
