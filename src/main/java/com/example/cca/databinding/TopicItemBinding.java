/*
 * Binds one topic_item row: a title label, a description label, an expand image, two linear
 * layouts and an ExpandableLayout, all held in final fields. inflate builds the row and passes it
 * to bind. bind resolves the six children in order and throws on the first absent one, so an
 * instance exists only when every field is set. The root is kept as a ConstraintLayout and
 * returned by getRoot for placing the row in a parent.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;
import com.example.cca.manager.expandablelayout.ExpandableLayout;

public final class TopicItemBinding implements ViewBinding {
  /**
   * Private so the row's root is reached only through getRoot, whose ConstraintLayout type depends
   * on the cast in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgExpand;

  @NonNull
  public final TextView lblDescription;

  @NonNull
  public final TextView lblTitle;

  @NonNull
  public final LinearLayout viewContainer;

  /**
   * Typed as the app's ExpandableLayout; bind requires the layout's viewExpand node to be that
   * class.
   */
  @NonNull
  public final ExpandableLayout viewExpand;

  @NonNull
  public final LinearLayout viewTemplate;

  private TopicItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgExpand,
      @NonNull TextView lblDescription, @NonNull TextView lblTitle,
      @NonNull LinearLayout viewContainer, @NonNull ExpandableLayout viewExpand,
      @NonNull LinearLayout viewTemplate) {
    this.rootView = rootView;
    this.imgExpand = imgExpand;
    this.lblDescription = lblDescription;
    this.lblTitle = lblTitle;
    this.viewContainer = viewContainer;
    this.viewExpand = viewExpand;
    this.viewTemplate = viewTemplate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TopicItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the row is inflated detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TopicItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied after inflation by addView, so a true flag attaches the row once
    // and requires a non-null parent.
    View root = inflater.inflate(R.layout.topic_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TopicItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A null result at any step breaks out with id still naming that view; the six lookups go from
    // imgExpand to viewTemplate, and the first gap is the one reported.
    missingId: {
      id = R.id.imgExpand;
      ImageView imgExpand = ViewBindings.findChildViewById(rootView, id);
      if (imgExpand == null) {
        break missingId;
      }

      id = R.id.lblDescription;
      TextView lblDescription = ViewBindings.findChildViewById(rootView, id);
      if (lblDescription == null) {
        break missingId;
      }

      id = R.id.lblTitle;
      TextView lblTitle = ViewBindings.findChildViewById(rootView, id);
      if (lblTitle == null) {
        break missingId;
      }

      id = R.id.viewContainer;
      LinearLayout viewContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewContainer == null) {
        break missingId;
      }

      id = R.id.viewExpand;
      ExpandableLayout viewExpand = ViewBindings.findChildViewById(rootView, id);
      if (viewExpand == null) {
        break missingId;
      }

      id = R.id.viewTemplate;
      LinearLayout viewTemplate = ViewBindings.findChildViewById(rootView, id);
      if (viewTemplate == null) {
        break missingId;
      }

      // Reached only when all six children were found; the ConstraintLayout cast requires the
      // row's root to be that class.
      return new TopicItemBinding((ConstraintLayout) rootView, imgExpand, lblDescription, lblTitle,
          viewContainer, viewExpand, viewTemplate);
    }
    // Builds the exception text from the resource name of the failing id, such as
    // com.example.cca:id/lblTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
