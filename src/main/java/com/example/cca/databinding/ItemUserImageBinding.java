/*
 * Wraps R.layout.item_user_image, whose root view is itself the photo, so rootView and
 * imgUserPhoto hold the same ShapeableImageView. inflate creates the view and passes it to bind,
 * which only casts it; with no child lookup there is no missing-id failure.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.cca.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class ItemUserImageBinding implements ViewBinding {
  @NonNull
  private final ShapeableImageView rootView;

  @NonNull
  public final ShapeableImageView imgUserPhoto;

  private ItemUserImageBinding(@NonNull ShapeableImageView rootView,
      @NonNull ShapeableImageView imgUserPhoto) {
    this.rootView = rootView;
    this.imgUserPhoto = imgUserPhoto;
  }

  @Override
  @NonNull
  public ShapeableImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUserImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUserImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_user_image, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUserImageBinding bind(@NonNull View rootView) {
    // Since nothing is looked up, this explicit check is what turns a null root into a
    // NullPointerException labelled rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    ShapeableImageView imgUserPhoto = (ShapeableImageView) rootView;

    return new ItemUserImageBinding((ShapeableImageView) rootView, imgUserPhoto);
  }
}
