/*
 * Binds the item_chat_ai layout: inflate creates the tree and bind looks up ten descendants by ID,
 * including two nested ConstraintLayouts, viewIAP and viewLimited, and the app's own
 * TypeWriterView as lblContent. Only when all ten are found does the private constructor build the
 * holder, whose public final fields and getRoot then give direct access to them. The first absent
 * ID stops the search and is named in the thrown exception, so any ID removed from this layout
 * must also leave this class.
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
import com.example.cca.views.typewriter.TypeWriterView;

public final class ItemChatAiBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Held as a plain View, so any view class with this ID passes the lookup.
   */
  @NonNull
  public final View blurBottom;

  @NonNull
  public final CardView btnReload;

  @NonNull
  public final LinearLayout btnReward;

  @NonNull
  public final CardView btnUpgrade;

  /**
   * TypeWriterView from the app's views.typewriter package; this class only locates it.
   */
  @NonNull
  public final TypeWriterView lblContent;

  @NonNull
  public final AppCompatTextView lblContentLimit;

  @NonNull
  public final AppCompatTextView lblTitle;

  @NonNull
  public final TextView txtReward;

  @NonNull
  public final ConstraintLayout viewIAP;

  @NonNull
  public final ConstraintLayout viewLimited;

  private ItemChatAiBinding(@NonNull ConstraintLayout rootView, @NonNull View blurBottom,
      @NonNull CardView btnReload, @NonNull LinearLayout btnReward, @NonNull CardView btnUpgrade,
      @NonNull TypeWriterView lblContent, @NonNull AppCompatTextView lblContentLimit,
      @NonNull AppCompatTextView lblTitle, @NonNull TextView txtReward,
      @NonNull ConstraintLayout viewIAP, @NonNull ConstraintLayout viewLimited) {
    this.rootView = rootView;
    this.blurBottom = blurBottom;
    this.btnReload = btnReload;
    this.btnReward = btnReward;
    this.btnUpgrade = btnUpgrade;
    this.lblContent = lblContent;
    this.lblContentLimit = lblContentLimit;
    this.lblTitle = lblTitle;
    this.txtReward = txtReward;
    this.viewIAP = viewIAP;
    this.viewLimited = viewLimited;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatAiBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root is unattached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatAiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so the layout root comes back for bind.
    View root = inflater.inflate(R.layout.item_chat_ai, parent, false);
    // If the container adds the view itself, as a RecyclerView does with holder views, pass false:
    // adding it here too would give the view a second parent and addView throws
    // IllegalStateException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatAiBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the failure message can name the missing view.
    int id;
    // Ten lookups in field order; a null breaks out with id on that view. With everything present
    // except txtReward, seven succeed, the eighth fails, and the message names txtReward.
    missingId: {
      id = R.id.blurBottom;
      View blurBottom = ViewBindings.findChildViewById(rootView, id);
      if (blurBottom == null) {
        break missingId;
      }

      id = R.id.btnReload;
      CardView btnReload = ViewBindings.findChildViewById(rootView, id);
      if (btnReload == null) {
        break missingId;
      }

      id = R.id.btnReward;
      LinearLayout btnReward = ViewBindings.findChildViewById(rootView, id);
      if (btnReward == null) {
        break missingId;
      }

      id = R.id.btnUpgrade;
      CardView btnUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (btnUpgrade == null) {
        break missingId;
      }

      id = R.id.lblContent;
      TypeWriterView lblContent = ViewBindings.findChildViewById(rootView, id);
      if (lblContent == null) {
        break missingId;
      }

      id = R.id.lblContentLimit;
      AppCompatTextView lblContentLimit = ViewBindings.findChildViewById(rootView, id);
      if (lblContentLimit == null) {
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

      id = R.id.viewIAP;
      ConstraintLayout viewIAP = ViewBindings.findChildViewById(rootView, id);
      if (viewIAP == null) {
        break missingId;
      }

      id = R.id.viewLimited;
      ConstraintLayout viewLimited = ViewBindings.findChildViewById(rootView, id);
      if (viewLimited == null) {
        break missingId;
      }

      // The cast requires the root element of item_chat_ai to be a ConstraintLayout.
      return new ItemChatAiBinding((ConstraintLayout) rootView, blurBottom, btnReload, btnReward,
          btnUpgrade, lblContent, lblContentLimit, lblTitle, txtReward, viewIAP, viewLimited);
    }
    // Readable name of the stopped-on ID, joined to the prefix below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
