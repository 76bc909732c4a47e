/*
 * Gives typed, non-null access to the views of the activity_iapnew2 layout. The two inflate
 * methods turn the layout resource into a view tree and hand its root to bind. bind looks up each
 * required child by id and passes them all to the private constructor, so an instance holds only
 * final references and is read but never changed. A failed lookup stops bind at the first missing
 * id and throws, so no partly filled binding is ever returned. getRoot returns the
 * ConstraintLayout that the whole tree hangs from.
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

import com.example.cca.R;
import com.google.android.material.card.MaterialCardView;

public final class ActivityIapnew2Binding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, which the ViewBinding interface requires; the
   * other views are public final fields that callers read directly.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as CardView rather than Button, so the element with this id must be a CardView or a
   * subclass; bind casts on assignment and would throw ClassCastException otherwise.
   */
  @NonNull
  public final CardView btnContinue;

  @NonNull
  public final Button btnDismiss;

  @NonNull
  public final TextView lblBenefit1;

  @NonNull
  public final TextView lblBenefit2;

  @NonNull
  public final TextView lblBenefit3;

  @NonNull
  public final TextView lblBenefit4;

  @NonNull
  public final TextView lblDescriptionLifeTime;

  @NonNull
  public final TextView lblInfoDetailSubs;

  @NonNull
  public final TextView lblPriceLifeTime;

  @NonNull
  public final TextView lblPriceWeekly;

  @NonNull
  public final TextView lblPriceYearly;

  @NonNull
  public final TextView lblTitleUnlock;

  @NonNull
  public final TextView txtPolicy;

  @NonNull
  public final TextView txtTerms;

  @NonNull
  public final LinearLayout viewBenefit;

  @NonNull
  public final LinearLayout viewBottom;

  @NonNull
  public final LinearLayout viewHeader;

  @NonNull
  public final MaterialCardView viewLifeTime;

  @NonNull
  public final LinearLayout viewSub;

  @NonNull
  public final MaterialCardView viewSubWeekly;

  @NonNull
  public final MaterialCardView viewSubYearly;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null;
   * the constructor stores them without checking again.
   */
  private ActivityIapnew2Binding(@NonNull ConstraintLayout rootView, @NonNull CardView btnContinue,
      @NonNull Button btnDismiss, @NonNull TextView lblBenefit1, @NonNull TextView lblBenefit2,
      @NonNull TextView lblBenefit3, @NonNull TextView lblBenefit4,
      @NonNull TextView lblDescriptionLifeTime, @NonNull TextView lblInfoDetailSubs,
      @NonNull TextView lblPriceLifeTime, @NonNull TextView lblPriceWeekly,
      @NonNull TextView lblPriceYearly, @NonNull TextView lblTitleUnlock,
      @NonNull TextView txtPolicy, @NonNull TextView txtTerms, @NonNull LinearLayout viewBenefit,
      @NonNull LinearLayout viewBottom, @NonNull LinearLayout viewHeader,
      @NonNull MaterialCardView viewLifeTime, @NonNull LinearLayout viewSub,
      @NonNull MaterialCardView viewSubWeekly, @NonNull MaterialCardView viewSubYearly) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.btnDismiss = btnDismiss;
    this.lblBenefit1 = lblBenefit1;
    this.lblBenefit2 = lblBenefit2;
    this.lblBenefit3 = lblBenefit3;
    this.lblBenefit4 = lblBenefit4;
    this.lblDescriptionLifeTime = lblDescriptionLifeTime;
    this.lblInfoDetailSubs = lblInfoDetailSubs;
    this.lblPriceLifeTime = lblPriceLifeTime;
    this.lblPriceWeekly = lblPriceWeekly;
    this.lblPriceYearly = lblPriceYearly;
    this.lblTitleUnlock = lblTitleUnlock;
    this.txtPolicy = txtPolicy;
    this.txtTerms = txtTerms;
    this.viewBenefit = viewBenefit;
    this.viewBottom = viewBottom;
    this.viewHeader = viewHeader;
    this.viewLifeTime = viewLifeTime;
    this.viewSub = viewSub;
    this.viewSubWeekly = viewSubWeekly;
    this.viewSubYearly = viewSubYearly;
  }

  /**
   * Returns the same root object that bind received, cast to ConstraintLayout, so the outer
   * element of the layout must be a ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout attributes on the root element of the XML are not
   * resolved against any container, and the tree stays detached until the caller adds it.
   */
  @NonNull
  public static ActivityIapnew2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIapnew2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach. Passing parent still lets it build LayoutParams of the
    // parent's type for the root, and attaching by hand below keeps the returned value the
    // inflated root, which is what bind needs, rather than parent.
    View root = inflater.inflate(R.layout.activity_iapnew2, parent, false);
    // Passing attachToParent true with a null parent throws NullPointerException here, so callers
    // that attach must supply a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIapnew2Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each lookup writes its constant into id before searching, so when a null check breaks out of
    // the labeled block, id names exactly the absent view; the return at the end runs only when
    // all twenty-one lookups succeed.
    missingId: {
      id = R.id.btnContinue;
      // findChildViewById is generic, so the result is cast to CardView on assignment; a view with
      // this id but of another class throws ClassCastException instead of being reported as
      // missing.
      CardView btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      // Lookups run in this fixed order and stop at the first gap: if btnDismiss and txtTerms were
      // both absent, control leaves here with id equal to R.id.btnDismiss, and txtTerms is never
      // searched.
      id = R.id.btnDismiss;
      Button btnDismiss = ViewBindings.findChildViewById(rootView, id);
      if (btnDismiss == null) {
        break missingId;
      }

      id = R.id.lblBenefit1;
      TextView lblBenefit1 = ViewBindings.findChildViewById(rootView, id);
      if (lblBenefit1 == null) {
        break missingId;
      }

      id = R.id.lblBenefit2;
      TextView lblBenefit2 = ViewBindings.findChildViewById(rootView, id);
      if (lblBenefit2 == null) {
        break missingId;
      }

      id = R.id.lblBenefit3;
      TextView lblBenefit3 = ViewBindings.findChildViewById(rootView, id);
      if (lblBenefit3 == null) {
        break missingId;
      }

      id = R.id.lblBenefit4;
      TextView lblBenefit4 = ViewBindings.findChildViewById(rootView, id);
      if (lblBenefit4 == null) {
        break missingId;
      }

      id = R.id.lblDescriptionLifeTime;
      TextView lblDescriptionLifeTime = ViewBindings.findChildViewById(rootView, id);
      if (lblDescriptionLifeTime == null) {
        break missingId;
      }

      id = R.id.lblInfoDetailSubs;
      TextView lblInfoDetailSubs = ViewBindings.findChildViewById(rootView, id);
      if (lblInfoDetailSubs == null) {
        break missingId;
      }

      id = R.id.lblPriceLifeTime;
      TextView lblPriceLifeTime = ViewBindings.findChildViewById(rootView, id);
      if (lblPriceLifeTime == null) {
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

      id = R.id.viewBenefit;
      LinearLayout viewBenefit = ViewBindings.findChildViewById(rootView, id);
      if (viewBenefit == null) {
        break missingId;
      }

      id = R.id.viewBottom;
      LinearLayout viewBottom = ViewBindings.findChildViewById(rootView, id);
      if (viewBottom == null) {
        break missingId;
      }

      id = R.id.viewHeader;
      LinearLayout viewHeader = ViewBindings.findChildViewById(rootView, id);
      if (viewHeader == null) {
        break missingId;
      }

      id = R.id.viewLifeTime;
      MaterialCardView viewLifeTime = ViewBindings.findChildViewById(rootView, id);
      if (viewLifeTime == null) {
        break missingId;
      }

      id = R.id.viewSub;
      LinearLayout viewSub = ViewBindings.findChildViewById(rootView, id);
      if (viewSub == null) {
        break missingId;
      }

      id = R.id.viewSubWeekly;
      MaterialCardView viewSubWeekly = ViewBindings.findChildViewById(rootView, id);
      if (viewSubWeekly == null) {
        break missingId;
      }

      id = R.id.viewSubYearly;
      MaterialCardView viewSubYearly = ViewBindings.findChildViewById(rootView, id);
      if (viewSubYearly == null) {
        break missingId;
      }

      // The cast assumes the inflated root is a ConstraintLayout; any other root class throws
      // ClassCastException here even when every child was found.
      return new ActivityIapnew2Binding((ConstraintLayout) rootView, btnContinue, btnDismiss,
          lblBenefit1, lblBenefit2, lblBenefit3, lblBenefit4, lblDescriptionLifeTime,
          lblInfoDetailSubs, lblPriceLifeTime, lblPriceWeekly, lblPriceYearly, lblTitleUnlock,
          txtPolicy, txtTerms, viewBenefit, viewBottom, viewHeader, viewLifeTime, viewSub,
          viewSubWeekly, viewSubYearly);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry name, so the message names the view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing with an exception means that a layout lacking any one of these ids fails at bind
    // time, instead of handing out a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
