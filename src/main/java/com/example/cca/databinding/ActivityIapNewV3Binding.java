/*
 * Holds typed references to the views of the activity_iap_new_v3 layout, so callers can reach them
 * without doing their own id lookups. An instance comes from inflate, which inflates the layout
 * and passes its root to bind, or from calling bind directly on a root view inflated elsewhere.
 * bind looks up 80 child views by id in a fixed order and stops at the first one that is absent,
 * throwing an exception that names that resource id. Only when every lookup succeeds does it call
 * the private constructor. The root is cast to ConstraintLayout and stored twice: as rootView
 * behind getRoot, and as the public field main.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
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
import com.google.android.material.materialswitch.MaterialSwitch;

/**
 * Every field is final and is set once by the private constructor, so a binding cannot be
 * re-pointed at other views. To refresh the references, build a new instance with bind or inflate.
 */
public final class ActivityIapNewV3Binding implements ViewBinding {
  /**
   * The same object as the public field main. It is kept private so that the ViewBinding contract
   * is met through getRoot, which hands it out as a ConstraintLayout.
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
   * The four card_ fields through cardOpenai are declared as plain View. Only View methods are
   * reachable through them, and bind accepts any view class for these ids without checking for a
   * subclass.
   */
  @NonNull
  public final View cardClaude;

  @NonNull
  public final View cardDeepseek;

  @NonNull
  public final View cardGemini;

  @NonNull
  public final View cardOpenai;

  @NonNull
  public final ImageView imgBackgroundTop;

  @NonNull
  public final ImageView imgCenterLogo;

  @NonNull
  public final ImageView imgPaywallHeader;

  /**
   * Found under the id layout_tab_selector. Resource names in snake case differ from their
   * camelCase field names, so error messages from bind show the resource spelling.
   */
  @NonNull
  public final ConstraintLayout layoutTabSelector;

  @NonNull
  public final TextView lblBadgeWeekly;

  @NonNull
  public final TextView lblBenefitImageStylesCount;

  @NonNull
  public final TextView lblBenefitQuestionsCount;

  @NonNull
  public final TextView lblBenefitSearchesCount;

  @NonNull
  public final TextView lblFreeTrialEnabled;

  @NonNull
  public final TextView lblLabelLifeTime;

  @NonNull
  public final TextView lblLabelYearly;

  @NonNull
  public final TextView lblLifetimeCredits;

  @NonNull
  public final TextView lblPeriodWeeklyNoTrial;

  @NonNull
  public final TextView lblPriceLifetime;

  @NonNull
  public final TextView lblPriceWeekly;

  @NonNull
  public final TextView lblPriceWeeklyNoTrial;

  @NonNull
  public final TextView lblPriceYearly;

  @NonNull
  public final TextView lblSubTitlePaywall;

  @NonNull
  public final TextView lblTitleBenefit1;

  @NonNull
  public final TextView lblTitleLifeTime;

  @NonNull
  public final TextView lblTitleUnlock;

  @NonNull
  public final TextView lblTitleWeekly;

  @NonNull
  public final TextView lblTitleWeeklyNoTrial;

  @NonNull
  public final TextView lblTitleYearly;

  @NonNull
  public final TextView lblWeeklyCredits;

  @NonNull
  public final TextView lblWeeklyCreditsNoTrial;

  @NonNull
  public final TextView lblWeeklyPricePerDayNoTrial;

  @NonNull
  public final TextView lblYearlyCredits;

  @NonNull
  public final TextView lblYearlyPricePerWeek;

  /**
   * Not looked up by id: bind casts the root view itself into this field. It therefore refers to
   * the same instance as rootView and getRoot().
   */
  @NonNull
  public final ConstraintLayout main;

  /**
   * The thirteen ShimmerFrameLayout fields, from here through shimmerTabWeeklyTitle, are plain
   * references. This class never starts or stops their shimmer, so any animation control belongs
   * to the caller.
   */
  @NonNull
  public final ShimmerFrameLayout shimmerBenefitImageStyles;

  @NonNull
  public final ShimmerFrameLayout shimmerBenefitQuestions;

  @NonNull
  public final ShimmerFrameLayout shimmerBenefitSearches;

  @NonNull
  public final ShimmerFrameLayout shimmerBtnContinueEffect;

  @NonNull
  public final ShimmerFrameLayout shimmerButton;

  @NonNull
  public final ShimmerFrameLayout shimmerPriceLifetime;

  @NonNull
  public final ShimmerFrameLayout shimmerPriceWeekly;

  @NonNull
  public final ShimmerFrameLayout shimmerPriceWeeklyNoTrial;

  @NonNull
  public final ShimmerFrameLayout shimmerPriceYearly;

  @NonNull
  public final ShimmerFrameLayout shimmerTabLifetimeCredits;

  @NonNull
  public final ShimmerFrameLayout shimmerTabLifetimeTitle;

  @NonNull
  public final ShimmerFrameLayout shimmerTabWeeklyCredits;

  @NonNull
  public final ShimmerFrameLayout shimmerTabWeeklyTitle;

  /**
   * Typed as MaterialSwitch, so a view with this id must be that class or a subclass; otherwise
   * bind fails with a ClassCastException rather than the missing-view message.
   */
  @NonNull
  public final MaterialSwitch switchView;

  /**
   * Declared as plain View like the card fields, so only generic View operations such as
   * visibility, translation or layout params are available through it.
   */
  @NonNull
  public final View tabIndicator;

  @NonNull
  public final LinearLayout tabLifetime;

  @NonNull
  public final TextView tabLifetimeCredits;

  @NonNull
  public final TextView tabLifetimeTitle;

  @NonNull
  public final LinearLayout tabWeekly;

  @NonNull
  public final TextView tabWeeklyCredits;

  @NonNull
  public final TextView tabWeeklyTitle;

  @NonNull
  public final TextView txtAboveContinue;

  @NonNull
  public final TextView txtOneTimePayment;

  @NonNull
  public final TextView txtPolicy;

  @NonNull
  public final TextView txtTerms;

  @NonNull
  public final TextView txtUnderContinue;

  @NonNull
  public final TextView txtWeeklyTrial;

  @NonNull
  public final TextView txtYearlyPayment;

  /**
   * viewBenefit, viewBottom, viewButton and viewContinue are LinearLayouts. Child views added to
   * them at runtime are not tracked by this binding.
   */
  @NonNull
  public final LinearLayout viewBenefit;

  @NonNull
  public final LinearLayout viewBottom;

  @NonNull
  public final LinearLayout viewButton;

  @NonNull
  public final ConstraintLayout viewContainerLifetime;

  @NonNull
  public final ConstraintLayout viewContainerWeekly;

  @NonNull
  public final ConstraintLayout viewContainerWeeklyNoTrial;

  @NonNull
  public final ConstraintLayout viewContainerYearly;

  @NonNull
  public final LinearLayout viewContinue;

  /**
   * The five MaterialCardView fields, from here through viewYearly, are found by id like the rest.
   * Card styling such as stroke or checked state is read and changed on these references directly.
   */
  @NonNull
  public final MaterialCardView viewFreeTrial;

  @NonNull
  public final MaterialCardView viewLifeTime;

  @NonNull
  public final ConstraintLayout viewMainContainer;

  @NonNull
  public final FrameLayout viewSub;

  @NonNull
  public final MaterialCardView viewSubWeekly;

  @NonNull
  public final MaterialCardView viewSubWeeklyNoTrial;

  @NonNull
  public final MaterialCardView viewYearly;

  /**
   * Private, so the only path to an instance is bind, which supplies every argument already
   * checked for null. Many neighbouring parameters share a type, TextView or ShimmerFrameLayout
   * among them, so swapping two arguments in bind's call would still compile. The argument order
   * there must match this parameter list exactly.
   */
  private ActivityIapNewV3Binding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton btnBack,
      @NonNull Button btnContinue, @NonNull ImageView btnContinueArrow,
      @NonNull TextView btnRestore, @NonNull View cardClaude, @NonNull View cardDeepseek,
      @NonNull View cardGemini, @NonNull View cardOpenai, @NonNull ImageView imgBackgroundTop,
      @NonNull ImageView imgCenterLogo, @NonNull ImageView imgPaywallHeader,
      @NonNull ConstraintLayout layoutTabSelector, @NonNull TextView lblBadgeWeekly,
      @NonNull TextView lblBenefitImageStylesCount, @NonNull TextView lblBenefitQuestionsCount,
      @NonNull TextView lblBenefitSearchesCount, @NonNull TextView lblFreeTrialEnabled,
      @NonNull TextView lblLabelLifeTime, @NonNull TextView lblLabelYearly,
      @NonNull TextView lblLifetimeCredits, @NonNull TextView lblPeriodWeeklyNoTrial,
      @NonNull TextView lblPriceLifetime, @NonNull TextView lblPriceWeekly,
      @NonNull TextView lblPriceWeeklyNoTrial, @NonNull TextView lblPriceYearly,
      @NonNull TextView lblSubTitlePaywall, @NonNull TextView lblTitleBenefit1,
      @NonNull TextView lblTitleLifeTime, @NonNull TextView lblTitleUnlock,
      @NonNull TextView lblTitleWeekly, @NonNull TextView lblTitleWeeklyNoTrial,
      @NonNull TextView lblTitleYearly, @NonNull TextView lblWeeklyCredits,
      @NonNull TextView lblWeeklyCreditsNoTrial, @NonNull TextView lblWeeklyPricePerDayNoTrial,
      @NonNull TextView lblYearlyCredits, @NonNull TextView lblYearlyPricePerWeek,
      @NonNull ConstraintLayout main, @NonNull ShimmerFrameLayout shimmerBenefitImageStyles,
      @NonNull ShimmerFrameLayout shimmerBenefitQuestions,
      @NonNull ShimmerFrameLayout shimmerBenefitSearches,
      @NonNull ShimmerFrameLayout shimmerBtnContinueEffect,
      @NonNull ShimmerFrameLayout shimmerButton, @NonNull ShimmerFrameLayout shimmerPriceLifetime,
      @NonNull ShimmerFrameLayout shimmerPriceWeekly,
      @NonNull ShimmerFrameLayout shimmerPriceWeeklyNoTrial,
      @NonNull ShimmerFrameLayout shimmerPriceYearly,
      @NonNull ShimmerFrameLayout shimmerTabLifetimeCredits,
      @NonNull ShimmerFrameLayout shimmerTabLifetimeTitle,
      @NonNull ShimmerFrameLayout shimmerTabWeeklyCredits,
      @NonNull ShimmerFrameLayout shimmerTabWeeklyTitle, @NonNull MaterialSwitch switchView,
      @NonNull View tabIndicator, @NonNull LinearLayout tabLifetime,
      @NonNull TextView tabLifetimeCredits, @NonNull TextView tabLifetimeTitle,
      @NonNull LinearLayout tabWeekly, @NonNull TextView tabWeeklyCredits,
      @NonNull TextView tabWeeklyTitle, @NonNull TextView txtAboveContinue,
      @NonNull TextView txtOneTimePayment, @NonNull TextView txtPolicy,
      @NonNull TextView txtTerms, @NonNull TextView txtUnderContinue,
      @NonNull TextView txtWeeklyTrial, @NonNull TextView txtYearlyPayment,
      @NonNull LinearLayout viewBenefit, @NonNull LinearLayout viewBottom,
      @NonNull LinearLayout viewButton, @NonNull ConstraintLayout viewContainerLifetime,
      @NonNull ConstraintLayout viewContainerWeekly,
      @NonNull ConstraintLayout viewContainerWeeklyNoTrial,
      @NonNull ConstraintLayout viewContainerYearly, @NonNull LinearLayout viewContinue,
      @NonNull MaterialCardView viewFreeTrial, @NonNull MaterialCardView viewLifeTime,
      @NonNull ConstraintLayout viewMainContainer, @NonNull FrameLayout viewSub,
      @NonNull MaterialCardView viewSubWeekly,
      @NonNull MaterialCardView viewSubWeeklyNoTrial, @NonNull MaterialCardView viewYearly) {
    // The assignments perform no checks of their own. The NonNull guarantees come entirely from
    // bind's lookups before this constructor runs.
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnContinue = btnContinue;
    this.btnContinueArrow = btnContinueArrow;
    this.btnRestore = btnRestore;
    this.cardClaude = cardClaude;
    this.cardDeepseek = cardDeepseek;
    this.cardGemini = cardGemini;
    this.cardOpenai = cardOpenai;
    this.imgBackgroundTop = imgBackgroundTop;
    this.imgCenterLogo = imgCenterLogo;
    this.imgPaywallHeader = imgPaywallHeader;
    this.layoutTabSelector = layoutTabSelector;
    this.lblBadgeWeekly = lblBadgeWeekly;
    this.lblBenefitImageStylesCount = lblBenefitImageStylesCount;
    this.lblBenefitQuestionsCount = lblBenefitQuestionsCount;
    this.lblBenefitSearchesCount = lblBenefitSearchesCount;
    this.lblFreeTrialEnabled = lblFreeTrialEnabled;
    this.lblLabelLifeTime = lblLabelLifeTime;
    this.lblLabelYearly = lblLabelYearly;
    this.lblLifetimeCredits = lblLifetimeCredits;
    this.lblPeriodWeeklyNoTrial = lblPeriodWeeklyNoTrial;
    this.lblPriceLifetime = lblPriceLifetime;
    this.lblPriceWeekly = lblPriceWeekly;
    this.lblPriceWeeklyNoTrial = lblPriceWeeklyNoTrial;
    this.lblPriceYearly = lblPriceYearly;
    this.lblSubTitlePaywall = lblSubTitlePaywall;
    this.lblTitleBenefit1 = lblTitleBenefit1;
    this.lblTitleLifeTime = lblTitleLifeTime;
    this.lblTitleUnlock = lblTitleUnlock;
    this.lblTitleWeekly = lblTitleWeekly;
    this.lblTitleWeeklyNoTrial = lblTitleWeeklyNoTrial;
    this.lblTitleYearly = lblTitleYearly;
    this.lblWeeklyCredits = lblWeeklyCredits;
    this.lblWeeklyCreditsNoTrial = lblWeeklyCreditsNoTrial;
    this.lblWeeklyPricePerDayNoTrial = lblWeeklyPricePerDayNoTrial;
    this.lblYearlyCredits = lblYearlyCredits;
    this.lblYearlyPricePerWeek = lblYearlyPricePerWeek;
    // main receives the same object passed as rootView, because bind passes the cast root view for
    // both parameters.
    this.main = main;
    this.shimmerBenefitImageStyles = shimmerBenefitImageStyles;
    this.shimmerBenefitQuestions = shimmerBenefitQuestions;
    this.shimmerBenefitSearches = shimmerBenefitSearches;
    this.shimmerBtnContinueEffect = shimmerBtnContinueEffect;
    this.shimmerButton = shimmerButton;
    this.shimmerPriceLifetime = shimmerPriceLifetime;
    this.shimmerPriceWeekly = shimmerPriceWeekly;
    this.shimmerPriceWeeklyNoTrial = shimmerPriceWeeklyNoTrial;
    this.shimmerPriceYearly = shimmerPriceYearly;
    this.shimmerTabLifetimeCredits = shimmerTabLifetimeCredits;
    this.shimmerTabLifetimeTitle = shimmerTabLifetimeTitle;
    this.shimmerTabWeeklyCredits = shimmerTabWeeklyCredits;
    this.shimmerTabWeeklyTitle = shimmerTabWeeklyTitle;
    this.switchView = switchView;
    this.tabIndicator = tabIndicator;
    this.tabLifetime = tabLifetime;
    this.tabLifetimeCredits = tabLifetimeCredits;
    this.tabLifetimeTitle = tabLifetimeTitle;
    this.tabWeekly = tabWeekly;
    this.tabWeeklyCredits = tabWeeklyCredits;
    this.tabWeeklyTitle = tabWeeklyTitle;
    this.txtAboveContinue = txtAboveContinue;
    this.txtOneTimePayment = txtOneTimePayment;
    this.txtPolicy = txtPolicy;
    this.txtTerms = txtTerms;
    this.txtUnderContinue = txtUnderContinue;
    this.txtWeeklyTrial = txtWeeklyTrial;
    this.txtYearlyPayment = txtYearlyPayment;
    this.viewBenefit = viewBenefit;
    this.viewBottom = viewBottom;
    this.viewButton = viewButton;
    this.viewContainerLifetime = viewContainerLifetime;
    this.viewContainerWeekly = viewContainerWeekly;
    this.viewContainerWeeklyNoTrial = viewContainerWeeklyNoTrial;
    this.viewContainerYearly = viewContainerYearly;
    this.viewContinue = viewContinue;
    this.viewFreeTrial = viewFreeTrial;
    this.viewLifeTime = viewLifeTime;
    this.viewMainContainer = viewMainContainer;
    this.viewSub = viewSub;
    this.viewSubWeekly = viewSubWeekly;
    this.viewSubWeeklyNoTrial = viewSubWeeklyNoTrial;
    this.viewYearly = viewYearly;
  }

  /**
   * Narrows the return type of ViewBinding.getRoot from View to ConstraintLayout. Callers can use
   * layout-specific methods without a cast, for example when passing the root to setContentView.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the stored reference, not a fresh lookup, so it is the same instance on every call.
    return rootView;
  }

  /**
   * Convenience form with no parent. Without a parent the inflater cannot build LayoutParams for
   * the root, so the root's layout_ attributes from the XML are not applied until the view is
   * added somewhere.
   */
  @NonNull
  public static ActivityIapNewV3Binding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false. That pairing is required, because the
    // three-argument form calls addView on parent when the flag is true.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since addView is then called on it. When
   * the flag is false, parent may be null and is used only to size the root's LayoutParams during
   * inflation.
   */
  @NonNull
  public static ActivityIapNewV3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater. LayoutInflater.inflate then returns the inflated
    // layout's own root rather than parent, which is the view bind must search. Passing true here
    // would make the returned view the parent, and bind would look up ids in the wrong tree.
    View root = inflater.inflate(R.layout.activity_iap_new_v3, parent, false);
    // Attaching is done by hand after inflation, so the root is added with the LayoutParams the
    // inflater built from parent while root still refers to the layout's top view.
    if (attachToParent) {
      // Adds the root as the last child of parent. Nothing here removes the root from any earlier
      // parent, so this path expects a freshly inflated view.
      parent.addView(root);
    }
    // Whether or not the root was attached, the lookups run against the inflated root, so the ids
    // are resolved within this layout and not among the parent's other children.
    return bind(root);
  }

  /**
   * Precondition: rootView must be a ConstraintLayout whose descendants carry all 80 ids below,
   * each with a compatible view class. It can be called on a root inflated elsewhere, for example
   * one found after setContentView, and it inflates nothing itself.
   */
  @NonNull
  public static ActivityIapNewV3Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The labelled block holds straight-line code ending in a return. Control reaches the
    // statements after it only through one of the breaks, and then id names the view that failed.
    missingId: {
      // The id variable is assigned before each lookup, not after. That is what lets the shared
      // error path after the block report exactly which id was not found.
      id = R.id.btnBack;
      // findChildViewById searches the views below rootView. The result type is inferred from the
      // variable it is assigned to, so a view that has this id but a different class causes a
      // ClassCastException here instead of a missing-view error.
      MaterialButton btnBack = ViewBindings.findChildViewById(rootView, id);
      // A null result means no descendant carries the id. Breaking immediately skips the remaining
      // lookups, so when several ids are missing only the first one in this order is reported.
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

      // The resource name card_claude differs from the field name cardClaude. A failure here
      // produces a message ending in id/card_claude, which is the name to search for in the layout
      // XML.
      id = R.id.card_claude;
      View cardClaude = ViewBindings.findChildViewById(rootView, id);
      if (cardClaude == null) {
        break missingId;
      }

      id = R.id.card_deepseek;
      View cardDeepseek = ViewBindings.findChildViewById(rootView, id);
      if (cardDeepseek == null) {
        break missingId;
      }

      id = R.id.card_gemini;
      View cardGemini = ViewBindings.findChildViewById(rootView, id);
      if (cardGemini == null) {
        break missingId;
      }

      id = R.id.card_openai;
      View cardOpenai = ViewBindings.findChildViewById(rootView, id);
      if (cardOpenai == null) {
        break missingId;
      }

      id = R.id.img_background_top;
      ImageView imgBackgroundTop = ViewBindings.findChildViewById(rootView, id);
      if (imgBackgroundTop == null) {
        break missingId;
      }

      id = R.id.img_center_logo;
      ImageView imgCenterLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgCenterLogo == null) {
        break missingId;
      }

      id = R.id.img_paywall_header;
      ImageView imgPaywallHeader = ViewBindings.findChildViewById(rootView, id);
      if (imgPaywallHeader == null) {
        break missingId;
      }

      // Typed as ConstraintLayout, so the view under layout_tab_selector must be a
      // ConstraintLayout or a subclass of it for this assignment to succeed.
      id = R.id.layout_tab_selector;
      ConstraintLayout layoutTabSelector = ViewBindings.findChildViewById(rootView, id);
      if (layoutTabSelector == null) {
        break missingId;
      }

      id = R.id.lblBadgeWeekly;
      TextView lblBadgeWeekly = ViewBindings.findChildViewById(rootView, id);
      if (lblBadgeWeekly == null) {
        break missingId;
      }

      id = R.id.lblBenefitImageStylesCount;
      TextView lblBenefitImageStylesCount = ViewBindings.findChildViewById(rootView, id);
      if (lblBenefitImageStylesCount == null) {
        break missingId;
      }

      id = R.id.lblBenefitQuestionsCount;
      TextView lblBenefitQuestionsCount = ViewBindings.findChildViewById(rootView, id);
      if (lblBenefitQuestionsCount == null) {
        break missingId;
      }

      id = R.id.lblBenefitSearchesCount;
      TextView lblBenefitSearchesCount = ViewBindings.findChildViewById(rootView, id);
      if (lblBenefitSearchesCount == null) {
        break missingId;
      }

      id = R.id.lblFreeTrialEnabled;
      TextView lblFreeTrialEnabled = ViewBindings.findChildViewById(rootView, id);
      if (lblFreeTrialEnabled == null) {
        break missingId;
      }

      id = R.id.lblLabelLifeTime;
      TextView lblLabelLifeTime = ViewBindings.findChildViewById(rootView, id);
      if (lblLabelLifeTime == null) {
        break missingId;
      }

      id = R.id.lblLabelYearly;
      TextView lblLabelYearly = ViewBindings.findChildViewById(rootView, id);
      if (lblLabelYearly == null) {
        break missingId;
      }

      id = R.id.lblLifetimeCredits;
      TextView lblLifetimeCredits = ViewBindings.findChildViewById(rootView, id);
      if (lblLifetimeCredits == null) {
        break missingId;
      }

      id = R.id.lblPeriodWeeklyNoTrial;
      TextView lblPeriodWeeklyNoTrial = ViewBindings.findChildViewById(rootView, id);
      if (lblPeriodWeeklyNoTrial == null) {
        break missingId;
      }

      id = R.id.lblPriceLifetime;
      TextView lblPriceLifetime = ViewBindings.findChildViewById(rootView, id);
      if (lblPriceLifetime == null) {
        break missingId;
      }

      // Worked example of the failure path: if every lookup up to this one succeeds but no view
      // has lblPriceWeekly, id still holds R.id.lblPriceWeekly when the break runs. The thrown
      // message then reads "Missing required view with ID: " followed by a package:type/entry name
      // ending in id/lblPriceWeekly.
      id = R.id.lblPriceWeekly;
      TextView lblPriceWeekly = ViewBindings.findChildViewById(rootView, id);
      if (lblPriceWeekly == null) {
        break missingId;
      }

      id = R.id.lblPriceWeeklyNoTrial;
      TextView lblPriceWeeklyNoTrial = ViewBindings.findChildViewById(rootView, id);
      if (lblPriceWeeklyNoTrial == null) {
        break missingId;
      }

      id = R.id.lblPriceYearly;
      TextView lblPriceYearly = ViewBindings.findChildViewById(rootView, id);
      if (lblPriceYearly == null) {
        break missingId;
      }

      id = R.id.lblSubTitlePaywall;
      TextView lblSubTitlePaywall = ViewBindings.findChildViewById(rootView, id);
      if (lblSubTitlePaywall == null) {
        break missingId;
      }

      id = R.id.lblTitleBenefit1;
      TextView lblTitleBenefit1 = ViewBindings.findChildViewById(rootView, id);
      if (lblTitleBenefit1 == null) {
        break missingId;
      }

      id = R.id.lblTitleLifeTime;
      TextView lblTitleLifeTime = ViewBindings.findChildViewById(rootView, id);
      if (lblTitleLifeTime == null) {
        break missingId;
      }

      id = R.id.lblTitleUnlock;
      TextView lblTitleUnlock = ViewBindings.findChildViewById(rootView, id);
      if (lblTitleUnlock == null) {
        break missingId;
      }

      id = R.id.lblTitleWeekly;
      TextView lblTitleWeekly = ViewBindings.findChildViewById(rootView, id);
      if (lblTitleWeekly == null) {
        break missingId;
      }

      id = R.id.lblTitleWeeklyNoTrial;
      TextView lblTitleWeeklyNoTrial = ViewBindings.findChildViewById(rootView, id);
      if (lblTitleWeeklyNoTrial == null) {
        break missingId;
      }

      id = R.id.lblTitleYearly;
      TextView lblTitleYearly = ViewBindings.findChildViewById(rootView, id);
      if (lblTitleYearly == null) {
        break missingId;
      }

      id = R.id.lblWeeklyCredits;
      TextView lblWeeklyCredits = ViewBindings.findChildViewById(rootView, id);
      if (lblWeeklyCredits == null) {
        break missingId;
      }

      id = R.id.lblWeeklyCreditsNoTrial;
      TextView lblWeeklyCreditsNoTrial = ViewBindings.findChildViewById(rootView, id);
      if (lblWeeklyCreditsNoTrial == null) {
        break missingId;
      }

      id = R.id.lblWeeklyPricePerDayNoTrial;
      TextView lblWeeklyPricePerDayNoTrial = ViewBindings.findChildViewById(rootView, id);
      if (lblWeeklyPricePerDayNoTrial == null) {
        break missingId;
      }

      id = R.id.lblYearlyCredits;
      TextView lblYearlyCredits = ViewBindings.findChildViewById(rootView, id);
      if (lblYearlyCredits == null) {
        break missingId;
      }

      id = R.id.lblYearlyPricePerWeek;
      TextView lblYearlyPricePerWeek = ViewBindings.findChildViewById(rootView, id);
      if (lblYearlyPricePerWeek == null) {
        break missingId;
      }

      // The root is cast, not looked up. This runs after the first 37 lookups and before the
      // remaining 43, so a root that is not a ConstraintLayout fails here with a
      // ClassCastException, even if later ids would also have been missing.
      ConstraintLayout main = (ConstraintLayout) rootView;

      // From here the lookups resume in field declaration order. Reordering them changes only
      // which id is reported when more than one is missing, not what a successful bind returns.
      id = R.id.shimmerBenefitImageStyles;
      ShimmerFrameLayout shimmerBenefitImageStyles = ViewBindings.findChildViewById(rootView, id);
      if (shimmerBenefitImageStyles == null) {
        break missingId;
      }

      id = R.id.shimmerBenefitQuestions;
      ShimmerFrameLayout shimmerBenefitQuestions = ViewBindings.findChildViewById(rootView, id);
      if (shimmerBenefitQuestions == null) {
        break missingId;
      }

      id = R.id.shimmerBenefitSearches;
      ShimmerFrameLayout shimmerBenefitSearches = ViewBindings.findChildViewById(rootView, id);
      if (shimmerBenefitSearches == null) {
        break missingId;
      }

      id = R.id.shimmerBtnContinueEffect;
      ShimmerFrameLayout shimmerBtnContinueEffect = ViewBindings.findChildViewById(rootView, id);
      if (shimmerBtnContinueEffect == null) {
        break missingId;
      }

      id = R.id.shimmerButton;
      ShimmerFrameLayout shimmerButton = ViewBindings.findChildViewById(rootView, id);
      if (shimmerButton == null) {
        break missingId;
      }

      id = R.id.shimmerPriceLifetime;
      ShimmerFrameLayout shimmerPriceLifetime = ViewBindings.findChildViewById(rootView, id);
      if (shimmerPriceLifetime == null) {
        break missingId;
      }

      id = R.id.shimmerPriceWeekly;
      ShimmerFrameLayout shimmerPriceWeekly = ViewBindings.findChildViewById(rootView, id);
      if (shimmerPriceWeekly == null) {
        break missingId;
      }

      id = R.id.shimmerPriceWeeklyNoTrial;
      ShimmerFrameLayout shimmerPriceWeeklyNoTrial = ViewBindings.findChildViewById(rootView, id);
      if (shimmerPriceWeeklyNoTrial == null) {
        break missingId;
      }

      id = R.id.shimmerPriceYearly;
      ShimmerFrameLayout shimmerPriceYearly = ViewBindings.findChildViewById(rootView, id);
      if (shimmerPriceYearly == null) {
        break missingId;
      }

      id = R.id.shimmerTabLifetimeCredits;
      ShimmerFrameLayout shimmerTabLifetimeCredits = ViewBindings.findChildViewById(rootView, id);
      if (shimmerTabLifetimeCredits == null) {
        break missingId;
      }

      id = R.id.shimmerTabLifetimeTitle;
      ShimmerFrameLayout shimmerTabLifetimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (shimmerTabLifetimeTitle == null) {
        break missingId;
      }

      id = R.id.shimmerTabWeeklyCredits;
      ShimmerFrameLayout shimmerTabWeeklyCredits = ViewBindings.findChildViewById(rootView, id);
      if (shimmerTabWeeklyCredits == null) {
        break missingId;
      }

      id = R.id.shimmerTabWeeklyTitle;
      ShimmerFrameLayout shimmerTabWeeklyTitle = ViewBindings.findChildViewById(rootView, id);
      if (shimmerTabWeeklyTitle == null) {
        break missingId;
      }

      // switchView must be a MaterialSwitch or a subclass. A plain SwitchCompat or Switch under
      // this id would compile in XML but fail at this assignment.
      id = R.id.switchView;
      MaterialSwitch switchView = ViewBindings.findChildViewById(rootView, id);
      if (switchView == null) {
        break missingId;
      }

      // tabIndicator is fetched as plain View, so any view class under this id satisfies the
      // lookup.
      id = R.id.tabIndicator;
      View tabIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tabIndicator == null) {
        break missingId;
      }

      id = R.id.tabLifetime;
      LinearLayout tabLifetime = ViewBindings.findChildViewById(rootView, id);
      if (tabLifetime == null) {
        break missingId;
      }

      id = R.id.tabLifetimeCredits;
      TextView tabLifetimeCredits = ViewBindings.findChildViewById(rootView, id);
      if (tabLifetimeCredits == null) {
        break missingId;
      }

      id = R.id.tabLifetimeTitle;
      TextView tabLifetimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tabLifetimeTitle == null) {
        break missingId;
      }

      id = R.id.tabWeekly;
      LinearLayout tabWeekly = ViewBindings.findChildViewById(rootView, id);
      if (tabWeekly == null) {
        break missingId;
      }

      id = R.id.tabWeeklyCredits;
      TextView tabWeeklyCredits = ViewBindings.findChildViewById(rootView, id);
      if (tabWeeklyCredits == null) {
        break missingId;
      }

      id = R.id.tabWeeklyTitle;
      TextView tabWeeklyTitle = ViewBindings.findChildViewById(rootView, id);
      if (tabWeeklyTitle == null) {
        break missingId;
      }

      id = R.id.txtAboveContinue;
      TextView txtAboveContinue = ViewBindings.findChildViewById(rootView, id);
      if (txtAboveContinue == null) {
        break missingId;
      }

      id = R.id.txtOneTimePayment;
      TextView txtOneTimePayment = ViewBindings.findChildViewById(rootView, id);
      if (txtOneTimePayment == null) {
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

      id = R.id.txtWeeklyTrial;
      TextView txtWeeklyTrial = ViewBindings.findChildViewById(rootView, id);
      if (txtWeeklyTrial == null) {
        break missingId;
      }

      id = R.id.txtYearlyPayment;
      TextView txtYearlyPayment = ViewBindings.findChildViewById(rootView, id);
      if (txtYearlyPayment == null) {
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

      // The four view_container_ ids are snake case, like the card ids, so their field names
      // differ from the names shown in a missing-view message.
      id = R.id.view_container_lifetime;
      ConstraintLayout viewContainerLifetime = ViewBindings.findChildViewById(rootView, id);
      if (viewContainerLifetime == null) {
        break missingId;
      }

      id = R.id.view_container_weekly;
      ConstraintLayout viewContainerWeekly = ViewBindings.findChildViewById(rootView, id);
      if (viewContainerWeekly == null) {
        break missingId;
      }

      id = R.id.view_container_weekly_no_trial;
      ConstraintLayout viewContainerWeeklyNoTrial = ViewBindings.findChildViewById(rootView, id);
      if (viewContainerWeeklyNoTrial == null) {
        break missingId;
      }

      id = R.id.view_container_yearly;
      ConstraintLayout viewContainerYearly = ViewBindings.findChildViewById(rootView, id);
      if (viewContainerYearly == null) {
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

      id = R.id.viewLifeTime;
      MaterialCardView viewLifeTime = ViewBindings.findChildViewById(rootView, id);
      if (viewLifeTime == null) {
        break missingId;
      }

      // view_main_container is one more descendant looked up by id. It is a separate object from
      // main, which is the root itself.
      id = R.id.view_main_container;
      ConstraintLayout viewMainContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewMainContainer == null) {
        break missingId;
      }

      id = R.id.viewSub;
      FrameLayout viewSub = ViewBindings.findChildViewById(rootView, id);
      if (viewSub == null) {
        break missingId;
      }

      id = R.id.viewSubWeekly;
      MaterialCardView viewSubWeekly = ViewBindings.findChildViewById(rootView, id);
      if (viewSubWeekly == null) {
        break missingId;
      }

      id = R.id.viewSubWeeklyNoTrial;
      MaterialCardView viewSubWeeklyNoTrial = ViewBindings.findChildViewById(rootView, id);
      if (viewSubWeeklyNoTrial == null) {
        break missingId;
      }

      // This is the 80th and last lookup. Passing it means every field the constructor needs is
      // non-null, which is what lets the constructor skip its own checks.
      id = R.id.viewYearly;
      MaterialCardView viewYearly = ViewBindings.findChildViewById(rootView, id);
      if (viewYearly == null) {
        break missingId;
      }

      // rootView is cast a second time for the first argument. The cast cannot fail here, because
      // the same cast already succeeded into main, so both parameters receive one object. The
      // argument order mirrors the constructor's parameter list.
      return new ActivityIapNewV3Binding((ConstraintLayout) rootView, btnBack, btnContinue,
          btnContinueArrow, btnRestore, cardClaude, cardDeepseek, cardGemini, cardOpenai,
          imgBackgroundTop, imgCenterLogo, imgPaywallHeader, layoutTabSelector, lblBadgeWeekly,
          lblBenefitImageStylesCount, lblBenefitQuestionsCount, lblBenefitSearchesCount,
          lblFreeTrialEnabled, lblLabelLifeTime, lblLabelYearly, lblLifetimeCredits,
          lblPeriodWeeklyNoTrial, lblPriceLifetime, lblPriceWeekly, lblPriceWeeklyNoTrial,
          lblPriceYearly, lblSubTitlePaywall, lblTitleBenefit1, lblTitleLifeTime, lblTitleUnlock,
          lblTitleWeekly, lblTitleWeeklyNoTrial, lblTitleYearly, lblWeeklyCredits,
          lblWeeklyCreditsNoTrial, lblWeeklyPricePerDayNoTrial, lblYearlyCredits,
          lblYearlyPricePerWeek, main, shimmerBenefitImageStyles, shimmerBenefitQuestions,
          shimmerBenefitSearches, shimmerBtnContinueEffect, shimmerButton, shimmerPriceLifetime,
          shimmerPriceWeekly, shimmerPriceWeeklyNoTrial, shimmerPriceYearly, shimmerTabLifetimeCredits,
          shimmerTabLifetimeTitle, shimmerTabWeeklyCredits, shimmerTabWeeklyTitle, switchView,
          tabIndicator, tabLifetime, tabLifetimeCredits, tabLifetimeTitle, tabWeekly,
          tabWeeklyCredits, tabWeeklyTitle, txtAboveContinue, txtOneTimePayment, txtPolicy,
          txtTerms, txtUnderContinue, txtWeeklyTrial, txtYearlyPayment, viewBenefit, viewBottom,
          viewButton, viewContainerLifetime, viewContainerWeekly, viewContainerWeeklyNoTrial,
          viewContainerYearly, viewContinue, viewFreeTrial, viewLifeTime, viewMainContainer,
          viewSub, viewSubWeekly, viewSubWeeklyNoTrial, viewYearly);
    }
    // Reached only through a break, with id holding the first missing view's id. getResourceName
    // turns that integer into its readable package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null means a caller never receives a binding with some
    // fields unset. The NonNull promise on every field therefore holds for any instance that
    // exists.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
