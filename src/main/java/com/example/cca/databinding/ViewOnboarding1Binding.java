/*
 * Turns the view_onboarding_1 layout into a holder of typed view references. The inflate overloads
 * build the tree from R.layout.view_onboarding_1 and pass its root to bind. bind looks up eight
 * child views by id and hands them, with the root, to the private constructor. bind can also be
 * called directly on a tree inflated elsewhere, as long as its root is a ConstraintLayout. Each
 * instance is immutable, so one binding belongs to one inflated tree.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;

public final class ViewOnboarding1Binding implements ViewBinding {
  /**
   * Held privately and exposed only through getRoot(); it is the same view object bind received,
   * cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout flIconContainer;

  @NonNull
  public final ImageView imgLaurelLeft;

  @NonNull
  public final ImageView imgLaurelRight;

  @NonNull
  public final LinearLayout llCenterText;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final LinearLayout llStarRating;

  @NonNull
  public final TextView tvAnsweredCount;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so every instance comes from bind after all eight lookups have succeeded, which is
   * why the public fields can be marked non-null.
   */
  private ViewOnboarding1Binding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout flIconContainer, @NonNull ImageView imgLaurelLeft,
      @NonNull ImageView imgLaurelRight, @NonNull LinearLayout llCenterText,
      @NonNull LinearLayout llContent, @NonNull LinearLayout llStarRating,
      @NonNull TextView tvAnsweredCount, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.flIconContainer = flIconContainer;
    this.imgLaurelLeft = imgLaurelLeft;
    this.imgLaurelRight = imgLaurelRight;
    this.llCenterText = llCenterText;
    this.llContent = llContent;
    this.llStarRating = llStarRating;
    this.tvAnsweredCount = tvAnsweredCount;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOnboarding1Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater builds no LayoutParams for the root, so its layout_ attributes
    // take effect only once a container supplies them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOnboarding1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so parent only supplies LayoutParams and
    // attaching is done below; when attachToParent is true, a null parent makes addView throw
    // NullPointerException.
    View root = inflater.inflate(R.layout.view_onboarding_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOnboarding1Binding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id kept for the error below.
    int id;
    // Ids are checked in a fixed order, so if both img_laurel_left and tvTitle are absent, the
    // error names img_laurel_left only.
    missingId: {
      id = R.id.flIconContainer;
      ConstraintLayout flIconContainer = ViewBindings.findChildViewById(rootView, id);
      if (flIconContainer == null) {
        break missingId;
      }

      id = R.id.img_laurel_left;
      ImageView imgLaurelLeft = ViewBindings.findChildViewById(rootView, id);
      if (imgLaurelLeft == null) {
        break missingId;
      }

      id = R.id.img_laurel_right;
      ImageView imgLaurelRight = ViewBindings.findChildViewById(rootView, id);
      if (imgLaurelRight == null) {
        break missingId;
      }

      id = R.id.llCenterText;
      LinearLayout llCenterText = ViewBindings.findChildViewById(rootView, id);
      if (llCenterText == null) {
        break missingId;
      }

      id = R.id.llContent;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.llStarRating;
      LinearLayout llStarRating = ViewBindings.findChildViewById(rootView, id);
      if (llStarRating == null) {
        break missingId;
      }

      id = R.id.tvAnsweredCount;
      TextView tvAnsweredCount = ViewBindings.findChildViewById(rootView, id);
      if (tvAnsweredCount == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned a view; the cast throws ClassCastException if
      // rootView is not a ConstraintLayout.
      return new ViewOnboarding1Binding((ConstraintLayout) rootView, flIconContainer, imgLaurelLeft,
          imgLaurelRight, llCenterText, llContent, llStarRating, tvAnsweredCount, tvTitle);
    }
    // getResourceName maps the int id to its package:type/entry form so the message names the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
