/*
 * Binds the activity_intro_new layout: a ConstraintLayout root holding a skip button and its
 * frame, a ViewPager2, and two included layouts that are wrapped in their own binding classes. The
 * inflate overloads create the tree and call bind, which checks ids in field order and either
 * returns a fully populated instance or throws naming the first id it could not find.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.example.cca.R;

public final class ActivityIntroNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnSkip;

  @NonNull
  public final ConstraintLayout main;

  /**
   * Holds the ViewOnboardingOfferBinding made from the view with id v_onboarding_6, not that view
   * itself; viewContinueIntro is stored the same way using ViewContinueIntroRoundedBinding.
   */
  @NonNull
  public final ViewOnboardingOfferBinding vOnboarding6;

  @NonNull
  public final ViewContinueIntroRoundedBinding viewContinueIntro;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final FrameLayout viewSkip;

  private ActivityIntroNewBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnSkip,
      @NonNull ConstraintLayout main, @NonNull ViewOnboardingOfferBinding vOnboarding6,
      @NonNull ViewContinueIntroRoundedBinding viewContinueIntro, @NonNull ViewPager2 viewPager,
      @NonNull FrameLayout viewSkip) {
    this.rootView = rootView;
    this.btnSkip = btnSkip;
    this.main = main;
    this.vOnboarding6 = vOnboarding6;
    this.viewContinueIntro = viewContinueIntro;
    this.viewPager = viewPager;
    this.viewSkip = viewSkip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIntroNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIntroNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root; an attachToParent of true
    // then requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_intro_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIntroNewBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing ends in the exception below.
    int id;
    missingId: {
      id = R.id.btn_skip;
      Button btnSkip = ViewBindings.findChildViewById(rootView, id);
      if (btnSkip == null) {
        break missingId;
      }

      // main is the root itself, cast here only after btn_skip is found; a root that is not a
      // ConstraintLayout throws ClassCastException at this step.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.v_onboarding_6;
      // Looked up as a plain View and passed to the include's bind; these ids are snake_case while
      // the fields are camel case.
      View vOnboarding6 = ViewBindings.findChildViewById(rootView, id);
      if (vOnboarding6 == null) {
        break missingId;
      }
      ViewOnboardingOfferBinding binding_vOnboarding6 = ViewOnboardingOfferBinding.bind(vOnboarding6);

      id = R.id.view_continue_intro;
      View viewContinueIntro = ViewBindings.findChildViewById(rootView, id);
      if (viewContinueIntro == null) {
        break missingId;
      }
      ViewContinueIntroRoundedBinding binding_viewContinueIntro = ViewContinueIntroRoundedBinding.bind(viewContinueIntro);

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.view_skip;
      FrameLayout viewSkip = ViewBindings.findChildViewById(rootView, id);
      if (viewSkip == null) {
        break missingId;
      }

      return new ActivityIntroNewBinding((ConstraintLayout) rootView, btnSkip, main,
          binding_vOnboarding6, binding_viewContinueIntro, viewPager, viewSkip);
    }
    // id still holds the last id tried, so a missing view_pager yields a message ending in
    // id/view_pager after the app package.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
