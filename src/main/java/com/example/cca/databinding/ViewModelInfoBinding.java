/*
 * Holds typed references to the views of a model-info card layout. inflate loads the layout, and
 * bind looks up each required child by id and builds the holder, or throws with the name of the
 * first id it cannot find. The card root is stored twice, as rootView and as cardModelInfo.
 * Callers place the card through getRoot and fill in its logo, name and powered-by text through
 * the public fields.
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
import com.google.android.material.imageview.ShapeableImageView;

public final class ViewModelInfoBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialCardView cardModelInfo;

  @NonNull
  public final ShapeableImageView imgModelLogo;

  @NonNull
  public final TextView lblModelName;

  @NonNull
  public final TextView lblPoweredBy;

  /**
   * Private, so instances only come from bind, which first checks that every child exists.
   */
  private ViewModelInfoBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView cardModelInfo, @NonNull ShapeableImageView imgModelLogo,
      @NonNull TextView lblModelName, @NonNull TextView lblPoweredBy) {
    this.rootView = rootView;
    this.cardModelInfo = cardModelInfo;
    this.imgModelLogo = imgModelLogo;
    this.lblModelName = lblModelName;
    this.lblPoweredBy = lblPoweredBy;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewModelInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout params are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewModelInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and adds the root afterwards when asked, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.view_model_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewModelInfoBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block so its id can be reported.
    int id;
    missingId: {
      // A layout whose root is not a MaterialCardView fails on this cast with ClassCastException
      // rather than with the missing-id error.
      MaterialCardView cardModelInfo = (MaterialCardView) rootView;

      // id is set before each lookup so that, after a break, it holds the id that was not found.
      id = R.id.imgModelLogo;
      ShapeableImageView imgModelLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgModelLogo == null) {
        break missingId;
      }

      id = R.id.lblModelName;
      TextView lblModelName = ViewBindings.findChildViewById(rootView, id);
      if (lblModelName == null) {
        break missingId;
      }

      id = R.id.lblPoweredBy;
      TextView lblPoweredBy = ViewBindings.findChildViewById(rootView, id);
      if (lblPoweredBy == null) {
        break missingId;
      }

      // Reached only when all three lookups returned non-null views.
      return new ViewModelInfoBinding((MaterialCardView) rootView, cardModelInfo, imgModelLogo,
          lblModelName, lblPoweredBy);
    }
    // Turns the numeric id into its resource name, such as package:id/lblModelName, so the message
    // is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
