/*
 * Binds the ads_native_view_small layout, rooted at a Google Mobile Ads NativeAdView, into typed
 * fields for the ad's labels, icon, rating, install card and shimmer placeholder. inflate builds
 * the view tree and passes its root to bind. bind checks eleven ids one after another, keeps the
 * root itself as nativeView, and calls the private constructor only after all checks pass. Field
 * names and lookup order match AdsNativeViewBinding; the one type that differs is viewTitle, which
 * here is a ConstraintLayout.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.nativead.NativeAdView;

public final class AdsNativeViewSmallBinding implements ViewBinding {
  /**
   * Returned by getRoot and also stored as nativeView.
   */
  @NonNull
  private final NativeAdView rootView;

  @NonNull
  public final TextView adChoice;

  @NonNull
  public final TextView body;

  @NonNull
  public final CardView btnInstall;

  @NonNull
  public final CardView cardIcon;

  @NonNull
  public final TextView cta;

  /**
   * headline and viewTitle are both typed ConstraintLayout, so each id must resolve to that class
   * or a subclass.
   */
  @NonNull
  public final ConstraintLayout headline;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView lbName;

  @NonNull
  public final NativeAdView nativeView;

  @NonNull
  public final RatingBar ratingBar;

  @NonNull
  public final ShimmerFrameLayout shimmerViewContainer;

  @NonNull
  public final ConstraintLayout viewTitle;

  private AdsNativeViewSmallBinding(@NonNull NativeAdView rootView, @NonNull TextView adChoice,
      @NonNull TextView body, @NonNull CardView btnInstall, @NonNull CardView cardIcon,
      @NonNull TextView cta, @NonNull ConstraintLayout headline, @NonNull ImageView icon,
      @NonNull TextView lbName, @NonNull NativeAdView nativeView, @NonNull RatingBar ratingBar,
      @NonNull ShimmerFrameLayout shimmerViewContainer, @NonNull ConstraintLayout viewTitle) {
    this.rootView = rootView;
    this.adChoice = adChoice;
    this.body = body;
    this.btnInstall = btnInstall;
    this.cardIcon = cardIcon;
    this.cta = cta;
    this.headline = headline;
    this.icon = icon;
    this.lbName = lbName;
    this.nativeView = nativeView;
    this.ratingBar = ratingBar;
    this.shimmerViewContainer = shimmerViewContainer;
    this.viewTitle = viewTitle;
  }

  @Override
  @NonNull
  public NativeAdView getRoot() {
    return rootView;
  }

  @NonNull
  public static AdsNativeViewSmallBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is neither attached nor given a container's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdsNativeViewSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the check below does it, so passing true with a parent adds the
    // root exactly once.
    View root = inflater.inflate(R.layout.ads_native_view_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdsNativeViewSmallBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below with its id.
    int id;
    missingId: {
      // Each lookup searches below rootView, so the root's own id is not matched here; the first
      // missing view stops the chain.
      id = R.id.adChoice;
      TextView adChoice = ViewBindings.findChildViewById(rootView, id);
      if (adChoice == null) {
        break missingId;
      }

      id = R.id.body;
      TextView body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.btnInstall;
      CardView btnInstall = ViewBindings.findChildViewById(rootView, id);
      if (btnInstall == null) {
        break missingId;
      }

      id = R.id.cardIcon;
      CardView cardIcon = ViewBindings.findChildViewById(rootView, id);
      if (cardIcon == null) {
        break missingId;
      }

      id = R.id.cta;
      TextView cta = ViewBindings.findChildViewById(rootView, id);
      if (cta == null) {
        break missingId;
      }

      id = R.id.headline;
      ConstraintLayout headline = ViewBindings.findChildViewById(rootView, id);
      if (headline == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.lbName;
      TextView lbName = ViewBindings.findChildViewById(rootView, id);
      if (lbName == null) {
        break missingId;
      }

      // No lookup: the field is the root, cast; a root of another class throws ClassCastException
      // before any later id is checked.
      NativeAdView nativeView = (NativeAdView) rootView;

      id = R.id.rating_bar;
      RatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.shimmer_view_container;
      ShimmerFrameLayout shimmerViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (shimmerViewContainer == null) {
        break missingId;
      }

      id = R.id.viewTitle;
      // A LinearLayout under this id, as AdsNativeViewBinding expects, would fail this
      // assignment's cast.
      ConstraintLayout viewTitle = ViewBindings.findChildViewById(rootView, id);
      if (viewTitle == null) {
        break missingId;
      }

      return new AdsNativeViewSmallBinding((NativeAdView) rootView, adChoice, body, btnInstall,
          cardIcon, cta, headline, icon, lbName, nativeView, ratingBar, shimmerViewContainer,
          viewTitle);
    }
    // Reached only by break, with id naming the failed lookup; if body were absent, adChoice would
    // already be found and the message would end in package:id/body.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
