/*
 * Holds typed references to the view_onboarding_offer layout: a LinearLayout and three text views
 * under a ConstraintLayout root. The inflate overloads build the tree from that layout and hand
 * its root to bind. bind finds the four children by id in order and builds the instance, or throws
 * a NullPointerException naming the first id it cannot find.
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

public final class ViewOnboardingOfferBinding implements ViewBinding {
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

  /**
   * Private, so instances come only from bind after every view was found.
   */
  private ViewOnboardingOfferBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llTexts, @NonNull TextView tvDaysFree, @NonNull TextView tvDescription,
      @NonNull TextView tvWeOffer) {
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
  public static ViewOnboardingOfferBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOnboardingOfferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching is left to the explicit addView below.
    View root = inflater.inflate(R.layout.view_onboarding_offer, parent, false);
    // Requires a non-null parent when attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOnboardingOfferBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If llTexts is present but tvDaysFree is not, the break leaves id as R.id.tvDaysFree, and
      // that name goes into the exception.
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

      // The cast requires the layout's root to be a ConstraintLayout.
      return new ViewOnboardingOfferBinding((ConstraintLayout) rootView, llTexts, tvDaysFree,
          tvDescription, tvWeOffer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
