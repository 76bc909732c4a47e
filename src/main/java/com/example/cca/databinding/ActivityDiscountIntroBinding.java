/*
 * Gives typed access to the views of the activity_discount_intro layout, so callers can reach its
 * buttons, plan card and texts without their own findViewById calls. Callers either call inflate,
 * which builds the tree from the layout and hands its root to bind, or call bind on a tree they
 * already hold. bind resolves each required child by ID, casts the root to ConstraintLayout and
 * passes everything to the private constructor. A returned binding therefore has all eighteen
 * public fields non-null, and they stay fixed to the tree that was bound.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;
import com.google.android.material.card.MaterialCardView;

/**
 * Holds one final reference per required view and no other state, so binding the same tree twice
 * only repeats the lookups and yields equal references.
 */
public final class ActivityDiscountIntroBinding implements ViewBinding {
  /**
   * The root of the bound tree, returned by getRoot; it is the same object as the public main
   * field.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnBack;

  @NonNull
  public final Button btnContinue;

  /**
   * Typed as TextView, not Button, so only TextView members are reachable without a cast even
   * though the name starts with btn.
   */
  @NonNull
  public final TextView btnRestore;

  @NonNull
  public final MaterialCardView cardPopularPlan;

  @NonNull
  public final LinearLayout layoutTopBar;

  /**
   * Not found by ID: bind casts the root view itself, so main and getRoot() refer to one
   * ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final TextView txtAutoRenewable;

  @NonNull
  public final TextView txtFeature1;

  @NonNull
  public final TextView txtFeature2;

  @NonNull
  public final TextView txtFeature3;

  @NonNull
  public final TextView txtFeature4;

  @NonNull
  public final TextView txtPolicy;

  @NonNull
  public final TextView txtPopularPlan;

  @NonNull
  public final TextView txtSubtitle;

  @NonNull
  public final TextView txtTerms;

  @NonNull
  public final TextView txtUpgradeTitle;

  @NonNull
  public final TextView txtWeeklyPrice;

  @NonNull
  public final TextView txtYearlyPrice;

  /**
   * Private so the only way to get an instance is through bind, which guarantees no argument is
   * null.
   */
  private ActivityDiscountIntroBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnBack,
      @NonNull Button btnContinue, @NonNull TextView btnRestore,
      @NonNull MaterialCardView cardPopularPlan, @NonNull LinearLayout layoutTopBar,
      @NonNull ConstraintLayout main, @NonNull TextView txtAutoRenewable,
      @NonNull TextView txtFeature1, @NonNull TextView txtFeature2, @NonNull TextView txtFeature3,
      @NonNull TextView txtFeature4, @NonNull TextView txtPolicy, @NonNull TextView txtPopularPlan,
      @NonNull TextView txtSubtitle, @NonNull TextView txtTerms, @NonNull TextView txtUpgradeTitle,
      @NonNull TextView txtWeeklyPrice, @NonNull TextView txtYearlyPrice) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnContinue = btnContinue;
    this.btnRestore = btnRestore;
    this.cardPopularPlan = cardPopularPlan;
    this.layoutTopBar = layoutTopBar;
    this.main = main;
    this.txtAutoRenewable = txtAutoRenewable;
    this.txtFeature1 = txtFeature1;
    this.txtFeature2 = txtFeature2;
    this.txtFeature3 = txtFeature3;
    this.txtFeature4 = txtFeature4;
    this.txtPolicy = txtPolicy;
    this.txtPopularPlan = txtPopularPlan;
    this.txtSubtitle = txtSubtitle;
    this.txtTerms = txtTerms;
    this.txtUpgradeTitle = txtUpgradeTitle;
    this.txtWeeklyPrice = txtWeeklyPrice;
    this.txtYearlyPrice = txtYearlyPrice;
  }

  /**
   * Covariant return of ViewBinding.getRoot, so callers get ConstraintLayout without casting.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes have no parent to build layout
   * params from.
   */
  @NonNull
  public static ActivityDiscountIntroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDiscountIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can create layout params for the root; attachToRoot
    // stays false so inflate returns the new root rather than parent, and attaching is done below.
    View root = inflater.inflate(R.layout.activity_discount_intro, parent, false);
    // attachToParent true needs a non-null parent, otherwise parent.addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Lookups search beneath root, so attaching it first does not change which views bind finds.
    return bind(root);
  }

  @NonNull
  public static ActivityDiscountIntroBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Any break leaves this block with id still set to the ID that failed; only a pass that finds
    // every child reaches the return inside.
    missingId: {
      id = R.id.btnBack;
      // findChildViewById returns null when no view under rootView has this ID; a view that has
      // the ID but is not a Button fails the assignment with ClassCastException instead.
      Button btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnContinue;
      Button btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.btnRestore;
      TextView btnRestore = ViewBindings.findChildViewById(rootView, id);
      if (btnRestore == null) {
        break missingId;
      }

      id = R.id.cardPopularPlan;
      MaterialCardView cardPopularPlan = ViewBindings.findChildViewById(rootView, id);
      if (cardPopularPlan == null) {
        break missingId;
      }

      id = R.id.layoutTopBar;
      LinearLayout layoutTopBar = ViewBindings.findChildViewById(rootView, id);
      if (layoutTopBar == null) {
        break missingId;
      }

      // No lookup here: a root that is not a ConstraintLayout throws ClassCastException at this
      // point, after the first five children were found and before the rest are checked.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.txtAutoRenewable;
      TextView txtAutoRenewable = ViewBindings.findChildViewById(rootView, id);
      if (txtAutoRenewable == null) {
        break missingId;
      }

      id = R.id.txtFeature1;
      TextView txtFeature1 = ViewBindings.findChildViewById(rootView, id);
      if (txtFeature1 == null) {
        break missingId;
      }

      id = R.id.txtFeature2;
      TextView txtFeature2 = ViewBindings.findChildViewById(rootView, id);
      if (txtFeature2 == null) {
        break missingId;
      }

      id = R.id.txtFeature3;
      TextView txtFeature3 = ViewBindings.findChildViewById(rootView, id);
      if (txtFeature3 == null) {
        break missingId;
      }

      id = R.id.txtFeature4;
      TextView txtFeature4 = ViewBindings.findChildViewById(rootView, id);
      if (txtFeature4 == null) {
        break missingId;
      }

      id = R.id.txtPolicy;
      TextView txtPolicy = ViewBindings.findChildViewById(rootView, id);
      if (txtPolicy == null) {
        break missingId;
      }

      id = R.id.txtPopularPlan;
      TextView txtPopularPlan = ViewBindings.findChildViewById(rootView, id);
      if (txtPopularPlan == null) {
        break missingId;
      }

      id = R.id.txtSubtitle;
      TextView txtSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (txtSubtitle == null) {
        break missingId;
      }

      id = R.id.txtTerms;
      TextView txtTerms = ViewBindings.findChildViewById(rootView, id);
      if (txtTerms == null) {
        break missingId;
      }

      id = R.id.txtUpgradeTitle;
      TextView txtUpgradeTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtUpgradeTitle == null) {
        break missingId;
      }

      id = R.id.txtWeeklyPrice;
      TextView txtWeeklyPrice = ViewBindings.findChildViewById(rootView, id);
      if (txtWeeklyPrice == null) {
        break missingId;
      }

      id = R.id.txtYearlyPrice;
      TextView txtYearlyPrice = ViewBindings.findChildViewById(rootView, id);
      if (txtYearlyPrice == null) {
        break missingId;
      }

      // The root is cast again for rootView, so the rootView and main arguments are the same
      // object.
      return new ActivityDiscountIntroBinding((ConstraintLayout) rootView, btnBack, btnContinue,
          btnRestore, cardPopularPlan, layoutTopBar, main, txtAutoRenewable, txtFeature1,
          txtFeature2, txtFeature3, txtFeature4, txtPolicy, txtPopularPlan, txtSubtitle, txtTerms,
          txtUpgradeTitle, txtWeeklyPrice, txtYearlyPrice);
    }
    // Example: if txtPolicy is the first missing child, id holds R.id.txtPolicy and
    // getResourceName turns it into its full package:id/txtPolicy form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here means bind never returns a partly filled binding; the lookup order above
    // decides which ID is named when several are missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
