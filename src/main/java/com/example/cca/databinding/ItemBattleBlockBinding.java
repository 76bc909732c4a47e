/*
 * Binds the item_battle_block layout: a LinearLayout root holding a section header, a RecyclerView
 * of bot cards and four included sections, each wrapped in its own binding (reason, winner,
 * loading and tools). bind checks ids in the order include_reason, include_winner, pd_loading,
 * rv_bot_cards, tv_section_header, view_tools. Each included view is bound as soon as it is found,
 * so a fault inside an included section surfaces before any later id is checked. For example, a
 * winner section lacking tv_winner_name fails inside ItemBattleWinnerBinding.bind before
 * rv_bot_cards is looked up.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;

public final class ItemBattleBlockBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IncludeBattleReasonBinding includeReason;

  /**
   * Built by ItemBattleWinnerBinding.bind, so the included winner view must be a ConstraintLayout
   * holding the avatar, badge, name and summary children that bind requires.
   */
  @NonNull
  public final ItemBattleWinnerBinding includeWinner;

  @NonNull
  public final ItemNewChatLoadingBinding pdLoading;

  /**
   * Only the RecyclerView itself is bound; no adapter or layout manager is set on it here.
   */
  @NonNull
  public final RecyclerView rvBotCards;

  @NonNull
  public final TextView tvSectionHeader;

  @NonNull
  public final ViewToolButtonBinding viewTools;

  private ItemBattleBlockBinding(@NonNull LinearLayout rootView,
      @NonNull IncludeBattleReasonBinding includeReason,
      @NonNull ItemBattleWinnerBinding includeWinner,
      @NonNull ItemNewChatLoadingBinding pdLoading, @NonNull RecyclerView rvBotCards,
      @NonNull TextView tvSectionHeader, @NonNull ViewToolButtonBinding viewTools) {
    this.rootView = rootView;
    this.includeReason = includeReason;
    this.includeWinner = includeWinner;
    this.pdLoading = pdLoading;
    this.rvBotCards = rvBotCards;
    this.tvSectionHeader = tvSectionHeader;
    this.viewTools = viewTools;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBattleBlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBattleBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params, and attaching happens in the next step when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.item_battle_block, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBattleBlockBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    // A failure at any of the six ids, or inside a nested bind, stops construction; no partly
    // filled holder is ever returned.
    missingId: {
      id = R.id.include_reason;
      View includeReason = ViewBindings.findChildViewById(rootView, id);
      if (includeReason == null) {
        break missingId;
      }
      // Binds the included reason section immediately, so a failure inside it propagates before
      // include_winner is checked.
      IncludeBattleReasonBinding binding_includeReason = IncludeBattleReasonBinding.bind(includeReason);

      id = R.id.include_winner;
      View includeWinner = ViewBindings.findChildViewById(rootView, id);
      if (includeWinner == null) {
        break missingId;
      }
      // ItemBattleWinnerBinding.bind throws its own NullPointerException, naming the missing
      // child, when a winner view is absent, and that exception escapes this method unchanged.
      ItemBattleWinnerBinding binding_includeWinner = ItemBattleWinnerBinding.bind(includeWinner);

      id = R.id.pd_loading;
      View pdLoading = ViewBindings.findChildViewById(rootView, id);
      if (pdLoading == null) {
        break missingId;
      }
      // The loading section's view is wrapped by ItemNewChatLoadingBinding, and the holder keeps
      // that binding rather than the raw view.
      ItemNewChatLoadingBinding binding_pdLoading = ItemNewChatLoadingBinding.bind(pdLoading);

      id = R.id.rv_bot_cards;
      RecyclerView rvBotCards = ViewBindings.findChildViewById(rootView, id);
      if (rvBotCards == null) {
        break missingId;
      }

      id = R.id.tv_section_header;
      TextView tvSectionHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvSectionHeader == null) {
        break missingId;
      }

      id = R.id.view_tools;
      View viewTools = ViewBindings.findChildViewById(rootView, id);
      if (viewTools == null) {
        break missingId;
      }
      // The tools section is the last id checked, so it is reported only when all five earlier
      // lookups succeeded.
      ViewToolButtonBinding binding_viewTools = ViewToolButtonBinding.bind(viewTools);

      // The root must be a LinearLayout, or this cast throws ClassCastException after every child
      // was found.
      return new ItemBattleBlockBinding((LinearLayout) rootView, binding_includeReason,
          binding_includeWinner, binding_pdLoading, rvBotCards, tvSectionHeader,
          binding_viewTools);
    }
    // Reached only through a break, with id set to whichever of the six ids failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
