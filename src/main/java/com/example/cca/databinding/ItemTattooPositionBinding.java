/*
 * Binds the item_tattoo_position layout, a FrameLayout root with one required tvPositionName
 * label, through inflate and bind. bind either wraps the root and label or throws a
 * NullPointerException naming the missing ID.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;

public final class ItemTattooPositionBinding implements ViewBinding {
  /**
   * bind casts the passed view to FrameLayout, so the layout's root must be one.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvPositionName;

  private ItemTattooPositionBinding(@NonNull FrameLayout rootView,
      @NonNull TextView tvPositionName) {
    this.rootView = rootView;
    this.tvPositionName = tvPositionName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTattooPositionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent here: the root gets no layout params from a parent and is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTattooPositionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_tattoo_position, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTattooPositionBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the ID that was not found.
    int id;
    missingId: {
      // There is only one lookup, so the exception can name only tvPositionName.
      id = R.id.tvPositionName;
      TextView tvPositionName = ViewBindings.findChildViewById(rootView, id);
      if (tvPositionName == null) {
        break missingId;
      }

      return new ItemTattooPositionBinding((FrameLayout) rootView, tvPositionName);
    }
    // getResourceName gives the full package:type/name string for the ID that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
