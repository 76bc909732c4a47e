/*
 * Binds the item_tattoo_style layout, whose LinearLayout root is also exposed as containerStyle
 * and holds a required image and name label. bind takes the root first, then finds imgStyle and
 * tvStyleName in that order. It throws with the resource name of the first missing ID.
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

public final class ItemTattooStyleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView and getRoot, not a separate child.
   */
  @NonNull
  public final LinearLayout containerStyle;

  @NonNull
  public final ImageView imgStyle;

  @NonNull
  public final TextView tvStyleName;

  private ItemTattooStyleBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout containerStyle, @NonNull ImageView imgStyle,
      @NonNull TextView tvStyleName) {
    this.rootView = rootView;
    this.containerStyle = containerStyle;
    this.imgStyle = imgStyle;
    this.tvStyleName = tvStyleName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTattooStyleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTattooStyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent set to true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_tattoo_style, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTattooStyleBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the ID that was not found.
    int id;
    missingId: {
      // The cast runs before any ID is stored in id. A wrong root type fails here with
      // ClassCastException and never reaches the missing-ID message.
      LinearLayout containerStyle = (LinearLayout) rootView;

      id = R.id.imgStyle;
      ImageView imgStyle = ViewBindings.findChildViewById(rootView, id);
      if (imgStyle == null) {
        break missingId;
      }

      // Checked only after imgStyle was found, so with both views absent the message names
      // imgStyle.
      id = R.id.tvStyleName;
      TextView tvStyleName = ViewBindings.findChildViewById(rootView, id);
      if (tvStyleName == null) {
        break missingId;
      }

      return new ItemTattooStyleBinding((LinearLayout) rootView, containerStyle, imgStyle,
          tvStyleName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
