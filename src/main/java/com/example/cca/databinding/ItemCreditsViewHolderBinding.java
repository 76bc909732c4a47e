/*
 * Binds the item_credits_view_holder layout, a ConstraintLayout root holding one MaterialButton
 * and three MaterialTextViews. The inflate overloads build the tree and pass the root to bind.
 * bind resolves the four views by ID in order and builds the binding only when all are present,
 * otherwise throwing with the missing view's resource name.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

public final class ItemCreditsViewHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same ID btnBuy appears in the credit card binding as a TextView. Here it resolves to a
   * MaterialButton, because each binding types the view from its own layout.
   */
  @NonNull
  public final MaterialButton btnBuy;

  @NonNull
  public final MaterialTextView lblDescription;

  @NonNull
  public final MaterialTextView lblPoints;

  @NonNull
  public final MaterialTextView lblPriceCredits;

  private ItemCreditsViewHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnBuy, @NonNull MaterialTextView lblDescription,
      @NonNull MaterialTextView lblPoints, @NonNull MaterialTextView lblPriceCredits) {
    this.rootView = rootView;
    this.btnBuy = btnBuy;
    this.lblDescription = lblDescription;
    this.lblPoints = lblPoints;
    this.lblPriceCredits = lblPriceCredits;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCreditsViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCreditsViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so layout params come from parent, then attaches manually when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_credits_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCreditsViewHolderBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its ID is kept for the error message.
    int id;
    missingId: {
      id = R.id.btnBuy;
      MaterialButton btnBuy = ViewBindings.findChildViewById(rootView, id);
      if (btnBuy == null) {
        break missingId;
      }

      id = R.id.lblDescription;
      MaterialTextView lblDescription = ViewBindings.findChildViewById(rootView, id);
      if (lblDescription == null) {
        break missingId;
      }

      id = R.id.lblPoints;
      MaterialTextView lblPoints = ViewBindings.findChildViewById(rootView, id);
      if (lblPoints == null) {
        break missingId;
      }

      id = R.id.lblPriceCredits;
      MaterialTextView lblPriceCredits = ViewBindings.findChildViewById(rootView, id);
      if (lblPriceCredits == null) {
        break missingId;
      }

      // The cast needs a ConstraintLayout root; any other root throws ClassCastException.
      return new ItemCreditsViewHolderBinding((ConstraintLayout) rootView, btnBuy, lblDescription,
          lblPoints, lblPriceCredits);
    }
    // id is the lookup that failed. With btnBuy and lblDescription found but lblPoints absent, for
    // example, the message names lblPoints and lblPriceCredits is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
