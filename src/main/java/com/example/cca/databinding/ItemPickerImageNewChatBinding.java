/*
 * Wraps the item_picker_image_new_chat layout so callers reach its remove button, photo view and
 * progress indicator through typed fields instead of repeated lookups. Both inflate overloads end
 * in bind, which resolves each child by id once and passes them to the private constructor, so a
 * binding exists only when all three children were found.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class ItemPickerImageNewChatBinding implements ViewBinding {
  /**
   * Top-level ConstraintLayout of the inflated layout, handed back by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnRemove;

  @NonNull
  public final ShapeableImageView imvPhoto;

  @NonNull
  public final CircularProgressIndicator loading;

  private ItemPickerImageNewChatBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnRemove, @NonNull ShapeableImageView imvPhoto,
      @NonNull CircularProgressIndicator loading) {
    this.rootView = rootView;
    this.btnRemove = btnRemove;
    this.imvPhoto = imvPhoto;
    this.loading = loading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPickerImageNewChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPickerImageNewChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when attaching, so the parent still supplies layout
    // params, then adds the view by hand below. Passing true with a null parent fails at addView
    // with a NullPointerException.
    View root = inflater.inflate(R.layout.item_picker_image_new_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPickerImageNewChatBinding bind(@NonNull View rootView) {
    int id;
    // Children are checked in order and the first missing one breaks out while id still holds its
    // value, so the message names that view, e.g. com.example.cca:id/imvPhoto when the photo view
    // is absent.
    missingId: {
      id = R.id.btnRemove;
      Button btnRemove = ViewBindings.findChildViewById(rootView, id);
      if (btnRemove == null) {
        break missingId;
      }

      id = R.id.imvPhoto;
      ShapeableImageView imvPhoto = ViewBindings.findChildViewById(rootView, id);
      if (imvPhoto == null) {
        break missingId;
      }

      id = R.id.loading;
      CircularProgressIndicator loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new ItemPickerImageNewChatBinding((ConstraintLayout) rootView, btnRemove, imvPhoto,
          loading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
