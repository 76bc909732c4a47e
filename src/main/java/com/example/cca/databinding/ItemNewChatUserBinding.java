/*
 * Wraps the item_new_chat_user layout, a ConstraintLayout root with a content label, a
 * RecyclerView of images, a FrameLayout container and a nested picker section. bind resolves the
 * direct children by ID, then hands the view found at view_picker_file to
 * ItemPickerFileNewChatBinding.bind. The picker's own four children must therefore also be
 * present, or that nested call throws its own missing-view error. The root is exposed both through
 * getRoot and as main.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;

public final class ItemNewChatUserBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView lblContent;

  @NonNull
  public final RecyclerView listImages;

  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final FrameLayout viewContainerPicker;

  /**
   * This is a nested binding rather than a view; its getRoot is the view found at
   * R.id.view_picker_file.
   */
  @NonNull
  public final ItemPickerFileNewChatBinding viewPickerFile;

  private ItemNewChatUserBinding(@NonNull ConstraintLayout rootView, @NonNull TextView lblContent,
      @NonNull RecyclerView listImages, @NonNull ConstraintLayout main,
      @NonNull FrameLayout viewContainerPicker,
      @NonNull ItemPickerFileNewChatBinding viewPickerFile) {
    this.rootView = rootView;
    this.lblContent = lblContent;
    this.listImages = listImages;
    this.main = main;
    this.viewContainerPicker = viewContainerPicker;
    this.viewPickerFile = viewPickerFile;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNewChatUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNewChatUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached and then optionally added with addView; parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_new_chat_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNewChatUserBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.lblContent;
      TextView lblContent = ViewBindings.findChildViewById(rootView, id);
      if (lblContent == null) {
        break missingId;
      }

      id = R.id.listImages;
      RecyclerView listImages = ViewBindings.findChildViewById(rootView, id);
      if (listImages == null) {
        break missingId;
      }

      // The cast runs here, before the picker lookups, so a root that is not a ConstraintLayout
      // throws ClassCastException even if view_container_picker or view_picker_file is also
      // missing.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.view_container_picker;
      FrameLayout viewContainerPicker = ViewBindings.findChildViewById(rootView, id);
      if (viewContainerPicker == null) {
        break missingId;
      }

      id = R.id.view_picker_file;
      View viewPickerFile = ViewBindings.findChildViewById(rootView, id);
      if (viewPickerFile == null) {
        break missingId;
      }
      // Failures in this call do not reach the break path below. A missing child in the picker
      // layout throws from ItemPickerFileNewChatBinding.bind with that child's name, and the
      // picker view must itself be a ConstraintLayout.
      ItemPickerFileNewChatBinding binding_viewPickerFile = ItemPickerFileNewChatBinding.bind(viewPickerFile);

      return new ItemNewChatUserBinding((ConstraintLayout) rootView, lblContent, listImages, main,
          viewContainerPicker, binding_viewPickerFile);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
