/*
 * Binds the activity_gen_image layout: inflate creates the view tree and passes its root to bind,
 * which fetches editView, genView and view_container by id, wrapping the first two included
 * sub-layouts in their own binding classes. The root is cast to ConstraintLayout and stored both
 * as rootView and as main. A missing child makes bind throw a NullPointerException naming the
 * first id not found, checked in the order editView, genView, view_container.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;

public final class ActivityGenImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditAiImageViewBinding editView;

  @NonNull
  public final GenImageAiViewBinding genView;

  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final FrameLayout viewContainer;

  private ActivityGenImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditAiImageViewBinding editView, @NonNull GenImageAiViewBinding genView,
      @NonNull ConstraintLayout main, @NonNull FrameLayout viewContainer) {
    this.rootView = rootView;
    this.editView = editView;
    this.genView = genView;
    this.main = main;
    this.viewContainer = viewContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGenImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGenImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for its layout params; attaching is done by addView below, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_gen_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGenImageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.editView;
      View editView = ViewBindings.findChildViewById(rootView, id);
      if (editView == null) {
        break missingId;
      }
      EditAiImageViewBinding binding_editView = EditAiImageViewBinding.bind(editView);

      id = R.id.genView;
      View genView = ViewBindings.findChildViewById(rootView, id);
      if (genView == null) {
        break missingId;
      }
      GenImageAiViewBinding binding_genView = GenImageAiViewBinding.bind(genView);

      // main aliases the root rather than a looked-up child, so it is never null, and getRoot and
      // main return the same view.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.view_container;
      FrameLayout viewContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewContainer == null) {
        break missingId;
      }

      return new ActivityGenImageBinding((ConstraintLayout) rootView, binding_editView,
          binding_genView, main, viewContainer);
    }
    // id still holds the first id that was not found, because each lookup assigns it just before
    // its null check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
