/*
 * Wraps the photo picker layout so callers reach its views through typed fields instead of
 * repeated id lookups. Both inflate overloads build the view tree and pass its root to bind, which
 * resolves each required child by id and builds the holder only when every child is present. If a
 * child is missing, bind stops with a NullPointerException naming that id, so a layout edit that
 * drops a view fails when the views are bound rather than when the view is first used.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;

public final class FragmentNwPhotosPickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout btnChangeListPhoto;

  @NonNull
  public final Button btnClose;

  @NonNull
  public final Button btnDone;

  @NonNull
  public final LinearLayout contentFolderView;

  @NonNull
  public final LinearLayout contentView;

  @NonNull
  public final ConstraintLayout headerView;

  @NonNull
  public final RecyclerView listFolder;

  @NonNull
  public final RecyclerView listImage;

  /**
   * Holds the root view itself, cast to ConstraintLayout, so this field and getRoot return the
   * same object.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView txtAddPhoto;

  private FragmentNwPhotosPickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout btnChangeListPhoto, @NonNull Button btnClose, @NonNull Button btnDone,
      @NonNull LinearLayout contentFolderView, @NonNull LinearLayout contentView,
      @NonNull ConstraintLayout headerView, @NonNull RecyclerView listFolder,
      @NonNull RecyclerView listImage, @NonNull ConstraintLayout rootLayout,
      @NonNull TextView txtAddPhoto) {
    this.rootView = rootView;
    this.btnChangeListPhoto = btnChangeListPhoto;
    this.btnClose = btnClose;
    this.btnDone = btnDone;
    this.contentFolderView = contentFolderView;
    this.contentView = contentView;
    this.headerView = headerView;
    this.listFolder = listFolder;
    this.listImage = listImage;
    this.rootLayout = rootLayout;
    this.txtAddPhoto = txtAddPhoto;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNwPhotosPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets default layout params rather than ones matching a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNwPhotosPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attach to false lets the inflater create LayoutParams for the
    // parent's type, and the step below adds the root at most once.
    View root = inflater.inflate(R.layout.fragment_nw_photos_picker, parent, false);
    // The parent must be non-null when attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNwPhotosPickerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each lookup assigns id before searching, so after any break the variable already holds the
    // id that was not found. The checks run in field order and stop at the first failure.
    missingId: {
      id = R.id.btnChangeListPhoto;
      LinearLayout btnChangeListPhoto = ViewBindings.findChildViewById(rootView, id);
      if (btnChangeListPhoto == null) {
        break missingId;
      }

      id = R.id.btnClose;
      Button btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnDone;
      Button btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.contentFolderView;
      LinearLayout contentFolderView = ViewBindings.findChildViewById(rootView, id);
      if (contentFolderView == null) {
        break missingId;
      }

      id = R.id.contentView;
      LinearLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.headerView;
      ConstraintLayout headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.listFolder;
      RecyclerView listFolder = ViewBindings.findChildViewById(rootView, id);
      if (listFolder == null) {
        break missingId;
      }

      id = R.id.listImage;
      RecyclerView listImage = ViewBindings.findChildViewById(rootView, id);
      if (listImage == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a root that is not a ConstraintLayout fails here with
      // ClassCastException instead of the missing-view error.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.txtAddPhoto;
      TextView txtAddPhoto = ViewBindings.findChildViewById(rootView, id);
      if (txtAddPhoto == null) {
        break missingId;
      }

      return new FragmentNwPhotosPickerBinding((ConstraintLayout) rootView, btnChangeListPhoto,
          btnClose, btnDone, contentFolderView, contentView, headerView, listFolder, listImage,
          rootLayout, txtAddPhoto);
    }
    // getResourceName turns the int into a readable name such as com.example.cca:id/btnDone for
    // the message. An id unknown to the resources would throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
