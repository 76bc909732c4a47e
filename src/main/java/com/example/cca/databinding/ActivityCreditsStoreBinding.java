/*
 * Binds the credits store layout, exposing its ten child views as final fields beside the root
 * ConstraintLayout, from the back button and credit count to a guideline, an overlay and a shimmer
 * view. inflate creates the tree and passes it to bind, which looks up each id in turn and builds
 * the binding only when all are present. A missing view stops the lookup at once and throws a
 * NullPointerException naming its resource. Because the fields are assigned once, a binding never
 * reflects views added or replaced after bind.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;

public final class ActivityCreditsStoreBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final LinearLayout contentContainer;

  /**
   * Typed as plain View, so callers get no subclass API for it, yet it is still required to be
   * present.
   */
  @NonNull
  public final View gradientOverlay;

  /**
   * Guideline is a View as well, so it must be in the tree like the other children for bind to
   * succeed.
   */
  @NonNull
  public final Guideline guidelineHalf;

  @NonNull
  public final ImageView imgBackground;

  @NonNull
  public final LinearLayout layoutCurrentCredits;

  @NonNull
  public final RecyclerView rcCredits;

  @NonNull
  public final TextView tvCreditCount;

  @NonNull
  public final View viewShimmerSweep;

  @NonNull
  public final FrameLayout viewTopButtons;

  /**
   * Private: bind is the only caller, and it calls this only after every argument has been checked
   * non-null.
   */
  private ActivityCreditsStoreBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnBack, @NonNull LinearLayout contentContainer,
      @NonNull View gradientOverlay, @NonNull Guideline guidelineHalf,
      @NonNull ImageView imgBackground, @NonNull LinearLayout layoutCurrentCredits,
      @NonNull RecyclerView rcCredits, @NonNull TextView tvCreditCount,
      @NonNull View viewShimmerSweep, @NonNull FrameLayout viewTopButtons) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.contentContainer = contentContainer;
    this.gradientOverlay = gradientOverlay;
    this.guidelineHalf = guidelineHalf;
    this.imgBackground = imgBackground;
    this.layoutCurrentCredits = layoutCurrentCredits;
    this.rcCredits = rcCredits;
    this.tvCreditCount = tvCreditCount;
    this.viewShimmerSweep = viewShimmerSweep;
    this.viewTopButtons = viewTopButtons;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreditsStoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root is returned unattached and without a container's
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreditsStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    View root = inflater.inflate(R.layout.activity_credits_store, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreditsStoreBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds its resource ID for the error below.
    int id;
    // A labelled block rather than nested ifs keeps the ten checks flat; any break skips the
    // constructor and falls through to the error path with id already set.
    missingId: {
      id = R.id.btnBack;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.contentContainer;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.gradientOverlay;
      // Typed View, so a view of any class with this id passes; only absence fails.
      View gradientOverlay = ViewBindings.findChildViewById(rootView, id);
      if (gradientOverlay == null) {
        break missingId;
      }

      id = R.id.guidelineHalf;
      Guideline guidelineHalf = ViewBindings.findChildViewById(rootView, id);
      if (guidelineHalf == null) {
        break missingId;
      }

      id = R.id.imgBackground;
      ImageView imgBackground = ViewBindings.findChildViewById(rootView, id);
      if (imgBackground == null) {
        break missingId;
      }

      id = R.id.layoutCurrentCredits;
      LinearLayout layoutCurrentCredits = ViewBindings.findChildViewById(rootView, id);
      if (layoutCurrentCredits == null) {
        break missingId;
      }

      id = R.id.rcCredits;
      RecyclerView rcCredits = ViewBindings.findChildViewById(rootView, id);
      if (rcCredits == null) {
        break missingId;
      }

      id = R.id.tvCreditCount;
      TextView tvCreditCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCreditCount == null) {
        break missingId;
      }

      id = R.id.viewShimmerSweep;
      View viewShimmerSweep = ViewBindings.findChildViewById(rootView, id);
      if (viewShimmerSweep == null) {
        break missingId;
      }

      id = R.id.viewTopButtons;
      FrameLayout viewTopButtons = ViewBindings.findChildViewById(rootView, id);
      if (viewTopButtons == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned non-null; the cast fails if the root is not a
      // ConstraintLayout.
      return new ActivityCreditsStoreBinding((ConstraintLayout) rootView, btnBack, contentContainer,
          gradientOverlay, guidelineHalf, imgBackground, layoutCurrentCredits, rcCredits,
          tvCreditCount, viewShimmerSweep, viewTopButtons);
    }
    // With viewShimmerSweep absent, the first eight lookups pass, id is R.id.viewShimmerSweep, and
    // the exception names it; viewTopButtons is never checked in that case.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
