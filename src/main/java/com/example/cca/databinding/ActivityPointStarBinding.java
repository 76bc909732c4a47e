/*
 * Gives typed access to the views of the activity_point_star layout, including a RecyclerView and
 * an included point-button layout. Both inflate forms create the tree and delegate to bind. bind
 * checks ten child ids in order, casts the root to ConstraintLayout midway, and wraps the
 * viewPoint view in its own ButtonPointBinding before building the instance. A missing view stops
 * construction with a NullPointerException naming that view's id; the result keeps every reference
 * in a final field.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;

public final class ActivityPointStarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnDismiss;

  @NonNull
  public final Button btnPurchase;

  /**
   * Typed RecyclerView, so the lookup requires that class under gridView; this binding sets no
   * layout manager or adapter on it.
   */
  @NonNull
  public final RecyclerView gridView;

  @NonNull
  public final AppCompatImageView imgAI;

  @NonNull
  public final TextView lblUnleash;

  /**
   * Root view again, taken by cast in bind rather than found by id.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final TextView txtPolicy;

  @NonNull
  public final TextView txtTerms;

  @NonNull
  public final LinearLayout viewBottom;

  @NonNull
  public final LinearLayout viewHeader;

  /**
   * Nested binding for the viewPoint include; bind obtains it from ButtonPointBinding.bind on the
   * view found under that id.
   */
  @NonNull
  public final ButtonPointBinding viewPoint;

  private ActivityPointStarBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnDismiss,
      @NonNull Button btnPurchase, @NonNull RecyclerView gridView,
      @NonNull AppCompatImageView imgAI, @NonNull TextView lblUnleash,
      @NonNull ConstraintLayout main, @NonNull TextView txtPolicy, @NonNull TextView txtTerms,
      @NonNull LinearLayout viewBottom, @NonNull LinearLayout viewHeader,
      @NonNull ButtonPointBinding viewPoint) {
    this.rootView = rootView;
    this.btnDismiss = btnDismiss;
    this.btnPurchase = btnPurchase;
    this.gridView = gridView;
    this.imgAI = imgAI;
    this.lblUnleash = lblUnleash;
    this.main = main;
    this.txtPolicy = txtPolicy;
    this.txtTerms = txtTerms;
    this.viewBottom = viewBottom;
    this.viewHeader = viewHeader;
    this.viewPoint = viewPoint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPointStarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPointStarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the layout root, not the parent, is returned and bound; the
    // parent only shapes its LayoutParams, and must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_point_star, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPointStarBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Ten ids are checked in the order of the fields; the first missing one ends the block with id
    // still set to it.
    missingId: {
      id = R.id.btnDismiss;
      Button btnDismiss = ViewBindings.findChildViewById(rootView, id);
      if (btnDismiss == null) {
        break missingId;
      }

      id = R.id.btnPurchase;
      Button btnPurchase = ViewBindings.findChildViewById(rootView, id);
      if (btnPurchase == null) {
        break missingId;
      }

      id = R.id.gridView;
      RecyclerView gridView = ViewBindings.findChildViewById(rootView, id);
      if (gridView == null) {
        break missingId;
      }

      id = R.id.imgAI;
      AppCompatImageView imgAI = ViewBindings.findChildViewById(rootView, id);
      if (imgAI == null) {
        break missingId;
      }

      id = R.id.lblUnleash;
      TextView lblUnleash = ViewBindings.findChildViewById(rootView, id);
      if (lblUnleash == null) {
        break missingId;
      }

      // Cast placed after lblUnleash is found and before txtPolicy is sought, so a root that is
      // not a ConstraintLayout throws ClassCastException at this point.
      ConstraintLayout main = (ConstraintLayout) rootView;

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

      id = R.id.viewPoint;
      View viewPoint = ViewBindings.findChildViewById(rootView, id);
      if (viewPoint == null) {
        break missingId;
      }
      // Reached only when viewPoint was found, so the nested bind receives a non-null view.
      ButtonPointBinding binding_viewPoint = ButtonPointBinding.bind(viewPoint);

      return new ActivityPointStarBinding((ConstraintLayout) rootView, btnDismiss, btnPurchase,
          gridView, imgAI, lblUnleash, main, txtPolicy, txtTerms, viewBottom, viewHeader,
          binding_viewPoint);
    }
    // Example: all views present except txtTerms leaves id equal to R.id.txtTerms, and the thrown
    // message is the fixed prefix followed by a name of the form package:id/txtTerms.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
