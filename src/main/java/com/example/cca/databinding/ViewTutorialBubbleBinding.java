/*
 * Binds the view_tutorial_bubble layout: a ConstraintLayout root with a content container, two
 * TextViews for step and message, a TextView with id btnNext, and two plain views, vArrowDown and
 * vArrowUp. inflate creates the layout and passes the root to bind. bind resolves all six ids
 * before it builds the binding, and throws on the first one that is missing.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;

public final class ViewTutorialBubbleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as TextView, so MaterialButton or Button methods are not available here without a cast.
   */
  @NonNull
  public final TextView btnNext;

  @NonNull
  public final ConstraintLayout llBubbleContent;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvStep;

  /**
   * Required like every other field, so bind fails if either vArrowDown or vArrowUp is absent from
   * the layout.
   */
  @NonNull
  public final View vArrowDown;

  @NonNull
  public final View vArrowUp;

  /**
   * Private; bind calls it only once all six lookups have produced views.
   */
  private ViewTutorialBubbleBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnNext,
      @NonNull ConstraintLayout llBubbleContent, @NonNull TextView tvMessage,
      @NonNull TextView tvStep, @NonNull View vArrowDown, @NonNull View vArrowUp) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.llBubbleContent = llBubbleContent;
    this.tvMessage = tvMessage;
    this.tvStep = tvStep;
    this.vArrowDown = vArrowDown;
    this.vArrowUp = vArrowUp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTutorialBubbleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTutorialBubbleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against the parent for layout params, then attached separately, so the returned
    // root stays the bubble's own ConstraintLayout.
    View root = inflater.inflate(R.layout.view_tutorial_bubble, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTutorialBubbleBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Lookups run in field order. Example: if tvStep is absent, btnNext, llBubbleContent and
    // tvMessage are found first, and the error names tvStep.
    missingId: {
      id = R.id.btnNext;
      TextView btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.llBubbleContent;
      ConstraintLayout llBubbleContent = ViewBindings.findChildViewById(rootView, id);
      if (llBubbleContent == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tvStep;
      TextView tvStep = ViewBindings.findChildViewById(rootView, id);
      if (tvStep == null) {
        break missingId;
      }

      id = R.id.vArrowDown;
      View vArrowDown = ViewBindings.findChildViewById(rootView, id);
      if (vArrowDown == null) {
        break missingId;
      }

      id = R.id.vArrowUp;
      View vArrowUp = ViewBindings.findChildViewById(rootView, id);
      if (vArrowUp == null) {
        break missingId;
      }

      // The cast to ConstraintLayout requires that type at the top of the layout; any other root
      // type throws ClassCastException.
      return new ViewTutorialBubbleBinding((ConstraintLayout) rootView, btnNext, llBubbleContent,
          tvMessage, tvStep, vArrowDown, vArrowUp);
    }
    // Only reached through a break; id names the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
