/*
 * Gives typed access to the fragment_popup_iap_new1 layout: a ConstraintLayout root plus seven
 * children, among them a Lottie animation, a CardView, an image button, three TextViews and a
 * LinearLayout. Either inflate overload creates the tree, then bind finds each child by id and
 * builds the holder. If a child is not found, bind throws a NullPointerException with the resource
 * name of the first one missing. getRoot returns the same ConstraintLayout that was bound.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.example.cca.R;

public final class FragmentPopupIapNew1Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView aniLottie;

  @NonNull
  public final CardView btnContinue;

  @NonNull
  public final AppCompatImageButton btnDismiss;

  @NonNull
  public final TextView lblSubDes;

  @NonNull
  public final TextView lblSubTitle;

  @NonNull
  public final TextView lblTitleUnlock;

  @NonNull
  public final LinearLayout viewBenefitNewPrice;

  private FragmentPopupIapNew1Binding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView aniLottie, @NonNull CardView btnContinue,
      @NonNull AppCompatImageButton btnDismiss, @NonNull TextView lblSubDes,
      @NonNull TextView lblSubTitle, @NonNull TextView lblTitleUnlock,
      @NonNull LinearLayout viewBenefitNewPrice) {
    this.rootView = rootView;
    this.aniLottie = aniLottie;
    this.btnContinue = btnContinue;
    this.btnDismiss = btnDismiss;
    this.lblSubDes = lblSubDes;
    this.lblSubTitle = lblSubTitle;
    this.lblTitleUnlock = lblTitleUnlock;
    this.viewBenefitNewPrice = viewBenefitNewPrice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPopupIapNew1Binding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, leaving the caller to add the returned root
    // to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPopupIapNew1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only informs layout params during inflation. Attaching happens in
    // the next step, so the returned root is always the layout's own view.
    View root = inflater.inflate(R.layout.fragment_popup_iap_new1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPopupIapNew1Binding bind(@NonNull View rootView) {
    int id;
    // id is set before each find, so after a break it names the failed lookup. For example, a
    // layout without lblSubTitle ends here with id equal to R.id.lblSubTitle, after three earlier
    // lookups succeeded.
    missingId: {
      id = R.id.aniLottie;
      LottieAnimationView aniLottie = ViewBindings.findChildViewById(rootView, id);
      if (aniLottie == null) {
        break missingId;
      }

      id = R.id.btnContinue;
      CardView btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.btnDismiss;
      AppCompatImageButton btnDismiss = ViewBindings.findChildViewById(rootView, id);
      if (btnDismiss == null) {
        break missingId;
      }

      id = R.id.lblSubDes;
      TextView lblSubDes = ViewBindings.findChildViewById(rootView, id);
      if (lblSubDes == null) {
        break missingId;
      }

      id = R.id.lblSubTitle;
      TextView lblSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (lblSubTitle == null) {
        break missingId;
      }

      id = R.id.lblTitleUnlock;
      TextView lblTitleUnlock = ViewBindings.findChildViewById(rootView, id);
      if (lblTitleUnlock == null) {
        break missingId;
      }

      id = R.id.viewBenefitNewPrice;
      LinearLayout viewBenefitNewPrice = ViewBindings.findChildViewById(rootView, id);
      if (viewBenefitNewPrice == null) {
        break missingId;
      }

      // Casting assumes the layout's root element is a ConstraintLayout; a different root type
      // throws ClassCastException instead of the missing-view error.
      return new FragmentPopupIapNew1Binding((ConstraintLayout) rootView, aniLottie, btnContinue,
          btnDismiss, lblSubDes, lblSubTitle, lblTitleUnlock, viewBenefitNewPrice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
