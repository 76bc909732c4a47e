/*
 * Wraps the item_photo_layout layout, a ConstraintLayout root with a SmoothCheckBox from the
 * nwphotospicker library, a photo ImageView and a plain view named transparent_bg. inflate builds
 * the tree and delegates to bind, which finds the three children in that order. It either returns
 * a binding holding them or throws naming the first one not found.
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

import com.example.cca.R;
import com.jalvenor.nwphotospicker.views.SmoothCheckBox;

public final class ItemPhotoLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The view behind R.id.checkbox must be a SmoothCheckBox or a subclass; a different widget under
   * that ID fails with ClassCastException at the assignment in bind.
   */
  @NonNull
  public final SmoothCheckBox checkbox;

  @NonNull
  public final ImageView imvPhoto;

  @NonNull
  public final View transparentBg;

  private ItemPhotoLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull SmoothCheckBox checkbox, @NonNull ImageView imvPhoto,
      @NonNull View transparentBg) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.imvPhoto = imvPhoto;
    this.transparentBg = transparentBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPhotoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPhotoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached, with the parent used only for layout params. The addView
    // below needs parent non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_photo_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPhotoLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.checkbox;
      SmoothCheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.imvPhoto;
      ImageView imvPhoto = ViewBindings.findChildViewById(rootView, id);
      if (imvPhoto == null) {
        break missingId;
      }

      // The resource ID uses the underscore form transparent_bg while the field is transparentBg.
      // The error message, built from the resource name, would carry the underscore form.
      id = R.id.transparent_bg;
      View transparentBg = ViewBindings.findChildViewById(rootView, id);
      if (transparentBg == null) {
        break missingId;
      }

      return new ItemPhotoLayoutBinding((ConstraintLayout) rootView, checkbox, imvPhoto,
          transparentBg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
