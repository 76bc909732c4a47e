/*
 * Binds the activity_gen_image_template_detail layout to 31 typed public fields plus a private
 * root. inflate builds the view tree from that layout and passes its root to bind, which looks up
 * every field's view by id below the root, in the order the fields are declared, and hands them
 * all to the private constructor. The root is not exposed as a field; it is kept only as rootView,
 * returned by getRoot, and must be a FrameLayout because bind casts it. If any id is not found,
 * bind stops at that id and throws a NullPointerException naming its resource.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;

public final class ActivityGenImageTemplateDetailBinding implements ViewBinding {
  /**
   * Holds the view passed to bind; since bind casts it before construction, a root of any other
   * type fails there with ClassCastException rather than later in getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout bottomContent;

  /**
   * Declared as plain View, like dot1 to dot4, gradientOverlay and whiteOverlay, so bind accepts
   * any view class under this id; callers get only the View API and must cast themselves for more.
   */
  @NonNull
  public final View bottomGradientBar;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final MaterialButton btnChooseAgain;

  /**
   * Typed as LinearLayout, not a button class, so clicks go through View methods such as
   * setOnClickListener; changing the layout element's type needs a matching change here, or bind
   * throws ClassCastException.
   */
  @NonNull
  public final LinearLayout btnCredits;

  @NonNull
  public final MaterialButton btnGenerate;

  @NonNull
  public final MaterialButton btnStartGenerate;

  @NonNull
  public final LinearLayout buttonsRow;

  @NonNull
  public final View dot1;

  @NonNull
  public final View dot2;

  @NonNull
  public final View dot3;

  @NonNull
  public final View dot4;

  @NonNull
  public final LinearLayout dotsContainer;

  @NonNull
  public final View gradientOverlay;

  /**
   * A ConstraintLayout Guideline is an invisible helper that constraints attach to; it still must
   * exist under this id, or bind fails like any other missing view.
   */
  @NonNull
  public final Guideline guideline75;

  @NonNull
  public final ConstraintLayout initialStateContainer;

  @NonNull
  public final ImageView ivBlurBackground;

  /**
   * A Material ShapeableImageView rather than a plain ImageView, so that library's shape
   * appearance methods are available on this field.
   */
  @NonNull
  public final ShapeableImageView ivSelectedImage;

  @NonNull
  public final ImageView ivTemplate;

  @NonNull
  public final LinearLayout loadingCard;

  @NonNull
  public final ImageView loadingIcon;

  @NonNull
  public final ProgressBar loadingRing;

  @NonNull
  public final ConstraintLayout selectedStateContainer;

  @NonNull
  public final TextView tvCreditCount;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvLoadingMessage;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitleSelected;

  @NonNull
  public final FrameLayout viewLoading;

  @NonNull
  public final LinearLayout viewTopButtons;

  @NonNull
  public final View whiteOverlay;

  /**
   * Private so instances come only from bind, which ensures every argument is non-null and of the
   * declared type; the fields are final and set once here, so a binding never switches to other
   * views later.
   */
  private ActivityGenImageTemplateDetailBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout bottomContent, @NonNull View bottomGradientBar,
      @NonNull ImageButton btnBack, @NonNull MaterialButton btnChooseAgain,
      @NonNull LinearLayout btnCredits, @NonNull MaterialButton btnGenerate,
      @NonNull MaterialButton btnStartGenerate, @NonNull LinearLayout buttonsRow, @NonNull View dot1,
      @NonNull View dot2, @NonNull View dot3, @NonNull View dot4,
      @NonNull LinearLayout dotsContainer, @NonNull View gradientOverlay,
      @NonNull Guideline guideline75, @NonNull ConstraintLayout initialStateContainer,
      @NonNull ImageView ivBlurBackground, @NonNull ShapeableImageView ivSelectedImage,
      @NonNull ImageView ivTemplate, @NonNull LinearLayout loadingCard,
      @NonNull ImageView loadingIcon, @NonNull ProgressBar loadingRing,
      @NonNull ConstraintLayout selectedStateContainer, @NonNull TextView tvCreditCount,
      @NonNull TextView tvDesc, @NonNull TextView tvLoadingMessage, @NonNull TextView tvTitle,
      @NonNull TextView tvTitleSelected, @NonNull FrameLayout viewLoading,
      @NonNull LinearLayout viewTopButtons, @NonNull View whiteOverlay) {
    this.rootView = rootView;
    this.bottomContent = bottomContent;
    this.bottomGradientBar = bottomGradientBar;
    this.btnBack = btnBack;
    this.btnChooseAgain = btnChooseAgain;
    this.btnCredits = btnCredits;
    this.btnGenerate = btnGenerate;
    this.btnStartGenerate = btnStartGenerate;
    this.buttonsRow = buttonsRow;
    this.dot1 = dot1;
    this.dot2 = dot2;
    this.dot3 = dot3;
    this.dot4 = dot4;
    this.dotsContainer = dotsContainer;
    this.gradientOverlay = gradientOverlay;
    this.guideline75 = guideline75;
    this.initialStateContainer = initialStateContainer;
    this.ivBlurBackground = ivBlurBackground;
    this.ivSelectedImage = ivSelectedImage;
    this.ivTemplate = ivTemplate;
    this.loadingCard = loadingCard;
    this.loadingIcon = loadingIcon;
    this.loadingRing = loadingRing;
    this.selectedStateContainer = selectedStateContainer;
    this.tvCreditCount = tvCreditCount;
    this.tvDesc = tvDesc;
    this.tvLoadingMessage = tvLoadingMessage;
    this.tvTitle = tvTitle;
    this.tvTitleSelected = tvTitleSelected;
    this.viewLoading = viewLoading;
    this.viewTopButtons = viewTopButtons;
    this.whiteOverlay = whiteOverlay;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGenImageTemplateDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGenImageTemplateDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done solely by the explicit addView
    // below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_gen_image_template_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already inflated tree whose root is a FrameLayout and which contains all 31 ids;
   * lookups run top to bottom in a fixed order, so the first absent id in that order is the one
   * reported.
   */
  @NonNull
  public static ActivityGenImageTemplateDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The search covers the root's children and their descendants but never the root view
      // itself, so an id placed on the root would count as missing.
      id = R.id.bottomContent;
      // findChildViewById returns a generic type inferred from this variable, so the cast happens
      // at this assignment; a view of an incompatible class under this id throws
      // ClassCastException instead of breaking out with a missing-id message.
      LinearLayout bottomContent = ViewBindings.findChildViewById(rootView, id);
      if (bottomContent == null) {
        break missingId;
      }

      id = R.id.bottomGradientBar;
      View bottomGradientBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomGradientBar == null) {
        break missingId;
      }

      id = R.id.btnBack;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnChooseAgain;
      MaterialButton btnChooseAgain = ViewBindings.findChildViewById(rootView, id);
      if (btnChooseAgain == null) {
        break missingId;
      }

      id = R.id.btnCredits;
      LinearLayout btnCredits = ViewBindings.findChildViewById(rootView, id);
      if (btnCredits == null) {
        break missingId;
      }

      id = R.id.btnGenerate;
      MaterialButton btnGenerate = ViewBindings.findChildViewById(rootView, id);
      if (btnGenerate == null) {
        break missingId;
      }

      id = R.id.btnStartGenerate;
      MaterialButton btnStartGenerate = ViewBindings.findChildViewById(rootView, id);
      if (btnStartGenerate == null) {
        break missingId;
      }

      id = R.id.buttonsRow;
      LinearLayout buttonsRow = ViewBindings.findChildViewById(rootView, id);
      if (buttonsRow == null) {
        break missingId;
      }

      id = R.id.dot1;
      View dot1 = ViewBindings.findChildViewById(rootView, id);
      if (dot1 == null) {
        break missingId;
      }

      id = R.id.dot2;
      View dot2 = ViewBindings.findChildViewById(rootView, id);
      if (dot2 == null) {
        break missingId;
      }

      id = R.id.dot3;
      View dot3 = ViewBindings.findChildViewById(rootView, id);
      if (dot3 == null) {
        break missingId;
      }

      id = R.id.dot4;
      View dot4 = ViewBindings.findChildViewById(rootView, id);
      if (dot4 == null) {
        break missingId;
      }

      id = R.id.dotsContainer;
      LinearLayout dotsContainer = ViewBindings.findChildViewById(rootView, id);
      if (dotsContainer == null) {
        break missingId;
      }

      id = R.id.gradientOverlay;
      View gradientOverlay = ViewBindings.findChildViewById(rootView, id);
      if (gradientOverlay == null) {
        break missingId;
      }

      id = R.id.guideline75;
      Guideline guideline75 = ViewBindings.findChildViewById(rootView, id);
      if (guideline75 == null) {
        break missingId;
      }

      id = R.id.initialStateContainer;
      ConstraintLayout initialStateContainer = ViewBindings.findChildViewById(rootView, id);
      if (initialStateContainer == null) {
        break missingId;
      }

      id = R.id.ivBlurBackground;
      ImageView ivBlurBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBlurBackground == null) {
        break missingId;
      }

      id = R.id.ivSelectedImage;
      ShapeableImageView ivSelectedImage = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectedImage == null) {
        break missingId;
      }

      id = R.id.ivTemplate;
      ImageView ivTemplate = ViewBindings.findChildViewById(rootView, id);
      if (ivTemplate == null) {
        break missingId;
      }

      id = R.id.loadingCard;
      LinearLayout loadingCard = ViewBindings.findChildViewById(rootView, id);
      if (loadingCard == null) {
        break missingId;
      }

      id = R.id.loadingIcon;
      ImageView loadingIcon = ViewBindings.findChildViewById(rootView, id);
      if (loadingIcon == null) {
        break missingId;
      }

      id = R.id.loadingRing;
      ProgressBar loadingRing = ViewBindings.findChildViewById(rootView, id);
      if (loadingRing == null) {
        break missingId;
      }

      id = R.id.selectedStateContainer;
      ConstraintLayout selectedStateContainer = ViewBindings.findChildViewById(rootView, id);
      if (selectedStateContainer == null) {
        break missingId;
      }

      id = R.id.tvCreditCount;
      TextView tvCreditCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCreditCount == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tvLoadingMessage;
      TextView tvLoadingMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadingMessage == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvTitleSelected;
      TextView tvTitleSelected = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleSelected == null) {
        break missingId;
      }

      id = R.id.viewLoading;
      FrameLayout viewLoading = ViewBindings.findChildViewById(rootView, id);
      if (viewLoading == null) {
        break missingId;
      }

      id = R.id.viewTopButtons;
      LinearLayout viewTopButtons = ViewBindings.findChildViewById(rootView, id);
      if (viewTopButtons == null) {
        break missingId;
      }

      // Last lookup; getting past its check means all 31 views were found, so the constructor call
      // below never receives null.
      id = R.id.whiteOverlay;
      View whiteOverlay = ViewBindings.findChildViewById(rootView, id);
      if (whiteOverlay == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order exactly; since many share a type, such
      // as the four Views dot1 to dot4 and several TextViews and LinearLayouts, swapping two would
      // still compile and bind the wrong views.
      return new ActivityGenImageTemplateDetailBinding((FrameLayout) rootView, bottomContent,
          bottomGradientBar, btnBack, btnChooseAgain, btnCredits, btnGenerate, btnStartGenerate,
          buttonsRow, dot1, dot2, dot3, dot4, dotsContainer, gradientOverlay, guideline75,
          initialStateContainer, ivBlurBackground, ivSelectedImage, ivTemplate, loadingCard,
          loadingIcon, loadingRing, selectedStateContainer, tvCreditCount, tvDesc,
          tvLoadingMessage, tvTitle, tvTitleSelected, viewLoading, viewTopButtons, whiteOverlay);
    }
    // id holds the value from the last assignment before the break, which is the first id not
    // found; e.g. if bottomContent through buttonsRow are present but dot1 is absent, the message
    // names dot1 in the package:type/entry form that getResourceName returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
