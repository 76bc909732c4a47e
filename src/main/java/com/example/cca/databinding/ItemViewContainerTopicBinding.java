/*
 * Binds R.layout.item_view_container_topic, a ConstraintLayout wrapping a RecyclerView. inflate
 * builds the tree and hands the root to bind. bind finds the list by id and returns the binding,
 * or throws a NullPointerException naming the id if the list is absent.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;

public final class ItemViewContainerTopicBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView listTopic;

  private ItemViewContainerTopicBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView listTopic) {
    this.rootView = rootView;
    this.listTopic = listTopic;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemViewContainerTopicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemViewContainerTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent lends layout params only; the flag below attaches, so a true flag needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_view_container_topic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemViewContainerTopicBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message names the missing view.
    int id;
    missingId: {
      // The resource id is list_topic while the field is listTopic, so search the layout for
      // list_topic when tracing this view.
      id = R.id.list_topic;
      RecyclerView listTopic = ViewBindings.findChildViewById(rootView, id);
      if (listTopic == null) {
        break missingId;
      }

      return new ItemViewContainerTopicBinding((ConstraintLayout) rootView, listTopic);
    }
    // Reached only via break, with id still R.id.list_topic.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
