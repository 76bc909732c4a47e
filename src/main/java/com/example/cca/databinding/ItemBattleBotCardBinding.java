/*
 * Gives typed access to one card in the item_battle_bot_card layout, with a ConstraintLayout root
 * holding an arrow image, a bot icon, and text views for the best-answer label, bot name, content
 * and rank badge. Inflation always ends in bind. bind looks up the six children in the order
 * iv_arrow, iv_bot_icon, tv_best_answer, tv_bot_name, tv_content, tv_rank_badge. It stops at the
 * first one missing and throws an exception naming it; otherwise it builds the holder once.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;

public final class ItemBattleBotCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivBotIcon;

  @NonNull
  public final TextView tvBestAnswer;

  @NonNull
  public final TextView tvBotName;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvRankBadge;

  /**
   * Private, so every instance comes from bind with all six views already checked against null.
   */
  private ItemBattleBotCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivArrow, @NonNull ImageView ivBotIcon,
      @NonNull TextView tvBestAnswer, @NonNull TextView tvBotName,
      @NonNull TextView tvContent, @NonNull TextView tvRankBadge) {
    this.rootView = rootView;
    this.ivArrow = ivArrow;
    this.ivBotIcon = ivBotIcon;
    this.tvBestAnswer = tvBestAnswer;
    this.tvBotName = tvBotName;
    this.tvContent = tvContent;
    this.tvRankBadge = tvRankBadge;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBattleBotCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent, since the root is attached by addView after
   * inflation with attach set to false.
   */
  @NonNull
  public static ItemBattleBotCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_battle_bot_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBattleBotCardBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    // Because checks stop at the first miss, a layout lacking both tv_content and tv_rank_badge
    // reports only tv_content, and tv_rank_badge is never looked up.
    missingId: {
      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.iv_bot_icon;
      ImageView ivBotIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivBotIcon == null) {
        break missingId;
      }

      id = R.id.tv_best_answer;
      TextView tvBestAnswer = ViewBindings.findChildViewById(rootView, id);
      if (tvBestAnswer == null) {
        break missingId;
      }

      id = R.id.tv_bot_name;
      TextView tvBotName = ViewBindings.findChildViewById(rootView, id);
      if (tvBotName == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_rank_badge;
      TextView tvRankBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvRankBadge == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout; another root type throws ClassCastException
      // even with all six children present.
      return new ItemBattleBotCardBinding((ConstraintLayout) rootView, ivArrow, ivBotIcon,
          tvBestAnswer, tvBotName, tvContent, tvRankBadge);
    }
    // At this point id holds the id whose lookup returned null, and getResourceName turns it into
    // a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
