/*
 * Binds an intro page made of an image, a material card and a text view under a ConstraintLayout
 * root. Callers get the root through getRoot and the three children through the public final
 * fields, which are set once in the private constructor and never change. Only the static
 * factories create instances, and they construct one only after all three lookups succeed, so
 * every instance has all three views.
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
import com.google.android.material.card.MaterialCardView;

/**
 * Binding for the {@code view_child_intro_4_1} layout.
 */
public final class ViewChildIntro41Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final MaterialCardView materialCardView;

  @NonNull
  public final TextView textView2;

  private ViewChildIntro41Binding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageView4, @NonNull MaterialCardView materialCardView,
      @NonNull TextView textView2) {
    this.rootView = rootView;
    this.imageView4 = imageView4;
    this.materialCardView = materialCardView;
    this.textView2 = textView2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewChildIntro41Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewChildIntro41Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout root itself rather
    // than the parent, and bind needs that root to find the children.
    View root = inflater.inflate(R.layout.view_child_intro_4_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewChildIntro41Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in field order, and the first null stops the search, so later views are not
      // looked up at all.
      id = R.id.imageView4;
      ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.materialCardView;
      MaterialCardView materialCardView = ViewBindings.findChildViewById(rootView, id);
      if (materialCardView == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      return new ViewChildIntro41Binding((ConstraintLayout) rootView, imageView4, materialCardView,
          textView2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
