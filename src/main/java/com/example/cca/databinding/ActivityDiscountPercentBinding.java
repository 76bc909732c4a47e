/*
 * Gives typed access to the views of the activity_discount_percent layout: inflate builds the
 * tree, optionally adds it to a parent, and then calls bind. bind resolves every required child by
 * ID, stops at the first one absent and throws, or else builds the binding through the private
 * constructor. The root view is cast once for the main field and once for rootView, so a single
 * ConstraintLayout backs both main and getRoot(). Once bind returns, all seventeen public fields
 * are non-null and fixed for the life of the binding.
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
 * Holds final references only; it neither owns nor changes the views, so callers set text and
 * listeners on the fields directly.
 */
public final class ActivityDiscountPercentBinding implements ViewBinding {
  /**
   * Root of the bound tree and the value of getRoot; same object as main.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnBack;

  @NonNull
  public final Button btnContinue;

  /**
   * A TextView rather than a Button, so Button-only members need a cast.
   */
  @NonNull
  public final TextView btnRestore;

  @NonNull
  public final MaterialCardView cardPrice;

  @NonNull
  public final LinearLayout layoutFeatures;

  @NonNull
  public final TextView lblDescription;

  /**
   * Found by ID like the other children, so removing the ID from the layout makes bind throw
   * rather than leave this field null.
   */
  @NonNull
  public final LinearLayout linearLayout5;

  /**
   * Filled from the root itself, not from a child lookup.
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
  public final TextView txtGiftTitle;

  @NonNull
  public final TextView txtPolicy;

  @NonNull
  public final TextView txtPrice;

  @NonNull
  public final TextView txtTerms;

  /**
   * Reachable only from bind, which passes non-null views for every parameter.
   */
  private ActivityDiscountPercentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnBack, @NonNull Button btnContinue, @NonNull TextView btnRestore,
      @NonNull MaterialCardView cardPrice, @NonNull LinearLayout layoutFeatures,
      @NonNull TextView lblDescription, @NonNull LinearLayout linearLayout5,
      @NonNull ConstraintLayout main, @NonNull TextView txtAutoRenewable,
      @NonNull TextView txtFeature1, @NonNull TextView txtFeature2, @NonNull TextView txtFeature3,
      @NonNull TextView txtFeature4, @NonNull TextView txtGiftTitle, @NonNull TextView txtPolicy,
      @NonNull TextView txtPrice, @NonNull TextView txtTerms) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnContinue = btnContinue;
    this.btnRestore = btnRestore;
    this.cardPrice = cardPrice;
    this.layoutFeatures = layoutFeatures;
    this.lblDescription = lblDescription;
    this.linearLayout5 = linearLayout5;
    this.main = main;
    this.txtAutoRenewable = txtAutoRenewable;
    this.txtFeature1 = txtFeature1;
    this.txtFeature2 = txtFeature2;
    this.txtFeature3 = txtFeature3;
    this.txtFeature4 = txtFeature4;
    this.txtGiftTitle = txtGiftTitle;
    this.txtPolicy = txtPolicy;
    this.txtPrice = txtPrice;
    this.txtTerms = txtTerms;
  }

  /**
   * Returns the ConstraintLayout type directly, narrowing the View that ViewBinding declares.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDiscountPercentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDiscountPercentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the call return the new root, which bind needs; the
    // parent, when given, still supplies layout params.
    View root = inflater.inflate(R.layout.activity_discount_percent, parent, false);
    // Requires a non-null parent when attachToParent is true; a null parent makes addView throw
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDiscountPercentBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Breaking out of this block skips the return and falls through to the error with id set to
    // the failed ID.
    missingId: {
      id = R.id.btnBack;
      // Returns null when no descendant of rootView carries the ID; a view with the ID but another
      // class throws ClassCastException on assignment.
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

      id = R.id.cardPrice;
      MaterialCardView cardPrice = ViewBindings.findChildViewById(rootView, id);
      if (cardPrice == null) {
        break missingId;
      }

      id = R.id.layoutFeatures;
      LinearLayout layoutFeatures = ViewBindings.findChildViewById(rootView, id);
      if (layoutFeatures == null) {
        break missingId;
      }

      id = R.id.lblDescription;
      TextView lblDescription = ViewBindings.findChildViewById(rootView, id);
      if (lblDescription == null) {
        break missingId;
      }

      // The name linearLayout5 is used as it stands in the layout; renaming the XML ID changes
      // this field and R.id.linearLayout5 together.
      id = R.id.linearLayout5;
      LinearLayout linearLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout5 == null) {
        break missingId;
      }

      // Seven children are already checked at this point, so a root that is not a ConstraintLayout
      // throws ClassCastException before the later lookups run.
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

      id = R.id.txtGiftTitle;
      TextView txtGiftTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtGiftTitle == null) {
        break missingId;
      }

      id = R.id.txtPolicy;
      TextView txtPolicy = ViewBindings.findChildViewById(rootView, id);
      if (txtPolicy == null) {
        break missingId;
      }

      id = R.id.txtPrice;
      TextView txtPrice = ViewBindings.findChildViewById(rootView, id);
      if (txtPrice == null) {
        break missingId;
      }

      id = R.id.txtTerms;
      TextView txtTerms = ViewBindings.findChildViewById(rootView, id);
      if (txtTerms == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameters exactly, as several are of the same
      // type and a swap would still compile.
      return new ActivityDiscountPercentBinding((ConstraintLayout) rootView, btnBack, btnContinue,
          btnRestore, cardPrice, layoutFeatures, lblDescription, linearLayout5, main,
          txtAutoRenewable, txtFeature1, txtFeature2, txtFeature3, txtFeature4, txtGiftTitle,
          txtPolicy, txtPrice, txtTerms);
    }
    // Example: if only txtGiftTitle is missing, the first thirteen lookups succeed, id becomes
    // R.id.txtGiftTitle, and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
