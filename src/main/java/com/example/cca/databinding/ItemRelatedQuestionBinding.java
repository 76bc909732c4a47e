/*
 * Binds the item_related_question layout, a MaterialCardView root holding one lblRelatedText
 * label. The inflate overloads create the tree and hand the root to bind, which throws a
 * NullPointerException naming the ID if the label is absent.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;
import com.google.android.material.card.MaterialCardView;

public final class ItemRelatedQuestionBinding implements ViewBinding {
  /**
   * Typed as MaterialCardView because bind casts the root to it, and a root of another class fails
   * with ClassCastException.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView lblRelatedText;

  private ItemRelatedQuestionBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView lblRelatedText) {
    this.rootView = rootView;
    this.lblRelatedText = lblRelatedText;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRelatedQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRelatedQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_related_question, parent, false);
    // Needs a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRelatedQuestionBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the ID that was not found.
    int id;
    missingId: {
      id = R.id.lblRelatedText;
      TextView lblRelatedText = ViewBindings.findChildViewById(rootView, id);
      if (lblRelatedText == null) {
        break missingId;
      }

      // The label is checked before the cast, so a missing label is reported even if the root is
      // of the wrong class.
      return new ItemRelatedQuestionBinding((MaterialCardView) rootView, lblRelatedText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
