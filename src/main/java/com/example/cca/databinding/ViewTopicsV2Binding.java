/*
 * Holds typed references to the views of the view_topics_v2 layout. The inflate overloads build
 * the view tree and pass its root to bind. bind looks up each of seven required children by id and
 * builds the binding only when all are found; otherwise it throws, naming the missing id. Callers
 * use getRoot for the top-level view and the public fields for the children.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;

/**
 * Instances are created only inside bind, after every lookup has succeeded, so every field is
 * non-null.
 */
public final class ViewTopicsV2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView lblChooseQues;

  @NonNull
  public final RecyclerView listTopics;

  @NonNull
  public final HorizontalScrollView scrollView;

  @NonNull
  public final ConstraintLayout viewContainer;

  @NonNull
  public final LinearLayout viewEven;

  @NonNull
  public final LinearLayout viewHeader;

  @NonNull
  public final LinearLayout viewOdd;

  private ViewTopicsV2Binding(@NonNull ConstraintLayout rootView, @NonNull TextView lblChooseQues,
      @NonNull RecyclerView listTopics, @NonNull HorizontalScrollView scrollView,
      @NonNull ConstraintLayout viewContainer, @NonNull LinearLayout viewEven,
      @NonNull LinearLayout viewHeader, @NonNull LinearLayout viewOdd) {
    this.rootView = rootView;
    this.lblChooseQues = lblChooseQues;
    this.listTopics = listTopics;
    this.scrollView = scrollView;
    this.viewContainer = viewContainer;
    this.viewEven = viewEven;
    this.viewHeader = viewHeader;
    this.viewOdd = viewOdd;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // This is the same view object that was passed to bind, cast to ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static ViewTopicsV2Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attaching, the returned root has no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTopicsV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and adding the view by hand means bind always receives
    // the inflated layout's own root. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.view_topics_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTopicsV2Binding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; on the first missing one, the loop exits
    // with its id so the error can name it.
    int id;
    missingId: {
      // id is set before each lookup, so after a break it still holds the id whose lookup failed.
      id = R.id.lblChooseQues;
      TextView lblChooseQues = ViewBindings.findChildViewById(rootView, id);
      if (lblChooseQues == null) {
        break missingId;
      }

      id = R.id.listTopics;
      RecyclerView listTopics = ViewBindings.findChildViewById(rootView, id);
      if (listTopics == null) {
        break missingId;
      }

      id = R.id.scrollView;
      HorizontalScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.viewContainer;
      ConstraintLayout viewContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewContainer == null) {
        break missingId;
      }

      id = R.id.viewEven;
      LinearLayout viewEven = ViewBindings.findChildViewById(rootView, id);
      if (viewEven == null) {
        break missingId;
      }

      id = R.id.viewHeader;
      LinearLayout viewHeader = ViewBindings.findChildViewById(rootView, id);
      if (viewHeader == null) {
        break missingId;
      }

      id = R.id.viewOdd;
      LinearLayout viewOdd = ViewBindings.findChildViewById(rootView, id);
      if (viewOdd == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; a root of another type fails here
      // with ClassCastException.
      return new ViewTopicsV2Binding((ConstraintLayout) rootView, lblChooseQues, listTopics,
          scrollView, viewContainer, viewEven, viewHeader, viewOdd);
    }
    // This line is reached only through a break. getResourceName turns the numeric id into its
    // resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
