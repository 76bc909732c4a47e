/*
 * Binds the views of the fragment_featured_bot layout to typed fields, so callers do not repeat
 * view lookups. A caller either inflates the layout through one of the two inflate methods, which
 * both end in bind, or passes an already inflated root straight to bind. bind looks up six
 * required child IDs in a fixed order. It then either builds an instance holding all of them or
 * throws on the first one that is absent. The instance keeps the root as a LinearLayout, returned
 * by getRoot, and exposes the children as final fields that do not change after construction.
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
import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;

public final class FragmentFeaturedBotBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnTry;

  @NonNull
  public final ShapeableImageView cardImage;

  @NonNull
  public final BottomSheetDragHandleView dragHandle;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvWhatsNew;

  private FragmentFeaturedBotBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnTry,
      @NonNull ShapeableImageView cardImage, @NonNull BottomSheetDragHandleView dragHandle,
      @NonNull TextView tvDesc, @NonNull TextView tvTitle, @NonNull TextView tvWhatsNew) {
    this.rootView = rootView;
    this.btnTry = btnTry;
    this.cardImage = cardImage;
    this.dragHandle = dragHandle;
    this.tvDesc = tvDesc;
    this.tvTitle = tvTitle;
    this.tvWhatsNew = tvWhatsNew;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFeaturedBotBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the returned root is detached, and layout attributes on it that depend on a
    // parent are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFeaturedBotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than the parent, which is
    // what bind needs; the parent still supplies layout params. Attaching is done by hand
    // afterwards, so attachToParent true with a null parent throws NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.fragment_featured_bot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFeaturedBotBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching. A break out of this block therefore leaves
    // id naming the first missing view, and lookups after it are not run.
    missingId: {
      id = R.id.btnTry;
      MaterialButton btnTry = ViewBindings.findChildViewById(rootView, id);
      if (btnTry == null) {
        break missingId;
      }

      id = R.id.cardImage;
      ShapeableImageView cardImage = ViewBindings.findChildViewById(rootView, id);
      if (cardImage == null) {
        break missingId;
      }

      id = R.id.drag_handle;
      BottomSheetDragHandleView dragHandle = ViewBindings.findChildViewById(rootView, id);
      if (dragHandle == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvWhatsNew;
      TextView tvWhatsNew = ViewBindings.findChildViewById(rootView, id);
      if (tvWhatsNew == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other root type throws
      // ClassCastException here, even when every child was found.
      return new FragmentFeaturedBotBinding((LinearLayout) rootView, btnTry, cardImage, dragHandle,
          tvDesc, tvTitle, tvWhatsNew);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
