/*
 * Binds the view_intro_question_answered layout, a ConstraintLayout root with a FrameLayout icon
 * container, an ImageView, a LinearLayout and two TextViews, to typed fields. Either inflate
 * overload produces the root unattached, adds it to the parent only when attachToParent is true,
 * and passes it to bind. bind looks up the five IDs in a fixed order and constructs the binding
 * only when all are present. Otherwise it throws a NullPointerException carrying the resource name
 * of the first missing ID.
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

import com.example.cca.R;

public final class ViewIntroQuestionAnsweredBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flIconContainer;

  @NonNull
  public final ImageView ivQuestionIcon;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final TextView tvAnsweredCount;

  @NonNull
  public final TextView tvTitle;

  private ViewIntroQuestionAnsweredBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flIconContainer, @NonNull ImageView ivQuestionIcon,
      @NonNull LinearLayout llContent, @NonNull TextView tvAnsweredCount,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.flIconContainer = flIconContainer;
    this.ivQuestionIcon = ivQuestionIcon;
    this.llContent = llContent;
    this.tvAnsweredCount = tvAnsweredCount;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewIntroQuestionAnsweredBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is returned detached and its parent-dependent layout
    // attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewIntroQuestionAnsweredBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_intro_question_answered, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewIntroQuestionAnsweredBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup searches the root's descendants, not only its direct children, so nesting
      // within the layout does not matter as long as the ID exists somewhere under the root.
      id = R.id.flIconContainer;
      FrameLayout flIconContainer = ViewBindings.findChildViewById(rootView, id);
      if (flIconContainer == null) {
        break missingId;
      }

      id = R.id.ivQuestionIcon;
      ImageView ivQuestionIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivQuestionIcon == null) {
        break missingId;
      }

      id = R.id.llContent;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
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

      return new ViewIntroQuestionAnsweredBinding((ConstraintLayout) rootView, flIconContainer,
          ivQuestionIcon, llContent, tvAnsweredCount, tvTitle);
    }
    // getResourceName converts the failing ID into its full resource name for the message, so the
    // exception says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
