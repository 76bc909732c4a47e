/*
 * Holds typed references to the views of the view_onboarding_4 layout, so callers can reach them
 * without repeated id lookups. Either inflate overload builds the view tree from that layout and
 * passes its root to bind. bind looks up each required child by id and stops with a
 * NullPointerException naming the first id it cannot find; otherwise it creates one instance
 * holding all of the views. Callers place getRoot() on screen and use the public fields to reach
 * the image grid, the four sample frames and images, the overlay, the two text views and the two
 * LinearLayouts.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class ViewOnboarding4Binding implements ViewBinding {
  /**
   * Root of the inflated layout. It is private and reached only through getRoot, which is how the
   * ViewBinding interface exposes it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field is final and set once by the constructor, so it keeps referring to the view
   * found when bind ran on this root.
   */
  @NonNull
  public final ConstraintLayout containerImageGrid;

  @NonNull
  public final FrameLayout frameAstronaut;

  @NonNull
  public final FrameLayout frameCat;

  @NonNull
  public final FrameLayout frameElf;

  @NonNull
  public final FrameLayout frameFire;

  @NonNull
  public final View gradientOverlay;

  @NonNull
  public final ShapeableImageView imgSampleAstronaut;

  @NonNull
  public final ShapeableImageView imgSampleCat;

  @NonNull
  public final ShapeableImageView imgSampleElf;

  @NonNull
  public final ShapeableImageView imgSampleFire;

  @NonNull
  public final TextView tvSubtitleImageGen;

  @NonNull
  public final TextView tvTitleImageGen;

  @NonNull
  public final LinearLayout viewImg1;

  @NonNull
  public final LinearLayout viewImg2;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null
   * before calling here.
   */
  private ViewOnboarding4Binding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerImageGrid, @NonNull FrameLayout frameAstronaut,
      @NonNull FrameLayout frameCat, @NonNull FrameLayout frameElf, @NonNull FrameLayout frameFire,
      @NonNull View gradientOverlay, @NonNull ShapeableImageView imgSampleAstronaut,
      @NonNull ShapeableImageView imgSampleCat, @NonNull ShapeableImageView imgSampleElf,
      @NonNull ShapeableImageView imgSampleFire, @NonNull TextView tvSubtitleImageGen,
      @NonNull TextView tvTitleImageGen, @NonNull LinearLayout viewImg1,
      @NonNull LinearLayout viewImg2) {
    this.rootView = rootView;
    this.containerImageGrid = containerImageGrid;
    this.frameAstronaut = frameAstronaut;
    this.frameCat = frameCat;
    this.frameElf = frameElf;
    this.frameFire = frameFire;
    this.gradientOverlay = gradientOverlay;
    this.imgSampleAstronaut = imgSampleAstronaut;
    this.imgSampleCat = imgSampleCat;
    this.imgSampleElf = imgSampleElf;
    this.imgSampleFire = imgSampleFire;
    this.tvSubtitleImageGen = tvSubtitleImageGen;
    this.tvTitleImageGen = tvTitleImageGen;
    this.viewImg1 = viewImg1;
    this.viewImg2 = viewImg2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached; the caller must add getRoot() to a view hierarchy itself.
   */
  @NonNull
  public static ViewOnboarding4Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOnboarding4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater resolve the root's layout params against that container,
    // while false stops it from attaching; attaching happens below, and only on request.
    View root = inflater.inflate(R.layout.view_onboarding_4, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOnboarding4Binding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so that, after a break, it still holds the id whose
    // lookup just failed and can name that view in the error.
    int id;
    missingId: {
      // Lookups run in a fixed order and stop at the first miss. For example, if
      // containerImageGrid and frameAstronaut are found but frameCat is not, the break leaves id
      // equal to R.id.frameCat, only that name is reported, and frameElf and the later views are
      // never looked up.
      id = R.id.containerImageGrid;
      ConstraintLayout containerImageGrid = ViewBindings.findChildViewById(rootView, id);
      if (containerImageGrid == null) {
        break missingId;
      }

      id = R.id.frameAstronaut;
      FrameLayout frameAstronaut = ViewBindings.findChildViewById(rootView, id);
      if (frameAstronaut == null) {
        break missingId;
      }

      id = R.id.frameCat;
      FrameLayout frameCat = ViewBindings.findChildViewById(rootView, id);
      if (frameCat == null) {
        break missingId;
      }

      id = R.id.frameElf;
      FrameLayout frameElf = ViewBindings.findChildViewById(rootView, id);
      if (frameElf == null) {
        break missingId;
      }

      id = R.id.frameFire;
      FrameLayout frameFire = ViewBindings.findChildViewById(rootView, id);
      if (frameFire == null) {
        break missingId;
      }

      id = R.id.gradientOverlay;
      View gradientOverlay = ViewBindings.findChildViewById(rootView, id);
      if (gradientOverlay == null) {
        break missingId;
      }

      id = R.id.imgSampleAstronaut;
      ShapeableImageView imgSampleAstronaut = ViewBindings.findChildViewById(rootView, id);
      if (imgSampleAstronaut == null) {
        break missingId;
      }

      id = R.id.imgSampleCat;
      ShapeableImageView imgSampleCat = ViewBindings.findChildViewById(rootView, id);
      if (imgSampleCat == null) {
        break missingId;
      }

      id = R.id.imgSampleElf;
      ShapeableImageView imgSampleElf = ViewBindings.findChildViewById(rootView, id);
      if (imgSampleElf == null) {
        break missingId;
      }

      id = R.id.imgSampleFire;
      ShapeableImageView imgSampleFire = ViewBindings.findChildViewById(rootView, id);
      if (imgSampleFire == null) {
        break missingId;
      }

      id = R.id.tvSubtitleImageGen;
      TextView tvSubtitleImageGen = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitleImageGen == null) {
        break missingId;
      }

      id = R.id.tvTitleImageGen;
      TextView tvTitleImageGen = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleImageGen == null) {
        break missingId;
      }

      id = R.id.view_img_1;
      LinearLayout viewImg1 = ViewBindings.findChildViewById(rootView, id);
      if (viewImg1 == null) {
        break missingId;
      }

      id = R.id.view_img_2;
      LinearLayout viewImg2 = ViewBindings.findChildViewById(rootView, id);
      if (viewImg2 == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded. The cast assumes the layout's root is a
      // ConstraintLayout and throws ClassCastException if it is not.
      return new ViewOnboarding4Binding((ConstraintLayout) rootView, containerImageGrid,
          frameAstronaut, frameCat, frameElf, frameFire, gradientOverlay, imgSampleAstronaut,
          imgSampleCat, imgSampleElf, imgSampleFire, tvSubtitleImageGen, tvTitleImageGen, viewImg1,
          viewImg2);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message says
    // which view the layout lacks rather than showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
