/*
 * Holds direct references to the views of the activity_iap layout so callers can reach them
 * without repeated id lookups. Either inflate overload turns the layout resource into a view tree
 * and hands its root to bind, which finds every required child by id and passes them all to the
 * private constructor. bind can also be called on a tree that is already inflated. Once built,
 * every field and the root stay fixed, and a tree lacking any listed id never yields an instance.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;

/**
 * Instances come only from bind, so every public field refers to a view found under the root
 * returned by getRoot.
 */
public final class ActivityIapBinding implements ViewBinding {
  /**
   * The top view of the layout, kept private and exposed through getRoot as its ConstraintLayout
   * type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView btnContinue;

  /**
   * Typed as Button, so the layout's btnDismiss must be a Button or a subclass, or bind fails with
   * a ClassCastException.
   */
  @NonNull
  public final Button btnDismiss;

  @NonNull
  public final ImageView imgBG;

  @NonNull
  public final TextView lblDescriptionMonth;

  @NonNull
  public final TextView lblDescriptionYear;

  @NonNull
  public final TextView lblInfoDetailSubs;

  @NonNull
  public final TextView lblMonthly;

  @NonNull
  public final TextView lblPriceMonthly;

  @NonNull
  public final TextView lblPriceWeekly;

  @NonNull
  public final TextView lblPriceYearly;

  @NonNull
  public final TextView lblTitleUnlock;

  @NonNull
  public final TextView lblWeekly;

  @NonNull
  public final TextView lblYearly;

  @NonNull
  public final TextView txtPolicy;

  @NonNull
  public final TextView txtTerms;

  @NonNull
  public final LinearLayout viewBenefitNewPrice;

  @NonNull
  public final LinearLayout viewBottom;

  @NonNull
  public final FrameLayout viewSub;

  @NonNull
  public final LinearLayout viewSubMonthly;

  @NonNull
  public final LinearLayout viewSubWeekly;

  @NonNull
  public final LinearLayout viewSubYearly;

  private ActivityIapBinding(@NonNull ConstraintLayout rootView, @NonNull CardView btnContinue,
      @NonNull Button btnDismiss, @NonNull ImageView imgBG, @NonNull TextView lblDescriptionMonth,
      @NonNull TextView lblDescriptionYear, @NonNull TextView lblInfoDetailSubs,
      @NonNull TextView lblMonthly, @NonNull TextView lblPriceMonthly,
      @NonNull TextView lblPriceWeekly, @NonNull TextView lblPriceYearly,
      @NonNull TextView lblTitleUnlock, @NonNull TextView lblWeekly, @NonNull TextView lblYearly,
      @NonNull TextView txtPolicy, @NonNull TextView txtTerms,
      @NonNull LinearLayout viewBenefitNewPrice, @NonNull LinearLayout viewBottom,
      @NonNull FrameLayout viewSub, @NonNull LinearLayout viewSubMonthly,
      @NonNull LinearLayout viewSubWeekly, @NonNull LinearLayout viewSubYearly) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.btnDismiss = btnDismiss;
    this.imgBG = imgBG;
    this.lblDescriptionMonth = lblDescriptionMonth;
    this.lblDescriptionYear = lblDescriptionYear;
    this.lblInfoDetailSubs = lblInfoDetailSubs;
    this.lblMonthly = lblMonthly;
    this.lblPriceMonthly = lblPriceMonthly;
    this.lblPriceWeekly = lblPriceWeekly;
    this.lblPriceYearly = lblPriceYearly;
    this.lblTitleUnlock = lblTitleUnlock;
    this.lblWeekly = lblWeekly;
    this.lblYearly = lblYearly;
    this.txtPolicy = txtPolicy;
    this.txtTerms = txtTerms;
    this.viewBenefitNewPrice = viewBenefitNewPrice;
    this.viewBottom = viewBottom;
    this.viewSub = viewSub;
    this.viewSubMonthly = viewSubMonthly;
    this.viewSubWeekly = viewSubWeekly;
    this.viewSubYearly = viewSubYearly;
  }

  /**
   * Returns the view that bind received, cast to ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIapBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no parent layout params are generated for the root and it is
    // left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; a given parent only supplies layout params for
    // the root, and attaching is done below instead.
    View root = inflater.inflate(R.layout.activity_iap, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after addView, so when a required view is missing, the exception is thrown with
    // root already added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityIapBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing id is reported.
    int id;
    // Every null check breaks out of this block and skips the return. id still holds the id that
    // was just tried, which tells the code after the block which lookup failed.
    missingId: {
      id = R.id.btnContinue;
      // findChildViewById is generic, so its result is cast to CardView here; a view with this id
      // but another class throws ClassCastException instead of reaching the null check.
      CardView btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.btnDismiss;
      Button btnDismiss = ViewBindings.findChildViewById(rootView, id);
      if (btnDismiss == null) {
        break missingId;
      }

      id = R.id.imgBG;
      ImageView imgBG = ViewBindings.findChildViewById(rootView, id);
      if (imgBG == null) {
        break missingId;
      }

      id = R.id.lblDescriptionMonth;
      TextView lblDescriptionMonth = ViewBindings.findChildViewById(rootView, id);
      if (lblDescriptionMonth == null) {
        break missingId;
      }

      id = R.id.lblDescriptionYear;
      TextView lblDescriptionYear = ViewBindings.findChildViewById(rootView, id);
      if (lblDescriptionYear == null) {
        break missingId;
      }

      id = R.id.lblInfoDetailSubs;
      TextView lblInfoDetailSubs = ViewBindings.findChildViewById(rootView, id);
      if (lblInfoDetailSubs == null) {
        break missingId;
      }

      id = R.id.lblMonthly;
      TextView lblMonthly = ViewBindings.findChildViewById(rootView, id);
      if (lblMonthly == null) {
        break missingId;
      }

      id = R.id.lblPriceMonthly;
      TextView lblPriceMonthly = ViewBindings.findChildViewById(rootView, id);
      if (lblPriceMonthly == null) {
        break missingId;
      }

      id = R.id.lblPriceWeekly;
      TextView lblPriceWeekly = ViewBindings.findChildViewById(rootView, id);
      if (lblPriceWeekly == null) {
        break missingId;
      }

      id = R.id.lblPriceYearly;
      TextView lblPriceYearly = ViewBindings.findChildViewById(rootView, id);
      if (lblPriceYearly == null) {
        break missingId;
      }

      id = R.id.lblTitleUnlock;
      TextView lblTitleUnlock = ViewBindings.findChildViewById(rootView, id);
      if (lblTitleUnlock == null) {
        break missingId;
      }

      id = R.id.lblWeekly;
      TextView lblWeekly = ViewBindings.findChildViewById(rootView, id);
      if (lblWeekly == null) {
        break missingId;
      }

      id = R.id.lblYearly;
      TextView lblYearly = ViewBindings.findChildViewById(rootView, id);
      if (lblYearly == null) {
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

      id = R.id.viewSub;
      FrameLayout viewSub = ViewBindings.findChildViewById(rootView, id);
      if (viewSub == null) {
        break missingId;
      }

      id = R.id.viewSubMonthly;
      LinearLayout viewSubMonthly = ViewBindings.findChildViewById(rootView, id);
      if (viewSubMonthly == null) {
        break missingId;
      }

      id = R.id.viewSubWeekly;
      LinearLayout viewSubWeekly = ViewBindings.findChildViewById(rootView, id);
      if (viewSubWeekly == null) {
        break missingId;
      }

      id = R.id.viewSubYearly;
      LinearLayout viewSubYearly = ViewBindings.findChildViewById(rootView, id);
      if (viewSubYearly == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a ConstraintLayout, and it is checked only
      // after all child lookups succeed.
      return new ActivityIapBinding((ConstraintLayout) rootView, btnContinue, btnDismiss, imgBG,
          lblDescriptionMonth, lblDescriptionYear, lblInfoDetailSubs, lblMonthly, lblPriceMonthly,
          lblPriceWeekly, lblPriceYearly, lblTitleUnlock, lblWeekly, lblYearly, txtPolicy, txtTerms,
          viewBenefitNewPrice, viewBottom, viewSub, viewSubMonthly, viewSubWeekly, viewSubYearly);
    }
    // Example: a tree with btnContinue but no btnDismiss leaves id = R.id.btnDismiss, so the
    // resource name has the form <package>:id/btnDismiss and the message ends with it.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull return of bind and of both inflate
    // overloads.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
