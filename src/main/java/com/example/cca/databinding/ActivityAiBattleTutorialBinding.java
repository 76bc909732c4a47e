/*
 * Wraps the tutorial screen's inflated layout so callers get its root ConstraintLayout and six
 * child views as typed fields instead of repeated lookups. Either inflate overload builds the view
 * tree and hands it to bind. bind finds every child, checks that none is absent, and only then
 * calls the private constructor. A missing child ends in a NullPointerException naming its
 * resource. The fields are final and set once, so the binding stays tied to the tree it was built
 * from.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.example.cca.R;

public final class ActivityAiBattleTutorialBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout btnCtaContainer;

  @NonNull
  public final ImageView ivBtnArrow;

  @NonNull
  public final LinearLayout layoutBtnCta;

  @NonNull
  public final LinearLayout layoutDots;

  @NonNull
  public final TextView tvSkip;

  @NonNull
  public final ViewPager2 viewPagerTutorial;

  /**
   * Private so that bind is the only way to get an instance, which ensures every field points to a
   * view found in the same tree.
   */
  private ActivityAiBattleTutorialBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout btnCtaContainer, @NonNull ImageView ivBtnArrow,
      @NonNull LinearLayout layoutBtnCta, @NonNull LinearLayout layoutDots, @NonNull TextView tvSkip,
      @NonNull ViewPager2 viewPagerTutorial) {
    this.rootView = rootView;
    this.btnCtaContainer = btnCtaContainer;
    this.ivBtnArrow = ivBtnArrow;
    this.layoutBtnCta = layoutBtnCta;
    this.layoutDots = layoutDots;
    this.tvSkip = tvSkip;
    this.viewPagerTutorial = viewPagerTutorial;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAiBattleTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root gets no layout params from a container and stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAiBattleTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so parent only supplies layout params;
    // the addView below does the attaching and keeps root, not parent, as the view handed to bind.
    // When attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_ai_battle_tutorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAiBattleTutorialBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds its resource ID for the error below.
    int id;
    // The labelled block lets every failed lookup jump to one shared error path; findChildViewById
    // searches below rootView, so the root itself never matches.
    missingId: {
      id = R.id.btnCtaContainer;
      FrameLayout btnCtaContainer = ViewBindings.findChildViewById(rootView, id);
      if (btnCtaContainer == null) {
        break missingId;
      }

      id = R.id.ivBtnArrow;
      ImageView ivBtnArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivBtnArrow == null) {
        break missingId;
      }

      id = R.id.layoutBtnCta;
      LinearLayout layoutBtnCta = ViewBindings.findChildViewById(rootView, id);
      if (layoutBtnCta == null) {
        break missingId;
      }

      id = R.id.layoutDots;
      LinearLayout layoutDots = ViewBindings.findChildViewById(rootView, id);
      if (layoutDots == null) {
        break missingId;
      }

      id = R.id.tvSkip;
      TextView tvSkip = ViewBindings.findChildViewById(rootView, id);
      if (tvSkip == null) {
        break missingId;
      }

      id = R.id.viewPagerTutorial;
      ViewPager2 viewPagerTutorial = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerTutorial == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout.
      return new ActivityAiBattleTutorialBinding((ConstraintLayout) rootView, btnCtaContainer,
          ivBtnArrow, layoutBtnCta, layoutDots, tvSkip, viewPagerTutorial);
    }
    // Only the first absent view is reported: if both ivBtnArrow and tvSkip are missing, the
    // message names ivBtnArrow, in the "package:id/ivBtnArrow" form that getResourceName returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
