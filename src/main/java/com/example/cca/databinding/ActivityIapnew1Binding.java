/*
 * Binds the activity_iapnew1 layout, whose required views include a Lottie animation view in place
 * of the image view used by the other two bindings. inflate builds the tree and passes the root to
 * bind. bind finds ten children by id, starting with aniLottie, and either builds an instance that
 * holds all of them or throws, naming the first absent id.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

public final class ActivityIapnew1Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Must be a LottieAnimationView or a subclass in the layout, or the lookup in bind throws
   * ClassCastException.
   */
  @NonNull
  public final LottieAnimationView aniLottie;

  @NonNull
  public final CardView btnContinue;

  /**
   * Typed as Button, as in ActivityIapBinding and unlike the ImageButton in
   * ActivityIapimageBinding.
   */
  @NonNull
  public final Button btnDismiss;

  @NonNull
  public final TextView lblSubDes;

  @NonNull
  public final TextView lblSubTitle;

  @NonNull
  public final TextView lblTitleUnlock;

  @NonNull
  public final TextView txtPolicy;

  @NonNull
  public final TextView txtTerms;

  @NonNull
  public final LinearLayout viewBenefitNewPrice;

  @NonNull
  public final LinearLayout viewBottom;

  /**
   * Reached only from bind, once all eleven views, root included, have been found.
   */
  private ActivityIapnew1Binding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView aniLottie, @NonNull CardView btnContinue,
      @NonNull Button btnDismiss, @NonNull TextView lblSubDes, @NonNull TextView lblSubTitle,
      @NonNull TextView lblTitleUnlock, @NonNull TextView txtPolicy, @NonNull TextView txtTerms,
      @NonNull LinearLayout viewBenefitNewPrice, @NonNull LinearLayout viewBottom) {
    this.rootView = rootView;
    this.aniLottie = aniLottie;
    this.btnContinue = btnContinue;
    this.btnDismiss = btnDismiss;
    this.lblSubDes = lblSubDes;
    this.lblSubTitle = lblSubTitle;
    this.lblTitleUnlock = lblTitleUnlock;
    this.txtPolicy = txtPolicy;
    this.txtTerms = txtTerms;
    this.viewBenefitNewPrice = viewBenefitNewPrice;
    this.viewBottom = viewBottom;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIapnew1Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the root is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIapnew1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params and attaching is done by hand below, so a true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_iapnew1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIapnew1Binding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing id is reported.
    int id;
    // The lookup order decides which id is reported when several are absent: aniLottie is checked
    // first, so a tree lacking both it and viewBottom reports aniLottie.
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
      Button btnDismiss = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.txtPolicy;
      TextView txtPolicy = ViewBindings.findChildViewById(rootView, id);
      if (txtPolicy == null) {
        break missingId;
      }

      id = R.id.txtTerms;
      TextView txtTerms = ViewBindings.findChildViewById(rootView, id);
      if (txtTerms == null) {
        break missingId;
      }

      id = R.id.viewBenefitNewPrice;
      LinearLayout viewBenefitNewPrice = ViewBindings.findChildViewById(rootView, id);
      if (viewBenefitNewPrice == null) {
        break missingId;
      }

      id = R.id.viewBottom;
      LinearLayout viewBottom = ViewBindings.findChildViewById(rootView, id);
      if (viewBottom == null) {
        break missingId;
      }

      // The cast of the root to ConstraintLayout happens last, so a different root type throws
      // ClassCastException even when every child exists.
      return new ActivityIapnew1Binding((ConstraintLayout) rootView, aniLottie, btnContinue,
          btnDismiss, lblSubDes, lblSubTitle, lblTitleUnlock, txtPolicy, txtTerms,
          viewBenefitNewPrice, viewBottom);
    }
    // getResourceName turns the failing int id into its package:type/name form, for example ending
    // in id/viewBenefitNewPrice when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing means bind never returns a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
