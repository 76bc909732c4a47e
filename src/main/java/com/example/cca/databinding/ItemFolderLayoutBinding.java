/*
 * Binds the item_folder_layout layout, a ConstraintLayout root holding two TextViews and one
 * ImageView. The inflate overloads build the view tree and pass its root to bind. bind resolves
 * the three children by ID in order, then calls the private constructor, or throws naming the
 * first absent ID. getRoot returns the ConstraintLayout to attach.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;

public final class ItemFolderLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView folderCount;

  @NonNull
  public final TextView folderTitle;

  @NonNull
  public final ImageView imvPhoto;

  private ItemFolderLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView folderCount, @NonNull TextView folderTitle, @NonNull ImageView imvPhoto) {
    this.rootView = rootView;
    this.folderCount = folderCount;
    this.folderTitle = folderTitle;
    this.imvPhoto = imvPhoto;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFolderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFolderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params. Attaching is done by addView and only when
    // attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_folder_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFolderLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its ID is kept for the error message.
    int id;
    missingId: {
      // The snake-case IDs map to camel-case fields, so folder_count fills folderCount, while
      // imvPhoto keeps its own form.
      id = R.id.folder_count;
      TextView folderCount = ViewBindings.findChildViewById(rootView, id);
      if (folderCount == null) {
        break missingId;
      }

      id = R.id.folder_title;
      TextView folderTitle = ViewBindings.findChildViewById(rootView, id);
      if (folderTitle == null) {
        break missingId;
      }

      id = R.id.imvPhoto;
      ImageView imvPhoto = ViewBindings.findChildViewById(rootView, id);
      if (imvPhoto == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other root type throws ClassCastException.
      return new ItemFolderLayoutBinding((ConstraintLayout) rootView, folderCount, folderTitle,
          imvPhoto);
    }
    // Holds the failed lookup's ID. With folder_count present and folder_title absent, for
    // example, the message names folder_title and imvPhoto is not searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
