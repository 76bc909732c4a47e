/*
 * Binds the view_intro_4_3 layout, which holds a plain View and an included sub-layout exposed
 * through its own ViewBgListCommentIntro43Binding. bind finds view4, then the viewTop root, and
 * builds the nested binding from that root before creating this one. Both inflate overloads end in
 * bind, so a nested lookup failure surfaces from either path.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;

public final class ViewIntro43Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View view4;

  /**
   * Nested binding for the included layout; that layout's child views are reached through this
   * field rather than directly on this class.
   */
  @NonNull
  public final ViewBgListCommentIntro43Binding viewTop;

  private ViewIntro43Binding(@NonNull ConstraintLayout rootView, @NonNull View view4,
      @NonNull ViewBgListCommentIntro43Binding viewTop) {
    this.rootView = rootView;
    this.view4 = view4;
    this.viewTop = viewTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewIntro43Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewIntro43Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_intro_4_3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewIntro43Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.view4;
      View view4 = ViewBindings.findChildViewById(rootView, id);
      if (view4 == null) {
        break missingId;
      }

      id = R.id.viewTop;
      View viewTop = ViewBindings.findChildViewById(rootView, id);
      if (viewTop == null) {
        break missingId;
      }
      // The nested bind does its own checks on the included layout's children. Any exception it
      // throws passes straight out of this method rather than through the missingId message below.
      ViewBgListCommentIntro43Binding binding_viewTop = ViewBgListCommentIntro43Binding.bind(viewTop);

      return new ViewIntro43Binding((ConstraintLayout) rootView, view4, binding_viewTop);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
