/*
 * Gives typed access to the views of the activity_preview_image_search_aiactivity layout: a
 * ConstraintLayout root with back and save buttons, a RecyclerView of images and a header
 * LinearLayout. Either inflate overload inflates the layout and hands the root to bind. bind looks
 * up each required child by id and then builds the binding, or throws naming the first id it could
 * not find.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;

public final class ActivityPreviewImageSearchAiactivityBinding implements ViewBinding {
  /**
   * Same object as main, since bind passes the one root view into both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnBack;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final RecyclerView listImage;

  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final LinearLayout viewHeader;

  private ActivityPreviewImageSearchAiactivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnBack, @NonNull Button btnSave, @NonNull RecyclerView listImage,
      @NonNull ConstraintLayout main, @NonNull LinearLayout viewHeader) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnSave = btnSave;
    this.listImage = listImage;
    this.main = main;
    this.viewHeader = viewHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPreviewImageSearchAiactivityBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPreviewImageSearchAiactivityBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater; parent only supplies layout params here, and it
    // must be non-null whenever attachToParent is true because addView is called on it below.
    View root = inflater.inflate(R.layout.activity_preview_image_search_aiactivity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPreviewImageSearchAiactivityBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id first, so a break leaves id naming the absent view; checks run in
    // field order and stop at the first miss.
    missingId: {
      id = R.id.btnBack;
      Button btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnSave;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.listImage;
      RecyclerView listImage = ViewBindings.findChildViewById(rootView, id);
      if (listImage == null) {
        break missingId;
      }

      // The root is cast, not searched for, so it must itself be a ConstraintLayout or this throws
      // ClassCastException instead of the missing-view error.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.viewHeader;
      LinearLayout viewHeader = ViewBindings.findChildViewById(rootView, id);
      if (viewHeader == null) {
        break missingId;
      }

      return new ActivityPreviewImageSearchAiactivityBinding((ConstraintLayout) rootView, btnBack,
          btnSave, listImage, main, viewHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
