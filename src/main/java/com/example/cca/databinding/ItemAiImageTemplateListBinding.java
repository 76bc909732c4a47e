/*
 * Wraps the item_ai_image_template_list layout so callers reach a credits button, a template card,
 * its image and a credit count through typed fields instead of repeated lookups. Both inflate
 * methods build the view tree and hand it to bind. bind finds the four children, checks each one
 * and returns a holder whose fields never change afterwards. bind can also be called directly on a
 * view already inflated from this layout.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;

public final class ItemAiImageTemplateListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout btnCredits;

  @NonNull
  public final CardView cardTemplate;

  @NonNull
  public final ImageView ivTemplate;

  @NonNull
  public final TextView tvCreditCount;

  /**
   * Private, so bind is the only way to get an instance, and bind passes in only views it has
   * already checked against null.
   */
  private ItemAiImageTemplateListBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout btnCredits, @NonNull CardView cardTemplate,
      @NonNull ImageView ivTemplate, @NonNull TextView tvCreditCount) {
    this.rootView = rootView;
    this.btnCredits = btnCredits;
    this.cardTemplate = cardTemplate;
    this.ivTemplate = ivTemplate;
    this.tvCreditCount = tvCreditCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAiImageTemplateListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent goes to the inflater with attach set to false, so the root gets layout params from
   * it without being added. It is added afterwards only when attachToParent is true, and then
   * parent must be non-null or addView fails. The one-argument form passes null and false, so its
   * root has no parent params.
   */
  @NonNull
  public static ItemAiImageTemplateListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_ai_image_template_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAiImageTemplateListBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out to the single error path below, with id still holding the id
    // that was not found. Lookups run in field order, so if cardTemplate and ivTemplate are both
    // absent, only cardTemplate is named.
    missingId: {
      id = R.id.btnCredits;
      LinearLayout btnCredits = ViewBindings.findChildViewById(rootView, id);
      if (btnCredits == null) {
        break missingId;
      }

      id = R.id.cardTemplate;
      CardView cardTemplate = ViewBindings.findChildViewById(rootView, id);
      if (cardTemplate == null) {
        break missingId;
      }

      id = R.id.ivTemplate;
      ImageView ivTemplate = ViewBindings.findChildViewById(rootView, id);
      if (ivTemplate == null) {
        break missingId;
      }

      id = R.id.tvCreditCount;
      TextView tvCreditCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCreditCount == null) {
        break missingId;
      }

      // The root itself must be a ConstraintLayout, or this cast throws ClassCastException even
      // after all four children were found.
      return new ItemAiImageTemplateListBinding((ConstraintLayout) rootView, btnCredits,
          cardTemplate, ivTemplate, tvCreditCount);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message says
    // which child is missing rather than giving a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
