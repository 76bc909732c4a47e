/*
 * Binds the view_topics layout to four typed references: a LinearLayout, a RecyclerView, an inner
 * ConstraintLayout and a TextView. inflate builds the view tree and hands it to bind, which looks
 * up the four children by id. The binding is built only if all four exist; otherwise bind throws
 * an exception carrying the missing view's resource name.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;

public final class ViewTopicsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout btnSeeMore;

  @NonNull
  public final RecyclerView listTopics;

  /**
   * This is a different view from rootView even though both are ConstraintLayouts; this one is
   * found by id inside the root.
   */
  @NonNull
  public final ConstraintLayout viewContainer;

  @NonNull
  public final TextView viewHi;

  private ViewTopicsBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout btnSeeMore,
      @NonNull RecyclerView listTopics, @NonNull ConstraintLayout viewContainer,
      @NonNull TextView viewHi) {
    this.rootView = rootView;
    this.btnSeeMore = btnSeeMore;
    this.listTopics = listTopics;
    this.viewContainer = viewContainer;
    this.viewHi = viewHi;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTopicsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTopicsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent contributes only layout parameters. The view is attached by
    // addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_topics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTopicsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Because id is set before each lookup, a break leaves it at the first missing view. With
    // btnSeeMore present and listTopics absent, the message names listTopics and the last two
    // lookups never run.
    missingId: {
      id = R.id.btnSeeMore;
      LinearLayout btnSeeMore = ViewBindings.findChildViewById(rootView, id);
      if (btnSeeMore == null) {
        break missingId;
      }

      id = R.id.listTopics;
      RecyclerView listTopics = ViewBindings.findChildViewById(rootView, id);
      if (listTopics == null) {
        break missingId;
      }

      id = R.id.viewContainer;
      ConstraintLayout viewContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewContainer == null) {
        break missingId;
      }

      id = R.id.viewHi;
      TextView viewHi = ViewBindings.findChildViewById(rootView, id);
      if (viewHi == null) {
        break missingId;
      }

      return new ViewTopicsBinding((ConstraintLayout) rootView, btnSeeMore, listTopics,
          viewContainer, viewHi);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
