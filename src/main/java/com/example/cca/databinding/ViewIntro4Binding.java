/*
 * Binds the view_intro_4 layout to an ImageView, a title TextView, two plain Views and an included
 * sub-layout wrapped in ViewChildIntro41Binding. Callers either use inflate, which attaches the
 * root to the parent only on request and then calls bind, or call bind on an existing root. bind
 * resolves five IDs in order. It builds the nested binding as soon as the include root is found,
 * so the nested checks run between the include and lblTitle lookups.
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

public final class ViewIntro4Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView3;

  /**
   * Holds the nested binding, not the raw include root view; reach the included layout's children
   * through it.
   */
  @NonNull
  public final ViewChildIntro41Binding include;

  @NonNull
  public final TextView lblTitle;

  @NonNull
  public final View view;

  @NonNull
  public final View view2;

  private ViewIntro4Binding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView3,
      @NonNull ViewChildIntro41Binding include, @NonNull TextView lblTitle, @NonNull View view,
      @NonNull View view2) {
    this.rootView = rootView;
    this.imageView3 = imageView3;
    this.include = include;
    this.lblTitle = lblTitle;
    this.view = view;
    this.view2 = view2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewIntro4Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewIntro4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.view_intro_4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewIntro4Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.imageView3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.include;
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      // This runs before lblTitle, view and view2 are searched. A failure inside the included
      // layout is therefore reported even when a later ID in this layout is also missing.
      ViewChildIntro41Binding binding_include = ViewChildIntro41Binding.bind(include);

      id = R.id.lblTitle;
      TextView lblTitle = ViewBindings.findChildViewById(rootView, id);
      if (lblTitle == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.view2;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      return new ViewIntro4Binding((ConstraintLayout) rootView, imageView3, binding_include,
          lblTitle, view, view2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
