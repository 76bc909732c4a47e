/*
 * Binds the item_ai_image_loading layout, a ConstraintLayout root holding one ProgressBar, to
 * typed fields. bind checks that single child directly, and both inflate overloads pass their
 * inflated root to it.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;

public final class ItemAiImageLoadingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  private ItemAiImageLoadingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAiImageLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAiImageLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by addView below so that bind receives the item root, not the parent.
    View root = inflater.inflate(R.layout.item_ai_image_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAiImageLoadingBinding bind(@NonNull View rootView) {
    int id = R.id.progressBar;
    ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
    // A missing progress bar becomes a NullPointerException carrying the full resource name of
    // progressBar, so the failure names the absent view.
    if (progressBar == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast requires a ConstraintLayout root, matching getRoot's return type.
    return new ItemAiImageLoadingBinding((ConstraintLayout) rootView, progressBar);
  }
}
