/*
 * Binds the item_ai_image layout, a FrameLayout root holding a ShapeableImageView and two
 * TextViews, to typed fields. bind resolves three children by id and throws naming the first
 * absent one. The fourth field, mainContainer, is not looked up; it is the root reused under a
 * second name, so getRoot and mainContainer return the same object.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class ItemAiImageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ShapeableImageView imageView;

  @NonNull
  public final TextView lblDescription;

  @NonNull
  public final TextView lblNameAi;

  @NonNull
  public final FrameLayout mainContainer;

  private ItemAiImageBinding(@NonNull FrameLayout rootView, @NonNull ShapeableImageView imageView,
      @NonNull TextView lblDescription, @NonNull TextView lblNameAi,
      @NonNull FrameLayout mainContainer) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.lblDescription = lblDescription;
    this.lblNameAi = lblNameAi;
    this.mainContainer = mainContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAiImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAiImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params only. Attaching is done by addView below, keeping the
    // inflated root as the view given to bind.
    View root = inflater.inflate(R.layout.item_ai_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAiImageBinding bind(@NonNull View rootView) {
    int id;
    // Ids are checked in the order image_view, lblDescription, lblNameAi, and a break leaves id
    // set to the first one not found.
    missingId: {
      id = R.id.image_view;
      ShapeableImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.lblDescription;
      TextView lblDescription = ViewBindings.findChildViewById(rootView, id);
      if (lblDescription == null) {
        break missingId;
      }

      id = R.id.lblNameAi;
      TextView lblNameAi = ViewBindings.findChildViewById(rootView, id);
      if (lblNameAi == null) {
        break missingId;
      }

      // The root view itself serves as the main container.
      FrameLayout mainContainer = (FrameLayout) rootView;

      // The first and last arguments are the same cast root. If the root is not a FrameLayout, the
      // cast throws before the binding is built.
      return new ItemAiImageBinding((FrameLayout) rootView, imageView, lblDescription, lblNameAi,
          mainContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
