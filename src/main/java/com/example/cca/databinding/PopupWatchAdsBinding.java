/*
 * Binds the watch-ads popup layout: a ConstraintLayout root with a dismiss image button, a reward
 * row, an upgrade card, two text labels and a Lottie animation view. inflate builds
 * R.layout.popup_watch_ads and routes it through bind. bind resolves the six children in
 * declaration order and constructs the binding only when every one is found. The fields stay fixed
 * for the binding's lifetime.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.example.cca.R;

public final class PopupWatchAdsBinding implements ViewBinding {
  /**
   * Holds the root passed to bind; getRoot exposes it typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnDismiss;

  @NonNull
  public final LinearLayout btnReward;

  @NonNull
  public final CardView btnUpgrade;

  @NonNull
  public final TextView lblDescription;

  @NonNull
  public final TextView lblReward;

  @NonNull
  public final LottieAnimationView viewLottie;

  private PopupWatchAdsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnDismiss, @NonNull LinearLayout btnReward,
      @NonNull CardView btnUpgrade, @NonNull TextView lblDescription, @NonNull TextView lblReward,
      @NonNull LottieAnimationView viewLottie) {
    this.rootView = rootView;
    this.btnDismiss = btnDismiss;
    this.btnReward = btnReward;
    this.btnUpgrade = btnUpgrade;
    this.lblDescription = lblDescription;
    this.lblReward = lblReward;
    this.viewLottie = viewLottie;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupWatchAdsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupWatchAdsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params during inflation. Attachment happens in the
    // addView that follows, and only when attachToParent is true, which then requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.popup_watch_ads, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupWatchAdsBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported by name.
    int id;
    // Six lookups run in a fixed order, and each updates id first. A break therefore reports the
    // first missing view; with btnDismiss and btnReward present but btnUpgrade absent, the message
    // names btnUpgrade.
    missingId: {
      id = R.id.btnDismiss;
      ImageButton btnDismiss = ViewBindings.findChildViewById(rootView, id);
      if (btnDismiss == null) {
        break missingId;
      }

      id = R.id.btnReward;
      LinearLayout btnReward = ViewBindings.findChildViewById(rootView, id);
      if (btnReward == null) {
        break missingId;
      }

      id = R.id.btnUpgrade;
      // btnUpgrade is typed as a CardView and btnReward as a LinearLayout. Each is found by id
      // alone, so the layout must give each id a view of the type declared here.
      CardView btnUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (btnUpgrade == null) {
        break missingId;
      }

      id = R.id.lblDescription;
      TextView lblDescription = ViewBindings.findChildViewById(rootView, id);
      if (lblDescription == null) {
        break missingId;
      }

      id = R.id.lblReward;
      TextView lblReward = ViewBindings.findChildViewById(rootView, id);
      if (lblReward == null) {
        break missingId;
      }

      id = R.id.viewLottie;
      LottieAnimationView viewLottie = ViewBindings.findChildViewById(rootView, id);
      if (viewLottie == null) {
        break missingId;
      }

      // The binding is built only after all six lookups succeed, so no field can be null. The root
      // cast still throws if the layout root is not a ConstraintLayout.
      return new PopupWatchAdsBinding((ConstraintLayout) rootView, btnDismiss, btnReward, btnUpgrade,
          lblDescription, lblReward, viewLottie);
    }
    // This is reached only by a break. getResourceName expands id to its full resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
