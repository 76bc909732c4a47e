/*
 * Gives direct access to the three LinearLayout rows of the popup_attachment layout
 * (attachFilesLayout, attachPhotoLayout and takePhotoLayout) under a ConstraintLayout root. Either
 * inflate overload builds the tree and hands it to bind. bind also works on a tree inflated
 * elsewhere, as long as all three ids are present below its root. The fields are final and set
 * once in the private constructor, so a binding points at the same views for its whole life.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;

public final class PopupAttachmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout attachFilesLayout;

  @NonNull
  public final LinearLayout attachPhotoLayout;

  @NonNull
  public final LinearLayout takePhotoLayout;

  private PopupAttachmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout attachFilesLayout, @NonNull LinearLayout attachPhotoLayout,
      @NonNull LinearLayout takePhotoLayout) {
    this.rootView = rootView;
    this.attachFilesLayout = attachFilesLayout;
    this.attachPhotoLayout = attachPhotoLayout;
    this.takePhotoLayout = takePhotoLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload passes no parent, so the root gets no parent-derived layout params and stays
    // detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached and added afterwards. With attachToParent true and a null
    // parent, the failure comes at addView.
    View root = inflater.inflate(R.layout.popup_attachment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupAttachmentBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in the order attachFilesLayout, attachPhotoLayout, takePhotoLayout. If both
    // attachPhotoLayout and takePhotoLayout are missing, only attachPhotoLayout is reported,
    // because the block exits at the first null.
    missingId: {
      id = R.id.attachFilesLayout;
      LinearLayout attachFilesLayout = ViewBindings.findChildViewById(rootView, id);
      if (attachFilesLayout == null) {
        break missingId;
      }

      id = R.id.attachPhotoLayout;
      LinearLayout attachPhotoLayout = ViewBindings.findChildViewById(rootView, id);
      if (attachPhotoLayout == null) {
        break missingId;
      }

      id = R.id.takePhotoLayout;
      LinearLayout takePhotoLayout = ViewBindings.findChildViewById(rootView, id);
      if (takePhotoLayout == null) {
        break missingId;
      }

      return new PopupAttachmentBinding((ConstraintLayout) rootView, attachFilesLayout,
          attachPhotoLayout, takePhotoLayout);
    }
    // getResourceName turns the numeric id left over from the failed lookup into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
