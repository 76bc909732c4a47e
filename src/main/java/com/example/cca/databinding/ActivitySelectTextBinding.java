/*
 * Gives typed access to the activity_select_text layout, a ConstraintLayout root with a close
 * button and a content TextView. inflate creates it, and bind finds both children by id, then
 * builds the binding or throws with the first missing id.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;

public final class ActivitySelectTextBinding implements ViewBinding {
  /**
   * Same object as main, which bind also fills from the root view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnClose;

  @NonNull
  public final TextView lblContent;

  @NonNull
  public final ConstraintLayout main;

  private ActivitySelectTextBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnClose,
      @NonNull TextView lblContent, @NonNull ConstraintLayout main) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.lblContent = lblContent;
    this.main = main;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_select_text, parent, false);
    // The new root is added here rather than by the inflater, so parent must be non-null when
    // attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectTextBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup; if lblContent is absent after btnClose was found, id holds
    // R.id.lblContent when control leaves this block.
    missingId: {
      id = R.id.btnClose;
      Button btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.lblContent;
      TextView lblContent = ViewBindings.findChildViewById(rootView, id);
      if (lblContent == null) {
        break missingId;
      }

      // Only the children are searched for; the root is cast, so it must be a ConstraintLayout.
      ConstraintLayout main = (ConstraintLayout) rootView;

      return new ActivitySelectTextBinding((ConstraintLayout) rootView, btnClose, lblContent, main);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
