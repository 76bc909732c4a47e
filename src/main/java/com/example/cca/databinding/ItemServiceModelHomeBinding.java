/*
 * Binds the views of the item_service_model_home layout to typed fields: two ImageViews and two
 * TextViews under a LinearLayout root. inflate builds the tree and passes the root to bind. bind
 * checks each child by ID in a fixed order and builds the binding only when all are present.
 * Otherwise it throws a NullPointerException naming the first missing one.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;

public final class ItemServiceModelHomeBinding implements ViewBinding {
  /**
   * The root passed to bind, cast to LinearLayout, and the only view getRoot returns.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgModel;

  @NonNull
  public final ImageView imgTick;

  @NonNull
  public final TextView lblSubTitle;

  @NonNull
  public final TextView lblTitle;

  private ItemServiceModelHomeBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgModel, @NonNull ImageView imgTick, @NonNull TextView lblSubTitle,
      @NonNull TextView lblTitle) {
    this.rootView = rootView;
    this.imgModel = imgModel;
    this.imgTick = imgTick;
    this.lblSubTitle = lblSubTitle;
    this.lblTitle = lblTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemServiceModelHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root is neither attached nor given a parent's layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemServiceModelHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached in every case. A non-null parent shapes only the layout params, and
    // attaching happens just below when attachToParent is true.
    View root = inflater.inflate(R.layout.item_service_model_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemServiceModelHomeBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up id so a missing view can be reported by name.
    int id;
    // Order is imgModel, imgTick, lblSubTitle, lblTitle. For example, if only lblSubTitle is
    // missing, the first two lookups pass, id becomes lblSubTitle's ID, and the break skips the
    // lblTitle lookup.
    missingId: {
      id = R.id.imgModel;
      ImageView imgModel = ViewBindings.findChildViewById(rootView, id);
      if (imgModel == null) {
        break missingId;
      }

      id = R.id.imgTick;
      ImageView imgTick = ViewBindings.findChildViewById(rootView, id);
      if (imgTick == null) {
        break missingId;
      }

      id = R.id.lblSubTitle;
      TextView lblSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (lblSubTitle == null) {
        break missingId;
      }

      id = R.id.lblTitle;
      TextView lblTitle = ViewBindings.findChildViewById(rootView, id);
      if (lblTitle == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after all four lookups pass. A root of another type
      // therefore throws a ClassCastException here instead of the missing-view error.
      return new ItemServiceModelHomeBinding((LinearLayout) rootView, imgModel, imgTick, lblSubTitle,
          lblTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name of the ID left in id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
