/*
 * Binds the item_tattoo_style_less layout: a LinearLayout root, exposed again as containerStyle,
 * that must contain a tvStyleName label. inflate builds the tree, and bind checks the label. bind
 * returns the binding or throws with the label's resource name.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;

public final class ItemTattooStyleLessBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the root itself, the same object getRoot returns.
   */
  @NonNull
  public final LinearLayout containerStyle;

  @NonNull
  public final TextView tvStyleName;

  private ItemTattooStyleLessBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout containerStyle, @NonNull TextView tvStyleName) {
    this.rootView = rootView;
    this.containerStyle = containerStyle;
    this.tvStyleName = tvStyleName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTattooStyleLessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTattooStyleLessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false so the separate addView decides attaching. parent may be
    // null only when attachToParent is false.
    View root = inflater.inflate(R.layout.item_tattoo_style_less, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTattooStyleLessBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the ID that was not found.
    int id;
    missingId: {
      // A root that is not a LinearLayout throws ClassCastException here, before the label lookup.
      LinearLayout containerStyle = (LinearLayout) rootView;

      id = R.id.tvStyleName;
      // The label is searched below the root. With this single lookup, a failure always names
      // tvStyleName.
      TextView tvStyleName = ViewBindings.findChildViewById(rootView, id);
      if (tvStyleName == null) {
        break missingId;
      }

      return new ItemTattooStyleLessBinding((LinearLayout) rootView, containerStyle, tvStyleName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
