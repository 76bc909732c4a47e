/*
 * Holds typed references to the views of the activity_iap_new_v2 layout that carry the ids looked
 * up here, so callers never search the tree themselves. Either inflate overload builds the tree
 * from the layout resource and passes its root to bind. bind looks up each child by id in a fixed
 * order, wraps the two plan-card includes in their own IncludeIapPlanCardBinding objects, and
 * treats the root itself as main. Only when every lookup succeeds does it call the private
 * constructor, so a returned binding has no null field; otherwise it throws with the resource name
 * of the first id not found.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.materialswitch.MaterialSwitch;

public final class ActivityIapNewV2Binding implements ViewBinding {
  /**
   * Root of the inflated layout; kept private and exposed through getRoot, and it is the same
   * object that main holds.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnBack;

  @NonNull
  public final Button btnContinue;

  @NonNull
  public final ImageView btnContinueArrow;

  @NonNull
  public final TextView btnRestore;

  /**
   * Stores the IncludeIapPlanCardBinding built from the view with id cardSlot0 rather than that
   * view itself; cardSlot1 is built the same way from its own id, giving two separate card
   * bindings.
   */
  @NonNull
  public final IncludeIapPlanCardBinding cardSlot0;

  @NonNull
  public final IncludeIapPlanCardBinding cardSlot1;

  @NonNull
  public final ImageView imgHeaderBackground;

  @NonNull
  public final ShapeableImageView ivBenefit1;

  @NonNull
  public final ShapeableImageView ivBenefit2;

  @NonNull
  public final ShapeableImageView ivBenefit3;

  @NonNull
  public final ShapeableImageView ivBenefit4;

  @NonNull
  public final TextView lblBenefit1;

  @NonNull
  public final TextView lblBenefit2;

  @NonNull
  public final TextView lblBenefit3;

  @NonNull
  public final TextView lblBenefit4;

  @NonNull
  public final TextView lblBenefitDesc1;

  @NonNull
  public final TextView lblBenefitDesc2;

  @NonNull
  public final TextView lblBenefitDesc3;

  @NonNull
  public final TextView lblBenefitDesc4;

  @NonNull
  public final TextView lblFreeTrialEnabled;

  @NonNull
  public final TextView lblTitleUnlock;

  /**
   * Not found by a child lookup: bind assigns the root view to this field, so main and getRoot
   * return the same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final ShimmerFrameLayout shimmerButton;

  @NonNull
  public final MaterialSwitch switchView;

  @NonNull
  public final TextView txtAboveContinue;

  @NonNull
  public final TextView txtPolicy;

  @NonNull
  public final TextView txtTerms;

  @NonNull
  public final TextView txtUnderContinue;

  @NonNull
  public final LinearLayout viewBenefit;

  @NonNull
  public final LinearLayout viewBottom;

  @NonNull
  public final LinearLayout viewButton;

  @NonNull
  public final LinearLayout viewContinue;

  @NonNull
  public final MaterialCardView viewFreeTrial;

  /**
   * Filled from the id view_main_container; the field name is that id in camel case, while most
   * other ids here already match their field names.
   */
  @NonNull
  public final ConstraintLayout viewMainContainer;

  @NonNull
  public final LinearLayout viewSub;

  /**
   * Only bind calls this, and only after every lookup has returned non-null, so the NonNull
   * annotations on the fields hold for any instance handed out.
   */
  private ActivityIapNewV2Binding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton btnBack,
      @NonNull Button btnContinue, @NonNull ImageView btnContinueArrow,
      @NonNull TextView btnRestore, @NonNull IncludeIapPlanCardBinding cardSlot0,
      @NonNull IncludeIapPlanCardBinding cardSlot1, @NonNull ImageView imgHeaderBackground,
      @NonNull ShapeableImageView ivBenefit1, @NonNull ShapeableImageView ivBenefit2,
      @NonNull ShapeableImageView ivBenefit3, @NonNull ShapeableImageView ivBenefit4,
      @NonNull TextView lblBenefit1, @NonNull TextView lblBenefit2, @NonNull TextView lblBenefit3,
      @NonNull TextView lblBenefit4, @NonNull TextView lblBenefitDesc1,
      @NonNull TextView lblBenefitDesc2, @NonNull TextView lblBenefitDesc3,
      @NonNull TextView lblBenefitDesc4, @NonNull TextView lblFreeTrialEnabled,
      @NonNull TextView lblTitleUnlock, @NonNull ConstraintLayout main,
      @NonNull ShimmerFrameLayout shimmerButton, @NonNull MaterialSwitch switchView,
      @NonNull TextView txtAboveContinue, @NonNull TextView txtPolicy, @NonNull TextView txtTerms,
      @NonNull TextView txtUnderContinue, @NonNull LinearLayout viewBenefit,
      @NonNull LinearLayout viewBottom, @NonNull LinearLayout viewButton,
      @NonNull LinearLayout viewContinue, @NonNull MaterialCardView viewFreeTrial,
      @NonNull ConstraintLayout viewMainContainer, @NonNull LinearLayout viewSub) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnContinue = btnContinue;
    this.btnContinueArrow = btnContinueArrow;
    this.btnRestore = btnRestore;
    this.cardSlot0 = cardSlot0;
    this.cardSlot1 = cardSlot1;
    this.imgHeaderBackground = imgHeaderBackground;
    this.ivBenefit1 = ivBenefit1;
    this.ivBenefit2 = ivBenefit2;
    this.ivBenefit3 = ivBenefit3;
    this.ivBenefit4 = ivBenefit4;
    this.lblBenefit1 = lblBenefit1;
    this.lblBenefit2 = lblBenefit2;
    this.lblBenefit3 = lblBenefit3;
    this.lblBenefit4 = lblBenefit4;
    this.lblBenefitDesc1 = lblBenefitDesc1;
    this.lblBenefitDesc2 = lblBenefitDesc2;
    this.lblBenefitDesc3 = lblBenefitDesc3;
    this.lblBenefitDesc4 = lblBenefitDesc4;
    this.lblFreeTrialEnabled = lblFreeTrialEnabled;
    this.lblTitleUnlock = lblTitleUnlock;
    this.main = main;
    this.shimmerButton = shimmerButton;
    this.switchView = switchView;
    this.txtAboveContinue = txtAboveContinue;
    this.txtPolicy = txtPolicy;
    this.txtTerms = txtTerms;
    this.txtUnderContinue = txtUnderContinue;
    this.viewBenefit = viewBenefit;
    this.viewBottom = viewBottom;
    this.viewButton = viewButton;
    this.viewContinue = viewContinue;
    this.viewFreeTrial = viewFreeTrial;
    this.viewMainContainer = viewMainContainer;
    this.viewSub = viewSub;
  }

  /**
   * Satisfies ViewBinding by returning the same root view that bind received.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the layout_ attributes on the layout root have no parent to build layout
   * params from and are not applied.
   */
  @NonNull
  public static ActivityIapNewV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIapNewV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout's own root even when a parent is
    // given, using that parent only for layout params; attaching is left to the step below so bind
    // always receives that root.
    View root = inflater.inflate(R.layout.activity_iap_new_v2, parent, false);
    // Precondition: attachToParent true needs a non-null parent, because parent.addView is called
    // on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the layout root and a ConstraintLayout, since it is cast and stored as both
   * rootView and main; a root of another type throws ClassCastException partway through the
   * lookups.
   */
  @NonNull
  public static ActivityIapNewV2Binding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing ends in the exception below.
    int id;
    // The labeled block lets every failed lookup jump past the return with a single break; id
    // always holds the id of the lookup just attempted, which is what the code after the block
    // reports.
    missingId: {
      id = R.id.btnBack;
      // findChildViewById is generic, so its result is cast to the declared type on assignment; a
      // view with this id but of another class throws ClassCastException instead of producing
      // null.
      MaterialButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnContinue;
      Button btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.btnContinueArrow;
      ImageView btnContinueArrow = ViewBindings.findChildViewById(rootView, id);
      if (btnContinueArrow == null) {
        break missingId;
      }

      id = R.id.btnRestore;
      TextView btnRestore = ViewBindings.findChildViewById(rootView, id);
      if (btnRestore == null) {
        break missingId;
      }

      id = R.id.cardSlot0;
      // Fetched as a plain View and handed to IncludeIapPlanCardBinding.bind; the field stores
      // that binding's result, not the view.
      View cardSlot0 = ViewBindings.findChildViewById(rootView, id);
      if (cardSlot0 == null) {
        break missingId;
      }
      IncludeIapPlanCardBinding binding_cardSlot0 = IncludeIapPlanCardBinding.bind(cardSlot0);

      id = R.id.cardSlot1;
      View cardSlot1 = ViewBindings.findChildViewById(rootView, id);
      if (cardSlot1 == null) {
        break missingId;
      }
      // Same pattern for the second card; the two slots differ only in id, so exchanging the ids
      // in the layout exchanges which binding each field holds.
      IncludeIapPlanCardBinding binding_cardSlot1 = IncludeIapPlanCardBinding.bind(cardSlot1);

      id = R.id.imgHeaderBackground;
      ImageView imgHeaderBackground = ViewBindings.findChildViewById(rootView, id);
      if (imgHeaderBackground == null) {
        break missingId;
      }

      id = R.id.ivBenefit1;
      ShapeableImageView ivBenefit1 = ViewBindings.findChildViewById(rootView, id);
      if (ivBenefit1 == null) {
        break missingId;
      }

      id = R.id.ivBenefit2;
      ShapeableImageView ivBenefit2 = ViewBindings.findChildViewById(rootView, id);
      if (ivBenefit2 == null) {
        break missingId;
      }

      id = R.id.ivBenefit3;
      ShapeableImageView ivBenefit3 = ViewBindings.findChildViewById(rootView, id);
      if (ivBenefit3 == null) {
        break missingId;
      }

      id = R.id.ivBenefit4;
      ShapeableImageView ivBenefit4 = ViewBindings.findChildViewById(rootView, id);
      if (ivBenefit4 == null) {
        break missingId;
      }

      id = R.id.lblBenefit1;
      TextView lblBenefit1 = ViewBindings.findChildViewById(rootView, id);
      if (lblBenefit1 == null) {
        break missingId;
      }

      id = R.id.lblBenefit2;
      TextView lblBenefit2 = ViewBindings.findChildViewById(rootView, id);
      if (lblBenefit2 == null) {
        break missingId;
      }

      id = R.id.lblBenefit3;
      TextView lblBenefit3 = ViewBindings.findChildViewById(rootView, id);
      if (lblBenefit3 == null) {
        break missingId;
      }

      id = R.id.lblBenefit4;
      TextView lblBenefit4 = ViewBindings.findChildViewById(rootView, id);
      if (lblBenefit4 == null) {
        break missingId;
      }

      id = R.id.lblBenefitDesc1;
      TextView lblBenefitDesc1 = ViewBindings.findChildViewById(rootView, id);
      if (lblBenefitDesc1 == null) {
        break missingId;
      }

      id = R.id.lblBenefitDesc2;
      TextView lblBenefitDesc2 = ViewBindings.findChildViewById(rootView, id);
      if (lblBenefitDesc2 == null) {
        break missingId;
      }

      id = R.id.lblBenefitDesc3;
      TextView lblBenefitDesc3 = ViewBindings.findChildViewById(rootView, id);
      if (lblBenefitDesc3 == null) {
        break missingId;
      }

      id = R.id.lblBenefitDesc4;
      TextView lblBenefitDesc4 = ViewBindings.findChildViewById(rootView, id);
      if (lblBenefitDesc4 == null) {
        break missingId;
      }

      id = R.id.lblFreeTrialEnabled;
      TextView lblFreeTrialEnabled = ViewBindings.findChildViewById(rootView, id);
      if (lblFreeTrialEnabled == null) {
        break missingId;
      }

      id = R.id.lblTitleUnlock;
      TextView lblTitleUnlock = ViewBindings.findChildViewById(rootView, id);
      if (lblTitleUnlock == null) {
        break missingId;
      }

      // The root is cast here, between the lblTitleUnlock and shimmerButton lookups, so a root
      // that is not a ConstraintLayout throws ClassCastException only after the earlier views were
      // found; if an earlier view is missing, the missing-id exception comes first.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.shimmerButton;
      ShimmerFrameLayout shimmerButton = ViewBindings.findChildViewById(rootView, id);
      if (shimmerButton == null) {
        break missingId;
      }

      id = R.id.switchView;
      MaterialSwitch switchView = ViewBindings.findChildViewById(rootView, id);
      if (switchView == null) {
        break missingId;
      }

      id = R.id.txtAboveContinue;
      TextView txtAboveContinue = ViewBindings.findChildViewById(rootView, id);
      if (txtAboveContinue == null) {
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

      id = R.id.txtUnderContinue;
      TextView txtUnderContinue = ViewBindings.findChildViewById(rootView, id);
      if (txtUnderContinue == null) {
        break missingId;
      }

      id = R.id.viewBenefit;
      LinearLayout viewBenefit = ViewBindings.findChildViewById(rootView, id);
      if (viewBenefit == null) {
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

      id = R.id.viewFreeTrial;
      MaterialCardView viewFreeTrial = ViewBindings.findChildViewById(rootView, id);
      if (viewFreeTrial == null) {
        break missingId;
      }

      id = R.id.view_main_container;
      ConstraintLayout viewMainContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewMainContainer == null) {
        break missingId;
      }

      id = R.id.viewSub;
      LinearLayout viewSub = ViewBindings.findChildViewById(rootView, id);
      if (viewSub == null) {
        break missingId;
      }

      // Reached only when all lookups passed; the root is cast once more for the rootView
      // parameter and is the same object as main.
      return new ActivityIapNewV2Binding((ConstraintLayout) rootView, btnBack, btnContinue,
          btnContinueArrow, btnRestore, binding_cardSlot0, binding_cardSlot1, imgHeaderBackground,
          ivBenefit1, ivBenefit2, ivBenefit3, ivBenefit4, lblBenefit1, lblBenefit2, lblBenefit3,
          lblBenefit4, lblBenefitDesc1, lblBenefitDesc2, lblBenefitDesc3, lblBenefitDesc4,
          lblFreeTrialEnabled, lblTitleUnlock, main, shimmerButton, switchView, txtAboveContinue,
          txtPolicy, txtTerms, txtUnderContinue, viewBenefit, viewBottom, viewButton, viewContinue,
          viewFreeTrial, viewMainContainer, viewSub);
    }
    // getResourceName turns the numeric id into package:type/entry form, so a missing btnContinue
    // gives the message Missing required view with ID: followed by the app package and
    // id/btnContinue.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is a plain NullPointerException, so code catching failures from inflate or bind
    // has to catch that class.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
