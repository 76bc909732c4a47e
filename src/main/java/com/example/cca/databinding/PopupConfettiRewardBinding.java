/*
 * Binds the popup_confetti_reward layout: a ConstraintLayout root holding btnDismiss as a Button,
 * btnUpgrade as a CardView, lblDescription as a TextView and viewLottie as a LottieAnimationView.
 * The inflate overloads create the tree, and bind checks that all four children exist before the
 * private constructor stores them. Because btnUpgrade is typed as a CardView, any listener for it
 * is set on the card rather than on a Button.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.example.cca.R;

public final class PopupConfettiRewardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnDismiss;

  /**
   * This field is typed CardView, matching the type bind requests for this id. A Button placed
   * under this id in the layout would fail the lookup's cast.
   */
  @NonNull
  public final CardView btnUpgrade;

  @NonNull
  public final TextView lblDescription;

  @NonNull
  public final LottieAnimationView viewLottie;

  private PopupConfettiRewardBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnDismiss, @NonNull CardView btnUpgrade, @NonNull TextView lblDescription,
      @NonNull LottieAnimationView viewLottie) {
    this.rootView = rootView;
    this.btnDismiss = btnDismiss;
    this.btnUpgrade = btnUpgrade;
    this.lblDescription = lblDescription;
    this.viewLottie = viewLottie;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupConfettiRewardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupConfettiRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is inflated without attaching so that root is this layout's own top view; attaching
    // happens only through the explicit addView.
    View root = inflater.inflate(R.layout.popup_confetti_reward, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupConfettiRewardBinding bind(@NonNull View rootView) {
    int id;
    // The four lookups run in a fixed order. A failure at lblDescription, for example, skips the
    // viewLottie lookup entirely and reports lblDescription.
    missingId: {
      id = R.id.btnDismiss;
      Button btnDismiss = ViewBindings.findChildViewById(rootView, id);
      if (btnDismiss == null) {
        break missingId;
      }

      id = R.id.btnUpgrade;
      CardView btnUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (btnUpgrade == null) {
        break missingId;
      }

      id = R.id.lblDescription;
      TextView lblDescription = ViewBindings.findChildViewById(rootView, id);
      if (lblDescription == null) {
        break missingId;
      }

      id = R.id.viewLottie;
      LottieAnimationView viewLottie = ViewBindings.findChildViewById(rootView, id);
      if (viewLottie == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new PopupConfettiRewardBinding((ConstraintLayout) rootView, btnDismiss, btnUpgrade,
          lblDescription, viewLottie);
    }
    // The message combines the fixed prefix with the resource name of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
