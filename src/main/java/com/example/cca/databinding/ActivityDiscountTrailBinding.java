/*
 * Gives typed access to the views of the activity_discount_trail layout, including its three step
 * title and description pairs and a FrameLayout timeline container. inflate builds the tree, adds
 * it to a parent only when asked, and then calls bind. bind checks each required child in a fixed
 * order and throws as soon as one is absent, naming its ID. Only when all are found does it call
 * the private constructor, so a returned binding holds nineteen non-null public fields, with main
 * being the root itself.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;

/**
 * Keeps no state beyond final view references, so its fields always point into the one tree passed
 * to bind.
 */
public final class ActivityDiscountTrailBinding implements ViewBinding {
  /**
   * The root of the tree, exposed through getRoot; shared with the main field.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnBack;

  /**
   * Declared as TextView, so it exposes TextView members only, despite the btn prefix.
   */
  @NonNull
  public final TextView btnRestore;

  @NonNull
  public final Button btnStartTrial;

  @NonNull
  public final LinearLayout layoutTopBar;

  /**
   * Set from the root by a cast, not by an ID lookup.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final TextView txtAutoRenewable;

  @NonNull
  public final TextView txtPolicy;

  @NonNull
  public final TextView txtPrice;

  /**
   * The step fields come in title and description pairs numbered 1 to 3; each one is a separate
   * required ID, so dropping any of the six from the layout makes bind throw.
   */
  @NonNull
  public final TextView txtStep1Desc;

  @NonNull
  public final TextView txtStep1Title;

  @NonNull
  public final TextView txtStep2Desc;

  @NonNull
  public final TextView txtStep2Title;

  @NonNull
  public final TextView txtStep3Desc;

  @NonNull
  public final TextView txtStep3Title;

  @NonNull
  public final TextView txtTerms;

  @NonNull
  public final TextView txtTrialPeriod;

  @NonNull
  public final TextView txtTrialWorksTitle;

  @NonNull
  public final TextView txtTryProTitle;

  /**
   * Bound from the snake_case ID view_timeline_container, converted to a camelCase field name; it
   * is a FrameLayout, a container for other views.
   */
  @NonNull
  public final FrameLayout viewTimelineContainer;

  /**
   * Private: instances come only from bind, after every view has been found.
   */
  private ActivityDiscountTrailBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnBack,
      @NonNull TextView btnRestore, @NonNull Button btnStartTrial,
      @NonNull LinearLayout layoutTopBar, @NonNull ConstraintLayout main,
      @NonNull TextView txtAutoRenewable, @NonNull TextView txtPolicy, @NonNull TextView txtPrice,
      @NonNull TextView txtStep1Desc, @NonNull TextView txtStep1Title,
      @NonNull TextView txtStep2Desc, @NonNull TextView txtStep2Title,
      @NonNull TextView txtStep3Desc, @NonNull TextView txtStep3Title, @NonNull TextView txtTerms,
      @NonNull TextView txtTrialPeriod, @NonNull TextView txtTrialWorksTitle,
      @NonNull TextView txtTryProTitle, @NonNull FrameLayout viewTimelineContainer) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnRestore = btnRestore;
    this.btnStartTrial = btnStartTrial;
    this.layoutTopBar = layoutTopBar;
    this.main = main;
    this.txtAutoRenewable = txtAutoRenewable;
    this.txtPolicy = txtPolicy;
    this.txtPrice = txtPrice;
    this.txtStep1Desc = txtStep1Desc;
    this.txtStep1Title = txtStep1Title;
    this.txtStep2Desc = txtStep2Desc;
    this.txtStep2Title = txtStep2Title;
    this.txtStep3Desc = txtStep3Desc;
    this.txtStep3Title = txtStep3Title;
    this.txtTerms = txtTerms;
    this.txtTrialPeriod = txtTrialPeriod;
    this.txtTrialWorksTitle = txtTrialWorksTitle;
    this.txtTryProTitle = txtTryProTitle;
    this.viewTimelineContainer = viewTimelineContainer;
  }

  /**
   * Narrows ViewBinding's View return type to ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDiscountTrailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDiscountTrailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the new root; passing parent still gives it
    // matching layout params.
    View root = inflater.inflate(R.layout.activity_discount_trail, parent, false);
    // With attachToParent true a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind searches under root, so it finds the same views whether or not root was attached.
    return bind(root);
  }

  @NonNull
  public static ActivityDiscountTrailBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Each break exits this block with id holding the ID that failed; the return inside is reached
    // only if every lookup succeeds.
    missingId: {
      id = R.id.btnBack;
      // Null means no view under rootView has this ID; a match of another class throws
      // ClassCastException when assigned.
      Button btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnRestore;
      TextView btnRestore = ViewBindings.findChildViewById(rootView, id);
      if (btnRestore == null) {
        break missingId;
      }

      id = R.id.btnStartTrial;
      Button btnStartTrial = ViewBindings.findChildViewById(rootView, id);
      if (btnStartTrial == null) {
        break missingId;
      }

      id = R.id.layoutTopBar;
      LinearLayout layoutTopBar = ViewBindings.findChildViewById(rootView, id);
      if (layoutTopBar == null) {
        break missingId;
      }

      // After four lookups, a root that is not a ConstraintLayout throws ClassCastException here,
      // before the remaining children are checked.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.txtAutoRenewable;
      TextView txtAutoRenewable = ViewBindings.findChildViewById(rootView, id);
      if (txtAutoRenewable == null) {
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

      // The checks run in this fixed order; if both txtStep1Desc and viewTimelineContainer were
      // missing, only txtStep1Desc would be reported.
      id = R.id.txtStep1Desc;
      TextView txtStep1Desc = ViewBindings.findChildViewById(rootView, id);
      if (txtStep1Desc == null) {
        break missingId;
      }

      id = R.id.txtStep1Title;
      TextView txtStep1Title = ViewBindings.findChildViewById(rootView, id);
      if (txtStep1Title == null) {
        break missingId;
      }

      id = R.id.txtStep2Desc;
      TextView txtStep2Desc = ViewBindings.findChildViewById(rootView, id);
      if (txtStep2Desc == null) {
        break missingId;
      }

      id = R.id.txtStep2Title;
      TextView txtStep2Title = ViewBindings.findChildViewById(rootView, id);
      if (txtStep2Title == null) {
        break missingId;
      }

      id = R.id.txtStep3Desc;
      TextView txtStep3Desc = ViewBindings.findChildViewById(rootView, id);
      if (txtStep3Desc == null) {
        break missingId;
      }

      id = R.id.txtStep3Title;
      TextView txtStep3Title = ViewBindings.findChildViewById(rootView, id);
      if (txtStep3Title == null) {
        break missingId;
      }

      id = R.id.txtTerms;
      TextView txtTerms = ViewBindings.findChildViewById(rootView, id);
      if (txtTerms == null) {
        break missingId;
      }

      id = R.id.txtTrialPeriod;
      TextView txtTrialPeriod = ViewBindings.findChildViewById(rootView, id);
      if (txtTrialPeriod == null) {
        break missingId;
      }

      id = R.id.txtTrialWorksTitle;
      TextView txtTrialWorksTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTrialWorksTitle == null) {
        break missingId;
      }

      id = R.id.txtTryProTitle;
      TextView txtTryProTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTryProTitle == null) {
        break missingId;
      }

      // The ID keeps its snake_case spelling, so renaming it in the layout changes both
      // R.id.view_timeline_container and the name of this field.
      id = R.id.view_timeline_container;
      FrameLayout viewTimelineContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewTimelineContainer == null) {
        break missingId;
      }

      // Parameters are passed in the constructor's order; many share the TextView type, so a swap
      // would compile and bind the wrong view.
      return new ActivityDiscountTrailBinding((ConstraintLayout) rootView, btnBack, btnRestore,
          btnStartTrial, layoutTopBar, main, txtAutoRenewable, txtPolicy, txtPrice, txtStep1Desc,
          txtStep1Title, txtStep2Desc, txtStep2Title, txtStep3Desc, txtStep3Title, txtTerms,
          txtTrialPeriod, txtTrialWorksTitle, txtTryProTitle, viewTimelineContainer);
    }
    // Example: if txtTrialPeriod is missing, id is R.id.txtTrialPeriod and getResourceName gives
    // its full package:id/txtTrialPeriod name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
