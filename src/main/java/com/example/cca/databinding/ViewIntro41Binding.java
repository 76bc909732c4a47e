/*
 * Binds the view_intro_4_1 layout to three typed child views: a title TextView, a carousel
 * RecyclerView and a plain View. Callers get an instance either through inflate, which always
 * routes the fresh root through bind, or by calling bind on a root inflated elsewhere. bind checks
 * lblTitle, recyclerViewCarousel and view in that order. The private constructor is only reached
 * once all three are found.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;

public final class ViewIntro41Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView lblTitle;

  @NonNull
  public final RecyclerView recyclerViewCarousel;

  @NonNull
  public final View view;

  private ViewIntro41Binding(@NonNull ConstraintLayout rootView, @NonNull TextView lblTitle,
      @NonNull RecyclerView recyclerViewCarousel, @NonNull View view) {
    this.rootView = rootView;
    this.lblTitle = lblTitle;
    this.recyclerViewCarousel = recyclerViewCarousel;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewIntro41Binding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the returned root is detached and lacks
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewIntro41Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_intro_4_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewIntro41Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.lblTitle;
      TextView lblTitle = ViewBindings.findChildViewById(rootView, id);
      if (lblTitle == null) {
        break missingId;
      }

      id = R.id.recyclerViewCarousel;
      RecyclerView recyclerViewCarousel = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewCarousel == null) {
        break missingId;
      }

      // Because the type is plain View, any widget carrying this ID satisfies the lookup.
      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      return new ViewIntro41Binding((ConstraintLayout) rootView, lblTitle, recyclerViewCarousel,
          view);
    }
    // Throws NullPointerException naming the missing ID instead of returning a partly filled
    // binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
