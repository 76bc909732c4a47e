/*
 * Binds the activity_dicount layout to typed view references. inflate builds the view tree from
 * that layout and hands its root to bind, which looks up each required child by resource id and
 * passes all of them to the private constructor. bind can also be called directly on a tree that
 * is already inflated. Each instance holds only final references, so the fields keep pointing at
 * the views found at bind time. getRoot returns the top ConstraintLayout, which callers set as
 * content or add to a parent.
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
import com.google.android.material.button.MaterialButton;

public final class ActivityDicountBinding implements ViewBinding {
  /**
   * Top-level view of the inflated layout; it is the same object as main, since bind passes the
   * root itself for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnBack;

  @NonNull
  public final Button btnContinue;

  @NonNull
  public final TextView btnRestore;

  @NonNull
  public final TextView lblDescription;

  /**
   * Not looked up by id: bind fills it with the root view cast to ConstraintLayout, so it is
   * identical to getRoot().
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final TextView txtAutoRenewable;

  @NonNull
  public final TextView txtNewPrice;

  @NonNull
  public final TextView txtOldPrice;

  @NonNull
  public final TextView txtPolicy;

  @NonNull
  public final TextView txtTerms;

  @NonNull
  public final TextView txtTimerLabel;

  @NonNull
  public final TextView txtWeeklyPrice;

  @NonNull
  public final TextView txtlayoutTimer;

  @NonNull
  public final LinearLayout viewBottom;

  @NonNull
  public final LinearLayout viewButton;

  @NonNull
  public final LinearLayout viewContinue;

  @NonNull
  public final ConstraintLayout viewMainContainer;

  /**
   * Only bind calls this, and only after every lookup has returned non-null, so every field is set
   * to a found view.
   */
  private ActivityDicountBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton btnBack,
      @NonNull Button btnContinue, @NonNull TextView btnRestore, @NonNull TextView lblDescription,
      @NonNull ConstraintLayout main, @NonNull TextView txtAutoRenewable,
      @NonNull TextView txtNewPrice, @NonNull TextView txtOldPrice, @NonNull TextView txtPolicy,
      @NonNull TextView txtTerms, @NonNull TextView txtTimerLabel, @NonNull TextView txtWeeklyPrice,
      @NonNull TextView txtlayoutTimer, @NonNull LinearLayout viewBottom,
      @NonNull LinearLayout viewButton, @NonNull LinearLayout viewContinue,
      @NonNull ConstraintLayout viewMainContainer) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnContinue = btnContinue;
    this.btnRestore = btnRestore;
    this.lblDescription = lblDescription;
    this.main = main;
    this.txtAutoRenewable = txtAutoRenewable;
    this.txtNewPrice = txtNewPrice;
    this.txtOldPrice = txtOldPrice;
    this.txtPolicy = txtPolicy;
    this.txtTerms = txtTerms;
    this.txtTimerLabel = txtTimerLabel;
    this.txtWeeklyPrice = txtWeeklyPrice;
    this.txtlayoutTimer = txtlayoutTimer;
    this.viewBottom = viewBottom;
    this.viewButton = viewButton;
    this.viewContinue = viewContinue;
    this.viewMainContainer = viewMainContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDicountBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container until the caller
    // adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDicountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater still builds layout params from parent when one is
    // given, while the attaching is done in the next step. parent must be non-null when
    // attachToParent is true, because addView is called on it.
    View root = inflater.inflate(R.layout.activity_dicount, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDicountBinding bind(@NonNull View rootView) {
    // Holds the id being looked up; when a lookup fails, the break leaves it set to that id so the
    // error can name the view.
    int id;
    // Lookups run in a fixed order, and the first null result jumps past the return to the throw
    // below. For example, if btnContinue and txtTerms are both absent, the message names
    // btnContinue only.
    missingId: {
      id = R.id.btnBack;
      // ViewBindings.findChildViewById searches the root's children and their descendants, not the
      // root itself, and returns null when nothing carries this id.
      MaterialButton btnBack = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.lblDescription;
      TextView lblDescription = ViewBindings.findChildViewById(rootView, id);
      if (lblDescription == null) {
        break missingId;
      }

      // The root is cast rather than looked up; a root of another type throws ClassCastException
      // here instead of reaching the missing-id error.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.txtAutoRenewable;
      TextView txtAutoRenewable = ViewBindings.findChildViewById(rootView, id);
      if (txtAutoRenewable == null) {
        break missingId;
      }

      id = R.id.txtNewPrice;
      TextView txtNewPrice = ViewBindings.findChildViewById(rootView, id);
      if (txtNewPrice == null) {
        break missingId;
      }

      id = R.id.txtOldPrice;
      TextView txtOldPrice = ViewBindings.findChildViewById(rootView, id);
      if (txtOldPrice == null) {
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

      id = R.id.txtTimerLabel;
      TextView txtTimerLabel = ViewBindings.findChildViewById(rootView, id);
      if (txtTimerLabel == null) {
        break missingId;
      }

      id = R.id.txtWeeklyPrice;
      TextView txtWeeklyPrice = ViewBindings.findChildViewById(rootView, id);
      if (txtWeeklyPrice == null) {
        break missingId;
      }

      id = R.id.txtlayoutTimer;
      TextView txtlayoutTimer = ViewBindings.findChildViewById(rootView, id);
      if (txtlayoutTimer == null) {
        break missingId;
      }

      id = R.id.viewBottom;
      LinearLayout viewBottom = ViewBindings.findChildViewById(rootView, id);
      if (viewBottom == null) {
        break missingId;
      }

      id = R.id.viewButton;
      LinearLayout viewButton = ViewBindings.findChildViewById(rootView, id);
      if (viewButton == null) {
        break missingId;
      }

      id = R.id.viewContinue;
      LinearLayout viewContinue = ViewBindings.findChildViewById(rootView, id);
      if (viewContinue == null) {
        break missingId;
      }

      // The resource id is named view_main_container while the field is viewMainContainer, so the
      // two names do not match by spelling.
      id = R.id.view_main_container;
      ConstraintLayout viewMainContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewMainContainer == null) {
        break missingId;
      }

      return new ActivityDicountBinding((ConstraintLayout) rootView, btnBack, btnContinue,
          btnRestore, lblDescription, main, txtAutoRenewable, txtNewPrice, txtOldPrice, txtPolicy,
          txtTerms, txtTimerLabel, txtWeeklyPrice, txtlayoutTimer, viewBottom, viewButton,
          viewContinue, viewMainContainer);
    }
    // getResourceName turns the numeric id into its package:type/name form so the message is
    // readable, e.g. ending in id/txtPolicy when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
