/*
 * Binds the item_preview_image_search_ai layout, exposing a Lottie animation view, a background
 * image and a ZoomImageView as fields. Inflation and direct binding both end in bind, which finds
 * the three children by id, fails on the first one absent, and builds the binding only when all
 * are present.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.example.cca.R;
import com.example.cca.thirdparty.ZoomImageView;

public final class ItemPreviewImageSearchAiBinding implements ViewBinding {
  /**
   * Root of the layout, cast to ConstraintLayout when bound.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView aniLottie;

  @NonNull
  public final ImageView imgBG;

  @NonNull
  public final ZoomImageView imgGenAI;

  private ItemPreviewImageSearchAiBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView aniLottie, @NonNull ImageView imgBG,
      @NonNull ZoomImageView imgGenAI) {
    this.rootView = rootView;
    this.aniLottie = aniLottie;
    this.imgBG = imgBG;
    this.imgGenAI = imgGenAI;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPreviewImageSearchAiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPreviewImageSearchAiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so layout params are computed from it; attaching happens
    // separately below, and attachToParent true with a null parent ends in a NullPointerException
    // at addView.
    View root = inflater.inflate(R.layout.item_preview_image_search_ai, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPreviewImageSearchAiBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run aniLottie, imgBG, imgGenAI; the first null result leaves the labelled block, and
    // id then names that missing view in the exception.
    missingId: {
      id = R.id.aniLottie;
      LottieAnimationView aniLottie = ViewBindings.findChildViewById(rootView, id);
      if (aniLottie == null) {
        break missingId;
      }

      id = R.id.imgBG;
      ImageView imgBG = ViewBindings.findChildViewById(rootView, id);
      if (imgBG == null) {
        break missingId;
      }

      id = R.id.imgGenAI;
      ZoomImageView imgGenAI = ViewBindings.findChildViewById(rootView, id);
      if (imgGenAI == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if the layout's top view is not a
      // ConstraintLayout.
      return new ItemPreviewImageSearchAiBinding((ConstraintLayout) rootView, aniLottie, imgBG,
          imgGenAI);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
