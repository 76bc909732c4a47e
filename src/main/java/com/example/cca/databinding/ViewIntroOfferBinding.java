/*
 * Binds the view_intro_offer layout to typed fields: a LinearLayout named llTexts and three
 * TextViews. The two inflate overloads inflate the layout unattached, optionally add it to the
 * given parent, and hand the root to bind, which is also the entry point for a root inflated
 * elsewhere. bind searches the four IDs in order and either returns a fully populated binding or
 * throws naming the first missing one.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;

public final class ViewIntroOfferBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llTexts;

  @NonNull
  public final TextView tvDaysFree;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvWeOffer;

  private ViewIntroOfferBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout llTexts,
      @NonNull TextView tvDaysFree, @NonNull TextView tvDescription, @NonNull TextView tvWeOffer) {
    this.rootView = rootView;
    this.llTexts = llTexts;
    this.tvDaysFree = tvDaysFree;
    this.tvDescription = tvDescription;
    this.tvWeOffer = tvWeOffer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewIntroOfferBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewIntroOfferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument makes inflate return this layout's root, which is what bind expects; the
    // parent only contributes layout params.
    View root = inflater.inflate(R.layout.view_intro_offer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewIntroOfferBinding bind(@NonNull View rootView) {
    int id;
    // If, say, llTexts and tvDaysFree are found but tvDescription is not, control leaves this
    // block with id equal to R.id.tvDescription, and tvWeOffer is not searched.
    missingId: {
      id = R.id.llTexts;
      LinearLayout llTexts = ViewBindings.findChildViewById(rootView, id);
      if (llTexts == null) {
        break missingId;
      }

      id = R.id.tvDaysFree;
      TextView tvDaysFree = ViewBindings.findChildViewById(rootView, id);
      if (tvDaysFree == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvWeOffer;
      TextView tvWeOffer = ViewBindings.findChildViewById(rootView, id);
      if (tvWeOffer == null) {
        break missingId;
      }

      return new ViewIntroOfferBinding((ConstraintLayout) rootView, llTexts, tvDaysFree,
          tvDescription, tvWeOffer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
