/*
 * Gives typed access to the views of the activity_bot_info layout. inflate creates the tree from
 * that layout and hands its root to bind. bind resolves ten child ids one after another, throws on
 * the first that is absent, and only then casts the root and builds the instance. No public field
 * refers to the root; it is reachable only through getRoot.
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
import com.google.android.material.card.MaterialCardView;

public final class ActivityBotInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnBack;

  /**
   * Looked up as a MaterialCardView even though its name reads as a button, so the layout element
   * must be that card class for bind's assignment cast to succeed.
   */
  @NonNull
  public final MaterialCardView btnNewchat;

  /**
   * Typed TextView, not Button; bind's lookup requires the view under this id to be a TextView or
   * a subclass.
   */
  @NonNull
  public final TextView btnSubscribe;

  /**
   * A nested ConstraintLayout found by id among the root's descendants, separate from the root.
   */
  @NonNull
  public final ConstraintLayout constraintLayout2;

  @NonNull
  public final ImageView imgAiAvatar;

  @NonNull
  public final TextView lblDescription;

  @NonNull
  public final TextView lblFollowCount;

  @NonNull
  public final TextView lblNameAi;

  @NonNull
  public final TextView lblPointStar;

  @NonNull
  public final LinearLayout viewHeader;

  private ActivityBotInfoBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnBack,
      @NonNull MaterialCardView btnNewchat, @NonNull TextView btnSubscribe,
      @NonNull ConstraintLayout constraintLayout2, @NonNull ImageView imgAiAvatar,
      @NonNull TextView lblDescription, @NonNull TextView lblFollowCount,
      @NonNull TextView lblNameAi, @NonNull TextView lblPointStar, @NonNull LinearLayout viewHeader) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnNewchat = btnNewchat;
    this.btnSubscribe = btnSubscribe;
    this.constraintLayout2 = constraintLayout2;
    this.imgAiAvatar = imgAiAvatar;
    this.lblDescription = lblDescription;
    this.lblFollowCount = lblFollowCount;
    this.lblNameAi = lblNameAi;
    this.lblPointStar = lblPointStar;
    this.viewHeader = viewHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBotInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBotInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets the root's layout attributes resolve for
    // that parent type, and the result is the layout root; addView then attaches it when asked. A
    // null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.activity_bot_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBotInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Ten lookups in field order; because id is set before each, the first null leaves exactly
    // that id for the report below.
    missingId: {
      id = R.id.btnBack;
      Button btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnNewchat;
      MaterialCardView btnNewchat = ViewBindings.findChildViewById(rootView, id);
      if (btnNewchat == null) {
        break missingId;
      }

      id = R.id.btnSubscribe;
      TextView btnSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (btnSubscribe == null) {
        break missingId;
      }

      id = R.id.constraintLayout2;
      ConstraintLayout constraintLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout2 == null) {
        break missingId;
      }

      id = R.id.imgAiAvatar;
      ImageView imgAiAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgAiAvatar == null) {
        break missingId;
      }

      id = R.id.lblDescription;
      TextView lblDescription = ViewBindings.findChildViewById(rootView, id);
      if (lblDescription == null) {
        break missingId;
      }

      id = R.id.lblFollowCount;
      TextView lblFollowCount = ViewBindings.findChildViewById(rootView, id);
      if (lblFollowCount == null) {
        break missingId;
      }

      id = R.id.lblNameAi;
      TextView lblNameAi = ViewBindings.findChildViewById(rootView, id);
      if (lblNameAi == null) {
        break missingId;
      }

      id = R.id.lblPointStar;
      TextView lblPointStar = ViewBindings.findChildViewById(rootView, id);
      if (lblPointStar == null) {
        break missingId;
      }

      id = R.id.viewHeader;
      LinearLayout viewHeader = ViewBindings.findChildViewById(rootView, id);
      if (viewHeader == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after every lookup succeeds, so a root of
      // another type passes all checks and then throws ClassCastException.
      return new ActivityBotInfoBinding((ConstraintLayout) rootView, btnBack, btnNewchat,
          btnSubscribe, constraintLayout2, imgAiAvatar, lblDescription, lblFollowCount, lblNameAi,
          lblPointStar, viewHeader);
    }
    // Example: if every view up to lblNameAi exists but lblPointStar does not, id is
    // R.id.lblPointStar and the NullPointerException names it in package:id/lblPointStar form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
