/*
 * Binds item_new_chat_bot_info, a ConstraintLayout root with a subscribe Button, a
 * ShapeableImageView avatar, four TextViews, a LinearLayout and an included layout. inflate
 * creates the tree and calls bind. bind resolves seven direct views by ID in a fixed order, then
 * builds a PopupPointInfoBinding from the eighth, so the outer holder exposes the included layout
 * through its own binding type. Every field is final and set only in the private constructor, so a
 * binding exists only when every lookup succeeded.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class ItemNewChatBotInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnSubscribe;

  @NonNull
  public final ShapeableImageView imgAiAvatar;

  @NonNull
  public final TextView lblDescription;

  @NonNull
  public final TextView lblFollowCount;

  @NonNull
  public final TextView lblNameAi;

  @NonNull
  public final TextView lblPointStar;

  @NonNull
  public final LinearLayout linearLayout6;

  /**
   * Holds a binding rather than a View: bind finds the included layout's root by the
   * popupPointInfo ID and passes it to PopupPointInfoBinding.bind.
   */
  @NonNull
  public final PopupPointInfoBinding popupPointInfo;

  private ItemNewChatBotInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnSubscribe, @NonNull ShapeableImageView imgAiAvatar,
      @NonNull TextView lblDescription, @NonNull TextView lblFollowCount,
      @NonNull TextView lblNameAi, @NonNull TextView lblPointStar,
      @NonNull LinearLayout linearLayout6, @NonNull PopupPointInfoBinding popupPointInfo) {
    this.rootView = rootView;
    this.btnSubscribe = btnSubscribe;
    this.imgAiAvatar = imgAiAvatar;
    this.lblDescription = lblDescription;
    this.lblFollowCount = lblFollowCount;
    this.lblNameAi = lblNameAi;
    this.lblPointStar = lblPointStar;
    this.linearLayout6 = linearLayout6;
    this.popupPointInfo = popupPointInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNewChatBotInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNewChatBotInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_new_chat_bot_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNewChatBotInfoBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    missingId: {
      // Checks run btnSubscribe, imgAiAvatar, lblDescription, lblFollowCount, lblNameAi,
      // lblPointStar, linearLayout6, then popupPointInfo. id holds the ID being checked, so the
      // message below names the first absent view. For example, it names lblNameAi when both
      // lblNameAi and linearLayout6 are missing.
      id = R.id.btnSubscribe;
      Button btnSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (btnSubscribe == null) {
        break missingId;
      }

      id = R.id.imgAiAvatar;
      ShapeableImageView imgAiAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgAiAvatar == null) {
        break missingId;
      }

      id = R.id.lblDescription;
      TextView lblDescription = ViewBindings.findChildViewById(rootView, id);
      if (lblDescription == null) {
        break missingId;
      }

      id = R.id.lblFollowCount;
      TextView lblFollowCount = ViewBindings.findChildViewById(rootView, id);
      if (lblFollowCount == null) {
        break missingId;
      }

      id = R.id.lblNameAi;
      TextView lblNameAi = ViewBindings.findChildViewById(rootView, id);
      if (lblNameAi == null) {
        break missingId;
      }

      id = R.id.lblPointStar;
      TextView lblPointStar = ViewBindings.findChildViewById(rootView, id);
      if (lblPointStar == null) {
        break missingId;
      }

      id = R.id.linearLayout6;
      LinearLayout linearLayout6 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout6 == null) {
        break missingId;
      }

      id = R.id.popupPointInfo;
      // Fetched as a plain View and checked before wrapping, so PopupPointInfoBinding.bind never
      // receives null from this call.
      View popupPointInfo = ViewBindings.findChildViewById(rootView, id);
      if (popupPointInfo == null) {
        break missingId;
      }
      // Runs last, after all seven direct views are found, so anything the nested bind does
      // happens only once the outer lookups have passed.
      PopupPointInfoBinding binding_popupPointInfo = PopupPointInfoBinding.bind(popupPointInfo);

      return new ItemNewChatBotInfoBinding((ConstraintLayout) rootView, btnSubscribe, imgAiAvatar,
          lblDescription, lblFollowCount, lblNameAi, lblPointStar, linearLayout6,
          binding_popupPointInfo);
    }
    // getResourceName gives the package-qualified name, in package:type/entry form, for whichever
    // ID stopped the lookups.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
