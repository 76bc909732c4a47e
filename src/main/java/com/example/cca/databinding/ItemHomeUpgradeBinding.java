/*
 * Gives typed access to btnReward, btnUpgrade, lblContent, lblTitle and txtReward in the
 * item_home_upgrade layout. inflate creates the view tree, optionally attaches it, and calls bind.
 * bind resolves the five views in that order and builds the binding only if all are present. Each
 * public field is final and set once by the private constructor.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;

public final class ItemHomeUpgradeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout btnReward;

  @NonNull
  public final CardView btnUpgrade;

  @NonNull
  public final TextView lblContent;

  @NonNull
  public final AppCompatTextView lblTitle;

  @NonNull
  public final TextView txtReward;

  private ItemHomeUpgradeBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout btnReward, @NonNull CardView btnUpgrade, @NonNull TextView lblContent,
      @NonNull AppCompatTextView lblTitle, @NonNull TextView txtReward) {
    this.rootView = rootView;
    this.btnReward = btnReward;
    this.btnUpgrade = btnUpgrade;
    this.lblContent = lblContent;
    this.lblTitle = lblTitle;
    this.txtReward = txtReward;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeUpgradeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the caller receives a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the layout root; parent, when not null, still sets the root's
    // layout params from its type.
    View root = inflater.inflate(R.layout.item_home_upgrade, parent, false);
    if (attachToParent) {
      // Requires parent to be non-null whenever attachToParent is true, as addView is called on it
      // without a check.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeUpgradeBinding bind(@NonNull View rootView) {
    // Stops at the first missing view, keeping its id for the error message.
    int id;
    missingId: {
      id = R.id.btnReward;
      LinearLayout btnReward = ViewBindings.findChildViewById(rootView, id);
      if (btnReward == null) {
        break missingId;
      }

      id = R.id.btnUpgrade;
      // The view with id btnUpgrade must be a CardView or a subclass; the assignment cast fails
      // otherwise.
      CardView btnUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (btnUpgrade == null) {
        break missingId;
      }

      id = R.id.lblContent;
      TextView lblContent = ViewBindings.findChildViewById(rootView, id);
      if (lblContent == null) {
        break missingId;
      }

      id = R.id.lblTitle;
      AppCompatTextView lblTitle = ViewBindings.findChildViewById(rootView, id);
      if (lblTitle == null) {
        break missingId;
      }

      id = R.id.txtReward;
      TextView txtReward = ViewBindings.findChildViewById(rootView, id);
      if (txtReward == null) {
        break missingId;
      }

      return new ItemHomeUpgradeBinding((ConstraintLayout) rootView, btnReward, btnUpgrade,
          lblContent, lblTitle, txtReward);
    }
    // Example: a layout lacking txtReward passes the first four checks and fails here with a name
    // such as package:id/txtReward.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
