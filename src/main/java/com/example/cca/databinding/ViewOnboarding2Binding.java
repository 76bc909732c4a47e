/*
 * Maps the view_onboarding_2 layout onto 26 typed child-view fields plus the root. inflate builds
 * the tree from R.layout.view_onboarding_2, optionally attaches it, and delegates to bind. bind
 * resolves each child id in a fixed order and aborts with a NullPointerException at the first id
 * that is absent. Only when all lookups succeed does bind cast the root to ConstraintLayout and
 * call the private constructor, which copies each reference into a final field. Callers then read
 * the fields directly and use getRoot() to place the tree.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;

public final class ViewOnboarding2Binding implements ViewBinding {
  /**
   * Kept private and returned by getRoot(); it is the view passed to bind, so bind's cast decides
   * its type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The four cards below each have a ConstraintLayout wrapper under its own id; bind requires
   * both, so dropping a wrapper from the layout fails binding even when its card remains.
   */
  @NonNull
  public final MaterialCardView cardImage;

  @NonNull
  public final ConstraintLayout cardImageWrapper;

  @NonNull
  public final MaterialCardView cardPdf;

  @NonNull
  public final ConstraintLayout cardPdfWrapper;

  @NonNull
  public final MaterialCardView cardWeb;

  @NonNull
  public final ConstraintLayout cardWebWrapper;

  @NonNull
  public final MaterialCardView cardYoutube;

  @NonNull
  public final ConstraintLayout cardYoutubeWrapper;

  /**
   * Flow is a ConstraintLayout virtual helper that positions the views it references rather than
   * drawing content; it is still looked up and required like any other child.
   */
  @NonNull
  public final Flow cardsFlow;

  /**
   * Typed as plain View, so only View methods are reachable without a cast; the same holds for the
   * other circle, shadow and textBackground fields.
   */
  @NonNull
  public final View circle1;

  @NonNull
  public final View circle2;

  @NonNull
  public final View circle3;

  @NonNull
  public final View circleYoutube;

  @NonNull
  public final ImageView icArrow;

  /**
   * ShapeableImageView is the Material ImageView subclass that can clip to a shape; code needing
   * shape appearance calls must go through these two fields.
   */
  @NonNull
  public final ShapeableImageView imgOnboarding21;

  @NonNull
  public final ShapeableImageView imgOnboarding22;

  @NonNull
  public final View shadowCircle1;

  @NonNull
  public final View shadowPdf;

  @NonNull
  public final View shadowYoutube;

  @NonNull
  public final View textBackground;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvTitle;

  /**
   * Names with the view prefix do not share a type: viewMoreTools is a LinearLayout, viewPdf a
   * TextView and the last two are ImageViews, so check the declared type before using a
   * widget-specific method.
   */
  @NonNull
  public final LinearLayout viewMoreTools;

  @NonNull
  public final TextView viewPdf;

  @NonNull
  public final ImageView viewPhone;

  @NonNull
  public final ImageView viewYoutube;

  /**
   * Parameters arrive in the same order bind finds them; many share a type, so swapping two
   * arguments in the call below would still compile and bind the wrong views.
   */
  private ViewOnboarding2Binding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView cardImage, @NonNull ConstraintLayout cardImageWrapper,
      @NonNull MaterialCardView cardPdf, @NonNull ConstraintLayout cardPdfWrapper,
      @NonNull MaterialCardView cardWeb, @NonNull ConstraintLayout cardWebWrapper,
      @NonNull MaterialCardView cardYoutube, @NonNull ConstraintLayout cardYoutubeWrapper,
      @NonNull Flow cardsFlow, @NonNull View circle1, @NonNull View circle2, @NonNull View circle3,
      @NonNull View circleYoutube, @NonNull ImageView icArrow,
      @NonNull ShapeableImageView imgOnboarding21, @NonNull ShapeableImageView imgOnboarding22,
      @NonNull View shadowCircle1, @NonNull View shadowPdf, @NonNull View shadowYoutube,
      @NonNull View textBackground, @NonNull TextView tvDescription, @NonNull TextView tvTitle,
      @NonNull LinearLayout viewMoreTools, @NonNull TextView viewPdf, @NonNull ImageView viewPhone,
      @NonNull ImageView viewYoutube) {
    this.rootView = rootView;
    this.cardImage = cardImage;
    this.cardImageWrapper = cardImageWrapper;
    this.cardPdf = cardPdf;
    this.cardPdfWrapper = cardPdfWrapper;
    this.cardWeb = cardWeb;
    this.cardWebWrapper = cardWebWrapper;
    this.cardYoutube = cardYoutube;
    this.cardYoutubeWrapper = cardYoutubeWrapper;
    this.cardsFlow = cardsFlow;
    this.circle1 = circle1;
    this.circle2 = circle2;
    this.circle3 = circle3;
    this.circleYoutube = circleYoutube;
    this.icArrow = icArrow;
    this.imgOnboarding21 = imgOnboarding21;
    this.imgOnboarding22 = imgOnboarding22;
    this.shadowCircle1 = shadowCircle1;
    this.shadowPdf = shadowPdf;
    this.shadowYoutube = shadowYoutube;
    this.textBackground = textBackground;
    this.tvDescription = tvDescription;
    this.tvTitle = tvTitle;
    this.viewMoreTools = viewMoreTools;
    this.viewPdf = viewPdf;
    this.viewPhone = viewPhone;
    this.viewYoutube = viewYoutube;
  }

  /**
   * Returns the same ConstraintLayout on every call; this is the view to hand to setContentView or
   * to a parent when inflate was called without attaching.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOnboarding2Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root gets no LayoutParams from the inflater until some container adds
    // it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOnboarding2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so parent only lends LayoutParams; addView runs below only
    // on request and then needs a non-null parent.
    View root = inflater.inflate(R.layout.view_onboarding_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOnboarding2Binding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id kept for the error below.
    int id;
    // With 26 checks in sequence, the thrown message reports just the earliest missing id; for
    // example, losing cardPdf and tvTitle together reports cardPdf, and fixing that reveals
    // tvTitle on the next run.
    missingId: {
      id = R.id.cardImage;
      MaterialCardView cardImage = ViewBindings.findChildViewById(rootView, id);
      if (cardImage == null) {
        break missingId;
      }

      id = R.id.cardImageWrapper;
      ConstraintLayout cardImageWrapper = ViewBindings.findChildViewById(rootView, id);
      if (cardImageWrapper == null) {
        break missingId;
      }

      id = R.id.cardPdf;
      MaterialCardView cardPdf = ViewBindings.findChildViewById(rootView, id);
      if (cardPdf == null) {
        break missingId;
      }

      id = R.id.cardPdfWrapper;
      ConstraintLayout cardPdfWrapper = ViewBindings.findChildViewById(rootView, id);
      if (cardPdfWrapper == null) {
        break missingId;
      }

      id = R.id.cardWeb;
      MaterialCardView cardWeb = ViewBindings.findChildViewById(rootView, id);
      if (cardWeb == null) {
        break missingId;
      }

      id = R.id.cardWebWrapper;
      ConstraintLayout cardWebWrapper = ViewBindings.findChildViewById(rootView, id);
      if (cardWebWrapper == null) {
        break missingId;
      }

      id = R.id.cardYoutube;
      MaterialCardView cardYoutube = ViewBindings.findChildViewById(rootView, id);
      if (cardYoutube == null) {
        break missingId;
      }

      id = R.id.cardYoutubeWrapper;
      ConstraintLayout cardYoutubeWrapper = ViewBindings.findChildViewById(rootView, id);
      if (cardYoutubeWrapper == null) {
        break missingId;
      }

      id = R.id.cardsFlow;
      Flow cardsFlow = ViewBindings.findChildViewById(rootView, id);
      if (cardsFlow == null) {
        break missingId;
      }

      id = R.id.circle1;
      View circle1 = ViewBindings.findChildViewById(rootView, id);
      if (circle1 == null) {
        break missingId;
      }

      id = R.id.circle2;
      View circle2 = ViewBindings.findChildViewById(rootView, id);
      if (circle2 == null) {
        break missingId;
      }

      id = R.id.circle3;
      View circle3 = ViewBindings.findChildViewById(rootView, id);
      if (circle3 == null) {
        break missingId;
      }

      id = R.id.circleYoutube;
      View circleYoutube = ViewBindings.findChildViewById(rootView, id);
      if (circleYoutube == null) {
        break missingId;
      }

      id = R.id.icArrow;
      ImageView icArrow = ViewBindings.findChildViewById(rootView, id);
      if (icArrow == null) {
        break missingId;
      }

      // The resource id is imgOnboarding2_1 with an underscore while the field drops it, so a
      // search by field name will not find the id in layout files.
      id = R.id.imgOnboarding2_1;
      ShapeableImageView imgOnboarding21 = ViewBindings.findChildViewById(rootView, id);
      if (imgOnboarding21 == null) {
        break missingId;
      }

      id = R.id.imgOnboarding2_2;
      ShapeableImageView imgOnboarding22 = ViewBindings.findChildViewById(rootView, id);
      if (imgOnboarding22 == null) {
        break missingId;
      }

      id = R.id.shadowCircle1;
      View shadowCircle1 = ViewBindings.findChildViewById(rootView, id);
      if (shadowCircle1 == null) {
        break missingId;
      }

      id = R.id.shadowPdf;
      View shadowPdf = ViewBindings.findChildViewById(rootView, id);
      if (shadowPdf == null) {
        break missingId;
      }

      id = R.id.shadowYoutube;
      View shadowYoutube = ViewBindings.findChildViewById(rootView, id);
      if (shadowYoutube == null) {
        break missingId;
      }

      id = R.id.textBackground;
      View textBackground = ViewBindings.findChildViewById(rootView, id);
      if (textBackground == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.viewMoreTools;
      LinearLayout viewMoreTools = ViewBindings.findChildViewById(rootView, id);
      if (viewMoreTools == null) {
        break missingId;
      }

      id = R.id.viewPdf;
      TextView viewPdf = ViewBindings.findChildViewById(rootView, id);
      if (viewPdf == null) {
        break missingId;
      }

      id = R.id.viewPhone;
      ImageView viewPhone = ViewBindings.findChildViewById(rootView, id);
      if (viewPhone == null) {
        break missingId;
      }

      id = R.id.viewYoutube;
      ImageView viewYoutube = ViewBindings.findChildViewById(rootView, id);
      if (viewYoutube == null) {
        break missingId;
      }

      // Runs only after all 26 lookups returned views; the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new ViewOnboarding2Binding((ConstraintLayout) rootView, cardImage, cardImageWrapper,
          cardPdf, cardPdfWrapper, cardWeb, cardWebWrapper, cardYoutube, cardYoutubeWrapper,
          cardsFlow, circle1, circle2, circle3, circleYoutube, icArrow, imgOnboarding21,
          imgOnboarding22, shadowCircle1, shadowPdf, shadowYoutube, textBackground, tvDescription,
          tvTitle, viewMoreTools, viewPdf, viewPhone, viewYoutube);
    }
    // id still holds the value that failed, and getResourceName turns it into a package:type/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
