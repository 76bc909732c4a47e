/*
 * Wraps the item_brand_tag layout: a MaterialCardView root holding one required text label.
 * inflate builds the tree, attaches it only if asked, and passes it to bind. bind finds the label
 * by ID and exposes the root both through getRoot and as viewContainer, which are the same object
 * under two names.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;
import com.google.android.material.card.MaterialCardView;

public final class ItemBrandTagBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView lblTagName;

  @NonNull
  public final MaterialCardView viewContainer;

  private ItemBrandTagBinding(@NonNull MaterialCardView rootView, @NonNull TextView lblTagName,
      @NonNull MaterialCardView viewContainer) {
    this.rootView = rootView;
    this.lblTagName = lblTagName;
    this.viewContainer = viewContainer;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBrandTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBrandTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the card root itself. attachToParent true then requires
    // a non-null parent for the addView call.
    View root = inflater.inflate(R.layout.item_brand_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBrandTagBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.lblTagName;
      TextView lblTagName = ViewBindings.findChildViewById(rootView, id);
      if (lblTagName == null) {
        break missingId;
      }

      // viewContainer is not looked up because the card is the layout root; the root view itself
      // is cast and reused. This step cannot fail on a missing ID, only with ClassCastException
      // for a root of another type.
      MaterialCardView viewContainer = (MaterialCardView) rootView;

      return new ItemBrandTagBinding((MaterialCardView) rootView, lblTagName, viewContainer);
    }
    // Only the label lookup can break out, so id is always R.id.lblTagName at this point and the
    // message ends in id/lblTagName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
