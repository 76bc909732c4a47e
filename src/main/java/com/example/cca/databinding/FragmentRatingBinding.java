/*
 * Binds the fragment_rating layout: inflate builds the tree and hands its ConstraintLayout root to
 * bind, which needs btnBack, btnDismiss, btnRate, lblNameFile and viewLottie to exist by ID. The
 * five views, including a LottieAnimationView and a CardView, become public final fields; the
 * first absent one aborts with an exception naming its ID.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.example.cca.R;

public final class FragmentRatingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final AppCompatButton btnDismiss;

  /**
   * Typed as CardView, so the element with this ID must be a CardView or subclass; a plain Button
   * there would fail the assignment in bind.
   */
  @NonNull
  public final CardView btnRate;

  @NonNull
  public final TextView lblNameFile;

  /**
   * Only located here; this class does not start, stop or configure its animation.
   */
  @NonNull
  public final LottieAnimationView viewLottie;

  private FragmentRatingBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton btnBack,
      @NonNull AppCompatButton btnDismiss, @NonNull CardView btnRate,
      @NonNull TextView lblNameFile, @NonNull LottieAnimationView viewLottie) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnDismiss = btnDismiss;
    this.btnRate = btnRate;
    this.lblNameFile = lblNameFile;
    this.viewLottie = viewLottie;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRatingBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent with no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeping attachToRoot false makes the inflater return the layout root rather than parent.
    View root = inflater.inflate(R.layout.fragment_rating, parent, false);
    // Manual add; parent has to be non-null on this branch.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRatingBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the failure message can name the missing view.
    int id;
    // Lookups run in field order and break on the first null, leaving id on that view; all five
    // must succeed to reach the return.
    missingId: {
      id = R.id.btnBack;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnDismiss;
      AppCompatButton btnDismiss = ViewBindings.findChildViewById(rootView, id);
      if (btnDismiss == null) {
        break missingId;
      }

      id = R.id.btnRate;
      CardView btnRate = ViewBindings.findChildViewById(rootView, id);
      if (btnRate == null) {
        break missingId;
      }

      id = R.id.lblNameFile;
      TextView lblNameFile = ViewBindings.findChildViewById(rootView, id);
      if (lblNameFile == null) {
        break missingId;
      }

      id = R.id.viewLottie;
      LottieAnimationView viewLottie = ViewBindings.findChildViewById(rootView, id);
      if (viewLottie == null) {
        break missingId;
      }

      return new FragmentRatingBinding((ConstraintLayout) rootView, btnBack, btnDismiss, btnRate,
          lblNameFile, viewLottie);
    }
    // getResourceName yields package:type/entry, for example com.example.cca:id/viewLottie.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
