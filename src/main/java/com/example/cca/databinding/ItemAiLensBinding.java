/*
 * Binds the item_ai_lens layout to typed fields. inflate builds the view tree from that layout,
 * adds it to a parent only when asked, and passes the root to bind. bind finds four child views by
 * ID and stores them with the root in an immutable instance. Callers can inflate a fresh tree or
 * call bind on one inflated elsewhere. Both paths end in bind, so a layout missing any of the four
 * IDs fails the same way.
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

public final class ItemAiLensBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivChevron;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvShortDesc;

  private ItemAiLensBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivChevron,
      @NonNull ImageView ivIcon, @NonNull TextView tvName, @NonNull TextView tvShortDesc) {
    this.rootView = rootView;
    this.ivChevron = ivChevron;
    this.ivIcon = ivIcon;
    this.tvName = tvName;
    this.tvShortDesc = tvShortDesc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAiLensBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the layout's root is inflated without a parent's layout params and is
    // never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAiLensBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout's own root rather than
    // the parent, which bind needs. The parent, when given, only supplies layout params. Attaching
    // happens by hand below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_ai_lens, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAiLensBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.ivChevron;
      ImageView ivChevron = ViewBindings.findChildViewById(rootView, id);
      if (ivChevron == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvShortDesc;
      TextView tvShortDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvShortDesc == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a root of another view type throws
      // ClassCastException here even when all four children were found.
      return new ItemAiLensBinding((ConstraintLayout) rootView, ivChevron, ivIcon, tvName,
          tvShortDesc);
    }
    // Reached only through a break, with id still holding the ID whose lookup failed. For example,
    // a layout without tvName gives a message ending in id/tvName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
