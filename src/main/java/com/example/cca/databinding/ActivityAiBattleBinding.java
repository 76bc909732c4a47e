/*
 * Gives typed access to the views of the activity_ai_battle layout: an ImageView, a
 * MaterialButton, two ConstraintLayouts, a SafeEditText, a RecyclerView, a ShimmerFrameLayout and
 * five TextViews under a ConstraintLayout root. Callers either inflate the layout through inflate,
 * which ends in bind, or pass an already inflated root straight to bind. bind looks up all twelve
 * views by id and builds the object only when every one is found, so each public field of a
 * returned instance is non-null. Otherwise it throws, naming the first id that is missing.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.example.cca.views.custom.SafeEditText;
import com.google.android.material.button.MaterialButton;

public final class ActivityAiBattleBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and exposed only through getRoot as the ViewBinding
   * contract requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final MaterialButton btnStartBattle;

  @NonNull
  public final ConstraintLayout clBottomBar;

  @NonNull
  public final ConstraintLayout clHeader;

  @NonNull
  public final SafeEditText edtBattlePrompt;

  @NonNull
  public final RecyclerView rvAiModels;

  @NonNull
  public final ShimmerFrameLayout shimmerAiBattle;

  @NonNull
  public final TextView tvChooseModelTitle;

  @NonNull
  public final TextView tvModelCount;

  @NonNull
  public final TextView tvModelDesc;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTotalPoint;

  /**
   * Private, so bind is the only place an instance is made, and bind calls this only after every
   * lookup has succeeded.
   */
  private ActivityAiBattleBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnBack,
      @NonNull MaterialButton btnStartBattle, @NonNull ConstraintLayout clBottomBar,
      @NonNull ConstraintLayout clHeader, @NonNull SafeEditText edtBattlePrompt,
      @NonNull RecyclerView rvAiModels, @NonNull ShimmerFrameLayout shimmerAiBattle,
      @NonNull TextView tvChooseModelTitle, @NonNull TextView tvModelCount,
      @NonNull TextView tvModelDesc, @NonNull TextView tvTitle, @NonNull TextView tvTotalPoint) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnStartBattle = btnStartBattle;
    this.clBottomBar = clBottomBar;
    this.clHeader = clHeader;
    this.edtBattlePrompt = edtBattlePrompt;
    this.rvAiModels = rvAiModels;
    this.shimmerAiBattle = shimmerAiBattle;
    this.tvChooseModelTitle = tvChooseModelTitle;
    this.tvModelCount = tvModelCount;
    this.tvModelDesc = tvModelDesc;
    this.tvTitle = tvTitle;
    this.tvTotalPoint = tvTotalPoint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAiBattleBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build LayoutParams from, so layout_
    // attributes on the root element are dropped until something adds the view to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAiBattleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent but never lets the inflater attach, so the parent's LayoutParams
    // type is applied to root. Attaching is done by hand below, which needs a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_ai_battle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAiBattleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // Lookups run in this order and stop at the first miss. For example, if btnBack and
      // btnStartBattle are found but clBottomBar is not, id still holds R.id.clBottomBar when the
      // break fires.
      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnStartBattle;
      MaterialButton btnStartBattle = ViewBindings.findChildViewById(rootView, id);
      if (btnStartBattle == null) {
        break missingId;
      }

      id = R.id.clBottomBar;
      ConstraintLayout clBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (clBottomBar == null) {
        break missingId;
      }

      id = R.id.clHeader;
      ConstraintLayout clHeader = ViewBindings.findChildViewById(rootView, id);
      if (clHeader == null) {
        break missingId;
      }

      id = R.id.edtBattlePrompt;
      SafeEditText edtBattlePrompt = ViewBindings.findChildViewById(rootView, id);
      if (edtBattlePrompt == null) {
        break missingId;
      }

      id = R.id.rvAiModels;
      RecyclerView rvAiModels = ViewBindings.findChildViewById(rootView, id);
      if (rvAiModels == null) {
        break missingId;
      }

      id = R.id.shimmerAiBattle;
      ShimmerFrameLayout shimmerAiBattle = ViewBindings.findChildViewById(rootView, id);
      if (shimmerAiBattle == null) {
        break missingId;
      }

      id = R.id.tvChooseModelTitle;
      TextView tvChooseModelTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvChooseModelTitle == null) {
        break missingId;
      }

      id = R.id.tvModelCount;
      TextView tvModelCount = ViewBindings.findChildViewById(rootView, id);
      if (tvModelCount == null) {
        break missingId;
      }

      id = R.id.tvModelDesc;
      TextView tvModelDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvModelDesc == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvTotalPoint;
      TextView tvTotalPoint = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalPoint == null) {
        break missingId;
      }

      // The cast assumes the root is a ConstraintLayout; a root of another type passes every
      // lookup and then fails here with ClassCastException.
      return new ActivityAiBattleBinding((ConstraintLayout) rootView, btnBack, btnStartBattle,
          clBottomBar, clHeader, edtBattlePrompt, rvAiModels, shimmerAiBattle, tvChooseModelTitle,
          tvModelCount, tvModelDesc, tvTitle, tvTotalPoint);
    }
    // getResourceName turns the int id back into its package:type/entry name, so the clBottomBar
    // case above reports a message ending in id/clBottomBar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
