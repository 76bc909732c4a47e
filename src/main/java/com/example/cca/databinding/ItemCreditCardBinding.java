/*
 * Binds the item_credit_card layout, a FrameLayout root with seven named views: a most-popular
 * badge, a buy control that is a TextView, the card container, an icon and three text fields. Both
 * inflate overloads go through bind, which fetches each view by ID in declaration order and stops
 * at the first one absent. A binding exists only when all seven are found, so callers can read any
 * public field without null checks. The badge is required by bind, so a layout must keep it
 * present and hide it through visibility rather than remove it.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;

public final class ItemCreditCardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout badgeMostPopular;

  /**
   * Declared as a TextView rather than a Button, so only View and TextView methods are available
   * through this field.
   */
  @NonNull
  public final TextView btnBuy;

  @NonNull
  public final LinearLayout cardCredit;

  @NonNull
  public final ImageView ivCreditsIcon;

  @NonNull
  public final TextView tvCreditsCount;

  @NonNull
  public final TextView tvPackageName;

  @NonNull
  public final TextView tvPerCredit;

  private ItemCreditCardBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout badgeMostPopular, @NonNull TextView btnBuy,
      @NonNull LinearLayout cardCredit, @NonNull ImageView ivCreditsIcon,
      @NonNull TextView tvCreditsCount, @NonNull TextView tvPackageName,
      @NonNull TextView tvPerCredit) {
    this.rootView = rootView;
    this.badgeMostPopular = badgeMostPopular;
    this.btnBuy = btnBuy;
    this.cardCredit = cardCredit;
    this.ivCreditsIcon = ivCreditsIcon;
    this.tvCreditsCount = tvCreditsCount;
    this.tvPackageName = tvPackageName;
    this.tvPerCredit = tvPerCredit;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCreditCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCreditCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only for layout params. Attaching is done below and only when attachToParent
    // is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_credit_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCreditCardBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its ID is kept for the error message.
    int id;
    missingId: {
      id = R.id.badgeMostPopular;
      FrameLayout badgeMostPopular = ViewBindings.findChildViewById(rootView, id);
      if (badgeMostPopular == null) {
        break missingId;
      }

      id = R.id.btnBuy;
      TextView btnBuy = ViewBindings.findChildViewById(rootView, id);
      if (btnBuy == null) {
        break missingId;
      }

      id = R.id.cardCredit;
      LinearLayout cardCredit = ViewBindings.findChildViewById(rootView, id);
      if (cardCredit == null) {
        break missingId;
      }

      id = R.id.ivCreditsIcon;
      ImageView ivCreditsIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivCreditsIcon == null) {
        break missingId;
      }

      id = R.id.tvCreditsCount;
      TextView tvCreditsCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCreditsCount == null) {
        break missingId;
      }

      id = R.id.tvPackageName;
      TextView tvPackageName = ViewBindings.findChildViewById(rootView, id);
      if (tvPackageName == null) {
        break missingId;
      }

      id = R.id.tvPerCredit;
      TextView tvPerCredit = ViewBindings.findChildViewById(rootView, id);
      if (tvPerCredit == null) {
        break missingId;
      }

      // The cast demands a FrameLayout root; any other root type throws ClassCastException.
      return new ItemCreditCardBinding((FrameLayout) rootView, badgeMostPopular, btnBuy, cardCredit,
          ivCreditsIcon, tvCreditsCount, tvPackageName, tvPerCredit);
    }
    // Holds the ID that broke the chain. For example, with badgeMostPopular, btnBuy and cardCredit
    // found but ivCreditsIcon absent, the message names ivCreditsIcon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
