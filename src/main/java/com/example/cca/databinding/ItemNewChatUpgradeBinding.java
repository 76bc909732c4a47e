/*
 * Wraps the item_new_chat_upgrade layout, a ConstraintLayout root with an upgrade Button, title
 * and content labels, a divider view, and a LinearLayout btnReward alongside the lblPointReward
 * text. Callers either inflate, which creates the tree and immediately runs bind, or call bind on
 * an existing tree. Either way the result holds direct references, so later access needs no
 * further ID searches, and a returned binding never has a null field.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;

/**
 * Binding for item_new_chat_upgrade. btnUpgrade, lblContent, lblTitle, line, btnReward and
 * lblPointReward are all required.
 */
public final class ItemNewChatUpgradeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The field is typed as Button, so the view behind R.id.btnUpgrade must be a Button or a
   * subclass. Any other widget fails the assignment in bind with ClassCastException.
   */
  @NonNull
  public final Button btnUpgrade;

  @NonNull
  public final TextView lblContent;

  @NonNull
  public final AppCompatTextView lblTitle;

  @NonNull
  public final View line;

  @NonNull
  public final LinearLayout btnReward;

  @NonNull
  public final TextView lblPointReward;

  private ItemNewChatUpgradeBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnUpgrade,
      @NonNull TextView lblContent, @NonNull AppCompatTextView lblTitle, @NonNull View line,
      @NonNull LinearLayout btnReward, @NonNull TextView lblPointReward) {
    this.rootView = rootView;
    this.btnUpgrade = btnUpgrade;
    this.lblContent = lblContent;
    this.lblTitle = lblTitle;
    this.line = line;
    this.btnReward = btnReward;
    this.lblPointReward = lblPointReward;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNewChatUpgradeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot build layout params for the root, so its layout_ size
    // attributes are ignored until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNewChatUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, and attaching is done by the explicit addView below, so
    // the same detached root goes to bind either way.
    View root = inflater.inflate(R.layout.item_new_chat_upgrade, parent, false);
    // This requires a non-null parent; with parent null and attachToParent true, addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNewChatUpgradeBinding bind(@NonNull View rootView) {
    // Holds the ID being checked. After a break it is the first missing one in the order
    // btnUpgrade, lblContent, lblTitle, line, btnReward, lblPointReward.
    int id;
    missingId: {
      id = R.id.btnUpgrade;
      Button btnUpgrade = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.btnReward;
      LinearLayout btnReward = ViewBindings.findChildViewById(rootView, id);
      if (btnReward == null) {
        break missingId;
      }

      id = R.id.lblPointReward;
      TextView lblPointReward = ViewBindings.findChildViewById(rootView, id);
      if (lblPointReward == null) {
        break missingId;
      }

      // Runs only after all the lookups pass. A root that is not a ConstraintLayout fails here
      // with ClassCastException.
      return new ItemNewChatUpgradeBinding((ConstraintLayout) rootView, btnUpgrade, lblContent,
          lblTitle, line, btnReward, lblPointReward);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name, so the exception
    // message identifies the view, for example the lblPointReward entry when only that view is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
