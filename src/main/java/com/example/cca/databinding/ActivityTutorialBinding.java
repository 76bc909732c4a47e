/*
 * Binds the activity_tutorial layout: a back button, a next card, a tutorial image, four text
 * labels and a header LinearLayout, all under a ConstraintLayout root. inflate builds the tree and
 * passes it to bind. bind resolves the eight ids in a fixed order and throws a
 * NullPointerException with the resource name of the first missing one. Otherwise it returns a
 * binding whose fields are all set once and non-null.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;

public final class ActivityTutorialBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  /**
   * Held as a CardView, so bind's assignment needs the view under R.id.btnNext to be a CardView or
   * a subclass.
   */
  @NonNull
  public final CardView btnNext;

  @NonNull
  public final ImageView imgTutorial;

  @NonNull
  public final TextView lblDescription;

  @NonNull
  public final TextView lblGenerateTitle;

  @NonNull
  public final TextView lblPrompt;

  @NonNull
  public final TextView lblTitle;

  @NonNull
  public final LinearLayout viewHeader;

  /**
   * Private, with bind as its only caller. It copies the arguments into final fields and checks
   * nothing, relying on bind's null checks.
   */
  private ActivityTutorialBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton btnBack,
      @NonNull CardView btnNext, @NonNull ImageView imgTutorial, @NonNull TextView lblDescription,
      @NonNull TextView lblGenerateTitle, @NonNull TextView lblPrompt, @NonNull TextView lblTitle,
      @NonNull LinearLayout viewHeader) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnNext = btnNext;
    this.imgTutorial = imgTutorial;
    this.lblDescription = lblDescription;
    this.lblGenerateTitle = lblGenerateTitle;
    this.lblPrompt = lblPrompt;
    this.lblTitle = lblTitle;
    this.viewHeader = viewHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root passed to bind, the top of the tree that holds all eight child fields.
    return rootView;
  }

  @NonNull
  public static ActivityTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the returned root is not attached to anything yet.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Called with attachToRoot false so that the inflater returns the layout's root instead of
    // parent. That root is what bind needs.
    View root = inflater.inflate(R.layout.activity_tutorial, parent, false);
    // A true flag with a null parent fails here, because addView is called on parent directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTutorialBinding bind(@NonNull View rootView) {
    // Breaks out of missingId with the id of the first view not found.
    int id;
    missingId: {
      id = R.id.btnBack;
      // findChildViewById never matches rootView itself, only its descendants. The result is cast
      // to ImageButton on assignment, so a view of the wrong type throws ClassCastException
      // instead of breaking out.
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnNext;
      CardView btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.imgTutorial;
      ImageView imgTutorial = ViewBindings.findChildViewById(rootView, id);
      if (imgTutorial == null) {
        break missingId;
      }

      id = R.id.lblDescription;
      TextView lblDescription = ViewBindings.findChildViewById(rootView, id);
      if (lblDescription == null) {
        break missingId;
      }

      id = R.id.lblGenerateTitle;
      TextView lblGenerateTitle = ViewBindings.findChildViewById(rootView, id);
      if (lblGenerateTitle == null) {
        break missingId;
      }

      id = R.id.lblPrompt;
      TextView lblPrompt = ViewBindings.findChildViewById(rootView, id);
      if (lblPrompt == null) {
        break missingId;
      }

      id = R.id.lblTitle;
      TextView lblTitle = ViewBindings.findChildViewById(rootView, id);
      if (lblTitle == null) {
        break missingId;
      }

      id = R.id.viewHeader;
      LinearLayout viewHeader = ViewBindings.findChildViewById(rootView, id);
      if (viewHeader == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed. The cast of the root to ConstraintLayout is
      // checked only at this point.
      return new ActivityTutorialBinding((ConstraintLayout) rootView, btnBack, btnNext, imgTutorial,
          lblDescription, lblGenerateTitle, lblPrompt, lblTitle, viewHeader);
    }
    // Names the first gap in order. If btnBack, btnNext and imgTutorial are found but
    // lblDescription is not, id is R.id.lblDescription, and its resource name goes into the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
