/*
 * Binds the item_search_ai_main_upgrade layout, exposing reward and upgrade buttons, content,
 * point and title text views, and a divider. Both inflate paths end in bind, which resolves the
 * six children by id one after another and throws naming the first that is missing. The binding is
 * built only when all six lookups succeed.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;

public final class ItemSearchAiMainUpgradeBinding implements ViewBinding {
  /**
   * Top-level ConstraintLayout of the layout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnReward;

  @NonNull
  public final Button btnUpgrade;

  @NonNull
  public final TextView lblContent;

  @NonNull
  public final TextView lblPointStar;

  /**
   * Typed as AppCompatTextView, so the view with this id must be that type or a subclass of it.
   */
  @NonNull
  public final AppCompatTextView lblTitle;

  /**
   * A plain View; any view type under this id passes the lookup.
   */
  @NonNull
  public final View line;

  private ItemSearchAiMainUpgradeBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnReward, @NonNull Button btnUpgrade, @NonNull TextView lblContent,
      @NonNull TextView lblPointStar, @NonNull AppCompatTextView lblTitle, @NonNull View line) {
    this.rootView = rootView;
    this.btnReward = btnReward;
    this.btnUpgrade = btnUpgrade;
    this.lblContent = lblContent;
    this.lblPointStar = lblPointStar;
    this.lblTitle = lblTitle;
    this.line = line;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchAiMainUpgradeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchAiMainUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; the view is added by hand when attachToParent is
    // true, which throws a NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.item_search_ai_main_upgrade, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchAiMainUpgradeBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is btnReward, btnUpgrade, lblContent, lblPointStar, lblTitle, line; when
    // several are missing, only the earliest in this order appears in the message, e.g.
    // com.example.cca:id/btnReward.
    missingId: {
      id = R.id.btnReward;
      Button btnReward = ViewBindings.findChildViewById(rootView, id);
      if (btnReward == null) {
        break missingId;
      }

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

      id = R.id.lblPointStar;
      TextView lblPointStar = ViewBindings.findChildViewById(rootView, id);
      if (lblPointStar == null) {
        break missingId;
      }

      id = R.id.lblTitle;
      // A view with this id that is a plain TextView but not an AppCompatTextView fails here with
      // ClassCastException rather than the missing-view message.
      AppCompatTextView lblTitle = ViewBindings.findChildViewById(rootView, id);
      if (lblTitle == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if the layout's top view is not a
      // ConstraintLayout.
      return new ItemSearchAiMainUpgradeBinding((ConstraintLayout) rootView, btnReward, btnUpgrade,
          lblContent, lblPointStar, lblTitle, line);
    }
    // getResourceName turns the stored id into a package:id/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
