/*
 * Binds the views of the fragment_offer_year layout so callers can reach them through typed fields
 * instead of repeated lookups. Both inflate overloads create the view tree and pass its root to
 * bind. bind looks up eleven required children by id in a fixed order and stops at the first one
 * that is absent. If every lookup succeeds, it builds the binding around the root; otherwise it
 * throws with that id's resource name. The fields are final, so a binding always refers to the
 * views found when it was built.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;
import com.google.android.material.card.MaterialCardView;

public final class FragmentOfferYearBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnContinue;

  @NonNull
  public final Button btnDismiss;

  @NonNull
  public final Button btnOtherPlan;

  @NonNull
  public final MaterialCardView imageView4;

  @NonNull
  public final TextView lblPriceOffer;

  @NonNull
  public final TextView lblPriceOriginal;

  @NonNull
  public final TextView lblTimer;

  @NonNull
  public final MaterialCardView materialCardView;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView6;

  private FragmentOfferYearBinding(@NonNull FrameLayout rootView, @NonNull Button btnContinue,
      @NonNull Button btnDismiss, @NonNull Button btnOtherPlan,
      @NonNull MaterialCardView imageView4, @NonNull TextView lblPriceOffer,
      @NonNull TextView lblPriceOriginal, @NonNull TextView lblTimer,
      @NonNull MaterialCardView materialCardView, @NonNull TextView textView2,
      @NonNull TextView textView3, @NonNull TextView textView6) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.btnDismiss = btnDismiss;
    this.btnOtherPlan = btnOtherPlan;
    this.imageView4 = imageView4;
    this.lblPriceOffer = lblPriceOffer;
    this.lblPriceOriginal = lblPriceOriginal;
    this.lblTimer = lblTimer;
    this.materialCardView = materialCardView;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.textView6 = textView6;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOfferYearBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params from, and the root is
    // left unattached for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOfferYearBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater's own attach flag is always false, so this call returns the layout's root
    // rather than the parent. bind therefore always receives the layout root, and attaching is
    // done by hand below. A caller passing attachToParent true must also pass a non-null parent,
    // or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_offer_year, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOfferYearBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of this labeled block past the return, leaving id set to the
    // failing lookup. For example, if btnContinue and btnDismiss are found but btnOtherPlan is
    // not, the exception reports R.id.btnOtherPlan.
    missingId: {
      id = R.id.btnContinue;
      Button btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.btnDismiss;
      Button btnDismiss = ViewBindings.findChildViewById(rootView, id);
      if (btnDismiss == null) {
        break missingId;
      }

      id = R.id.btnOtherPlan;
      Button btnOtherPlan = ViewBindings.findChildViewById(rootView, id);
      if (btnOtherPlan == null) {
        break missingId;
      }

      id = R.id.imageView4;
      MaterialCardView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.lblPriceOffer;
      TextView lblPriceOffer = ViewBindings.findChildViewById(rootView, id);
      if (lblPriceOffer == null) {
        break missingId;
      }

      id = R.id.lblPriceOriginal;
      TextView lblPriceOriginal = ViewBindings.findChildViewById(rootView, id);
      if (lblPriceOriginal == null) {
        break missingId;
      }

      id = R.id.lblTimer;
      TextView lblTimer = ViewBindings.findChildViewById(rootView, id);
      if (lblTimer == null) {
        break missingId;
      }

      id = R.id.materialCardView;
      MaterialCardView materialCardView = ViewBindings.findChildViewById(rootView, id);
      if (materialCardView == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      // The cast requires the view passed to bind to be a FrameLayout; any other root type throws
      // ClassCastException here.
      return new FragmentOfferYearBinding((FrameLayout) rootView, btnContinue, btnDismiss,
          btnOtherPlan, imageView4, lblPriceOffer, lblPriceOriginal, lblTimer, materialCardView,
          textView2, textView3, textView6);
    }
    // getResourceName turns the int id into its package:type/entry name, which makes the error
    // message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
