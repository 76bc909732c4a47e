/*
 * Binds the popup_saving_image layout's five required views to typed fields: btnDismiss, btnHigh,
 * btnNormal, imgSaving and lblNameFile. The field types are mixed: btnHigh is a CardView and
 * btnNormal a TextView, so callers get those types and not button classes. Both inflate overloads
 * inflate the layout and pass the root to bind. bind finds the children in that order, casts the
 * root to LinearLayout and builds the holder. The first id it cannot find aborts the lookup with
 * an exception naming that id.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;

public final class PopupSavingImageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnDismiss;

  @NonNull
  public final CardView btnHigh;

  @NonNull
  public final TextView btnNormal;

  @NonNull
  public final ImageView imgSaving;

  @NonNull
  public final TextView lblNameFile;

  private PopupSavingImageBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnDismiss, @NonNull CardView btnHigh, @NonNull TextView btnNormal,
      @NonNull ImageView imgSaving, @NonNull TextView lblNameFile) {
    this.rootView = rootView;
    this.btnDismiss = btnDismiss;
    this.btnHigh = btnHigh;
    this.btnNormal = btnNormal;
    this.imgSaving = imgSaving;
    this.lblNameFile = lblNameFile;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupSavingImageBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has no container to build layout params for the root from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupSavingImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here; attach is false and insertion happens below when
    // requested.
    View root = inflater.inflate(R.layout.popup_saving_image, parent, false);
    if (attachToParent) {
      // A non-null parent is required whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupSavingImageBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.btnDismiss;
      ImageButton btnDismiss = ViewBindings.findChildViewById(rootView, id);
      if (btnDismiss == null) {
        break missingId;
      }

      id = R.id.btnHigh;
      CardView btnHigh = ViewBindings.findChildViewById(rootView, id);
      if (btnHigh == null) {
        break missingId;
      }

      id = R.id.btnNormal;
      // Assigned as TextView, so any view with this id that is a TextView or one of its subclasses
      // binds; another type throws ClassCastException.
      TextView btnNormal = ViewBindings.findChildViewById(rootView, id);
      if (btnNormal == null) {
        break missingId;
      }

      id = R.id.imgSaving;
      ImageView imgSaving = ViewBindings.findChildViewById(rootView, id);
      if (imgSaving == null) {
        break missingId;
      }

      id = R.id.lblNameFile;
      TextView lblNameFile = ViewBindings.findChildViewById(rootView, id);
      if (lblNameFile == null) {
        break missingId;
      }

      // The cast requires popup_saving_image's root to be a LinearLayout.
      return new PopupSavingImageBinding((LinearLayout) rootView, btnDismiss, btnHigh, btnNormal,
          imgSaving, lblNameFile);
    }
    // id holds the id of whichever of the five lookups failed first, because each step sets id
    // before searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
