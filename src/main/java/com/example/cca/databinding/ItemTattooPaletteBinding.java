/*
 * Binds the item_tattoo_palette layout, whose LinearLayout root contains a containerColors layout
 * and a tvPaletteName label. bind finds containerColors, takes the root itself as
 * containerPalette, then finds the label. It throws with the first missing ID's name if a lookup
 * fails.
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

public final class ItemTattooPaletteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout containerColors;

  /**
   * Same object as the root, because bind casts rootView and stores it here as well as in
   * rootView.
   */
  @NonNull
  public final LinearLayout containerPalette;

  @NonNull
  public final TextView tvPaletteName;

  private ItemTattooPaletteBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout containerColors, @NonNull LinearLayout containerPalette,
      @NonNull TextView tvPaletteName) {
    this.rootView = rootView;
    this.containerColors = containerColors;
    this.containerPalette = containerPalette;
    this.tvPaletteName = tvPaletteName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTattooPaletteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTattooPaletteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached, and attachToParent set to true then adds it to parent,
    // which must not be null.
    View root = inflater.inflate(R.layout.item_tattoo_palette, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTattooPaletteBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the ID that was not found.
    int id;
    missingId: {
      id = R.id.containerColors;
      LinearLayout containerColors = ViewBindings.findChildViewById(rootView, id);
      if (containerColors == null) {
        break missingId;
      }

      // Cast rather than looked up, and placed between the two lookups. A root of the wrong type
      // therefore throws ClassCastException after containerColors is checked but before
      // tvPaletteName is.
      LinearLayout containerPalette = (LinearLayout) rootView;

      // id is reassigned here. It holds containerColors' ID until this line, and the cast above
      // never breaks out.
      id = R.id.tvPaletteName;
      TextView tvPaletteName = ViewBindings.findChildViewById(rootView, id);
      if (tvPaletteName == null) {
        break missingId;
      }

      return new ItemTattooPaletteBinding((LinearLayout) rootView, containerColors,
          containerPalette, tvPaletteName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
