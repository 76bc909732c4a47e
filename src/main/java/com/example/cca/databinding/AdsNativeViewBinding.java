/*
 * Binds the ads_native_view layout, whose root is a Google Mobile Ads NativeAdView, into typed
 * fields for the ad's text, icon, rating, call-to-action and shimmer placeholder. Either inflate
 * overload produces the view tree and passes its root to bind. bind looks up eleven children by id
 * in a fixed order and also exposes the root as nativeView. The private constructor runs only
 * after every lookup succeeds; the first failed lookup ends in a NullPointerException carrying
 * that id's resource name.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public final class AdsNativeViewBinding implements ViewBinding {
  /**
   * Same object as nativeView; both come from the one root passed to bind.
   */
  @NonNull
  private final NativeAdView rootView;

  @NonNull
  public final TextView adChoice;

  @NonNull
  public final TextView body;

  /**
   * btnInstall and cardIcon are CardView containers; bind fails with ClassCastException if the
   * layout uses a class that is not a CardView for either id.
   */
  @NonNull
  public final CardView btnInstall;

  @NonNull
  public final CardView cardIcon;

  @NonNull
  public final TextView cta;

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

  /**
   * Here viewTitle must be a LinearLayout, while AdsNativeViewSmallBinding expects a
   * ConstraintLayout under the same id.
   */
  @NonNull
  public final LinearLayout viewTitle;

  private AdsNativeViewBinding(@NonNull NativeAdView rootView, @NonNull TextView adChoice,
      @NonNull TextView body, @NonNull CardView btnInstall, @NonNull CardView cardIcon,
      @NonNull TextView cta, @NonNull ConstraintLayout headline, @NonNull ImageView icon,
      @NonNull TextView lbName, @NonNull NativeAdView nativeView, @NonNull RatingBar ratingBar,
      @NonNull ShimmerFrameLayout shimmerViewContainer, @NonNull LinearLayout viewTitle) {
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
  public static AdsNativeViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdsNativeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent with attachment off, then attached by addView only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.ads_native_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdsNativeViewBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below with its id.
    int id;
    missingId: {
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

      // Reuses the root rather than looking it up; the cast succeeds only when the layout's root
      // element is a NativeAdView or a subclass of it.
      NativeAdView nativeView = (NativeAdView) rootView;

      // The ids rating_bar and shimmer_view_container use underscores while their fields do not,
      // so match on the id when editing the layout.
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
      LinearLayout viewTitle = ViewBindings.findChildViewById(rootView, id);
      if (viewTitle == null) {
        break missingId;
      }

      // rootView and nativeView receive the same object, cast twice from the one root.
      return new AdsNativeViewBinding((NativeAdView) rootView, adChoice, body, btnInstall, cardIcon,
          cta, headline, icon, lbName, nativeView, ratingBar, shimmerViewContainer, viewTitle);
    }
    // For example, if every view up to lbName is found but rating_bar is not, id still holds
    // R.id.rating_bar and the message ends in package:id/rating_bar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
