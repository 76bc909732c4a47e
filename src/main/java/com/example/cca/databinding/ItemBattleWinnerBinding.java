/*
 * Gives typed access to the winner section of the item_battle_winner layout: a ConstraintLayout
 * root holding an avatar image and text views for the badge, name and summary. It is inflated on
 * its own and is also bound by ItemBattleBlockBinding.bind, on the view found there under
 * include_winner. That included view must therefore meet the same requirements. bind checks the
 * four children in order and throws an exception naming the first one missing.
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

public final class ItemBattleWinnerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivWinnerAvatar;

  @NonNull
  public final TextView tvWinnerBadge;

  @NonNull
  public final TextView tvWinnerName;

  @NonNull
  public final TextView tvWinnerSummary;

  /**
   * Private, so instances come only from bind, with all four children already checked against
   * null.
   */
  private ItemBattleWinnerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivWinnerAvatar, @NonNull TextView tvWinnerBadge,
      @NonNull TextView tvWinnerName, @NonNull TextView tvWinnerSummary) {
    this.rootView = rootView;
    this.ivWinnerAvatar = ivWinnerAvatar;
    this.tvWinnerBadge = tvWinnerBadge;
    this.tvWinnerName = tvWinnerName;
    this.tvWinnerSummary = tvWinnerSummary;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBattleWinnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root joins the parent only through the addView call below, so passing true with a null
   * parent throws at addView.
   */
  @NonNull
  public static ItemBattleWinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_battle_winner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBattleWinnerBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    // Lookups run avatar, badge, name, summary; if the summary alone is missing, the first three
    // succeed and id ends as R.id.tv_winner_summary.
    missingId: {
      id = R.id.iv_winner_avatar;
      ImageView ivWinnerAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivWinnerAvatar == null) {
        break missingId;
      }

      id = R.id.tv_winner_badge;
      TextView tvWinnerBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvWinnerBadge == null) {
        break missingId;
      }

      id = R.id.tv_winner_name;
      TextView tvWinnerName = ViewBindings.findChildViewById(rootView, id);
      if (tvWinnerName == null) {
        break missingId;
      }

      id = R.id.tv_winner_summary;
      TextView tvWinnerSummary = ViewBindings.findChildViewById(rootView, id);
      if (tvWinnerSummary == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root, whether the view came from inflation or from
      // the included winner section in a battle block.
      return new ItemBattleWinnerBinding((ConstraintLayout) rootView, ivWinnerAvatar,
          tvWinnerBadge, tvWinnerName, tvWinnerSummary);
    }
    // The message carries the missing id's resource name, which is what surfaces through
    // ItemBattleBlockBinding.bind when the winner section is incomplete.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
