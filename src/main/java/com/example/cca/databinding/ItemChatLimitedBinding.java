/*
 * Gives typed, non-null access to the views of the item_chat_limited layout. Either inflate
 * overload builds the view tree and passes its root to bind. bind looks up btnContinue, btnReward,
 * lblContent, lblTitle and txtReward in that order and hands them with the root to the private
 * constructor. Every instance therefore comes from bind, with all fields set once.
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

public final class ItemChatLimitedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView btnContinue;

  @NonNull
  public final LinearLayout btnReward;

  @NonNull
  public final AppCompatTextView lblContent;

  @NonNull
  public final AppCompatTextView lblTitle;

  @NonNull
  public final TextView txtReward;

  private ItemChatLimitedBinding(@NonNull ConstraintLayout rootView, @NonNull CardView btnContinue,
      @NonNull LinearLayout btnReward, @NonNull AppCompatTextView lblContent,
      @NonNull AppCompatTextView lblTitle, @NonNull TextView txtReward) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.btnReward = btnReward;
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
  public static ItemChatLimitedBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the inflated root gets no layout params from a parent and stays detached
    // until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatLimitedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout root rather than parent. When parent is
    // given, it still supplies the root's layout params, and attaching is done below.
    View root = inflater.inflate(R.layout.item_chat_limited, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, because addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatLimitedBinding bind(@NonNull View rootView) {
    // Stops at the first missing view, keeping its id for the error message.
    int id;
    missingId: {
      id = R.id.btnContinue;
      CardView btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.btnReward;
      LinearLayout btnReward = ViewBindings.findChildViewById(rootView, id);
      if (btnReward == null) {
        break missingId;
      }

      id = R.id.lblContent;
      AppCompatTextView lblContent = ViewBindings.findChildViewById(rootView, id);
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

      return new ItemChatLimitedBinding((ConstraintLayout) rootView, btnContinue, btnReward,
          lblContent, lblTitle, txtReward);
    }
    // Example: with btnContinue found but btnReward absent, id still holds R.id.btnReward, so the
    // message ends in a name of the form package:id/btnReward.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
