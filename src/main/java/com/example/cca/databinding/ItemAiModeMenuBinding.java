/*
 * Holds typed references to the icon, title and badge dot of the item_ai_mode_menu layout, whose
 * root is a LinearLayout. Inflation goes through bind. bind looks up the three children in order
 * and either returns a holder with all of them or throws an exception naming the first one
 * missing.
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

public final class ItemAiModeMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvTitle;

  /**
   * Typed as a plain View, so any view class that carries this id passes the lookup.
   */
  @NonNull
  public final View viewBadgeDot;

  private ItemAiModeMenuBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivIcon,
      @NonNull TextView tvTitle, @NonNull View viewBadgeDot) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.tvTitle = tvTitle;
    this.viewBadgeDot = viewBadgeDot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAiModeMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with attach set to false and then calling addView lets the parent supply layout
   * params while adding the root at most once. If attachToParent is true and parent is null, the
   * call ends in a NullPointerException at addView.
   */
  @NonNull
  public static ItemAiModeMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_ai_mode_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAiModeMenuBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    // ViewBindings.findChildViewById searches the views under rootView, not rootView itself, so a
    // root that carries one of these ids does not satisfy its own lookup.
    missingId: {
      id = R.id.ivIcon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.viewBadgeDot;
      View viewBadgeDot = ViewBindings.findChildViewById(rootView, id);
      if (viewBadgeDot == null) {
        break missingId;
      }

      // If bind is given a view whose root is not a LinearLayout, this cast throws
      // ClassCastException.
      return new ItemAiModeMenuBinding((LinearLayout) rootView, ivIcon, tvTitle, viewBadgeDot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
