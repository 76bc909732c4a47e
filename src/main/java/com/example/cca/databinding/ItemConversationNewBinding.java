/*
 * Binds the item_conversation_new layout, whose root is a SwipeRevealLayout, to ten named child
 * views: delete and rename buttons, an avatar image, four labels and three containers. The inflate
 * overloads build the tree and pass its root to bind, which looks up every child by ID and throws
 * if any is absent. Because the constructor is private and called only from bind, a binding always
 * holds all ten references. There are two roots to keep apart: getRoot returns the swipe layout,
 * while the public rootView field is a FrameLayout child that carries the ID rootView.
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
import com.example.cca.thirdparty.swipereveallayout.SwipeRevealLayout;
import com.google.android.material.card.MaterialCardView;

public final class ItemConversationNewBinding implements ViewBinding {
  @NonNull
  private final SwipeRevealLayout rootSwipeLayout;

  @NonNull
  public final LinearLayout btnDelete;

  @NonNull
  public final LinearLayout btnRename;

  @NonNull
  public final ImageView imgAIAvatar;

  @NonNull
  public final TextView lblDate;

  @NonNull
  public final TextView lblNameAi;

  @NonNull
  public final TextView lblSubTitle;

  @NonNull
  public final TextView lblTitle;

  @NonNull
  public final LinearLayout linearLayout3;

  /**
   * A child FrameLayout found under the ID rootView, not the binding's root; use getRoot for the
   * outermost view.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final MaterialCardView viewContainerImg;

  private ItemConversationNewBinding(@NonNull SwipeRevealLayout rootSwipeLayout,
      @NonNull LinearLayout btnDelete, @NonNull LinearLayout btnRename,
      @NonNull ImageView imgAIAvatar, @NonNull TextView lblDate, @NonNull TextView lblNameAi,
      @NonNull TextView lblSubTitle, @NonNull TextView lblTitle, @NonNull LinearLayout linearLayout3,
      @NonNull FrameLayout rootView, @NonNull MaterialCardView viewContainerImg) {
    this.rootSwipeLayout = rootSwipeLayout;
    this.btnDelete = btnDelete;
    this.btnRename = btnRename;
    this.imgAIAvatar = imgAIAvatar;
    this.lblDate = lblDate;
    this.lblNameAi = lblNameAi;
    this.lblSubTitle = lblSubTitle;
    this.lblTitle = lblTitle;
    this.linearLayout3 = linearLayout3;
    this.rootView = rootView;
    this.viewContainerImg = viewContainerImg;
  }

  @Override
  @NonNull
  public SwipeRevealLayout getRoot() {
    // Returns the swipe layout rather than the rootView field, so this is the view to attach to a
    // parent.
    return rootSwipeLayout;
  }

  @NonNull
  public static ItemConversationNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemConversationNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so layout params still come from parent. The manual addView runs
    // only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_conversation_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemConversationNewBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its ID is kept for the error message.
    int id;
    missingId: {
      id = R.id.btnDelete;
      LinearLayout btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btnRename;
      LinearLayout btnRename = ViewBindings.findChildViewById(rootView, id);
      if (btnRename == null) {
        break missingId;
      }

      id = R.id.imgAIAvatar;
      ImageView imgAIAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgAIAvatar == null) {
        break missingId;
      }

      id = R.id.lblDate;
      TextView lblDate = ViewBindings.findChildViewById(rootView, id);
      if (lblDate == null) {
        break missingId;
      }

      id = R.id.lblNameAi;
      TextView lblNameAi = ViewBindings.findChildViewById(rootView, id);
      if (lblNameAi == null) {
        break missingId;
      }

      id = R.id.lblSubTitle;
      TextView lblSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (lblSubTitle == null) {
        break missingId;
      }

      id = R.id.lblTitle;
      TextView lblTitle = ViewBindings.findChildViewById(rootView, id);
      if (lblTitle == null) {
        break missingId;
      }

      id = R.id.linearLayout3;
      LinearLayout linearLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout3 == null) {
        break missingId;
      }

      // The local is named rootView_ because rootView already names the parameter holding the
      // swipe layout. Swapping the two would put the outer view where the child FrameLayout
      // belongs.
      id = R.id.rootView;
      FrameLayout rootView_ = ViewBindings.findChildViewById(rootView, id);
      if (rootView_ == null) {
        break missingId;
      }

      id = R.id.viewContainerImg;
      MaterialCardView viewContainerImg = ViewBindings.findChildViewById(rootView, id);
      if (viewContainerImg == null) {
        break missingId;
      }

      // The cast requires the layout root to be a SwipeRevealLayout, while the child FrameLayout
      // goes into the rootView field.
      return new ItemConversationNewBinding((SwipeRevealLayout) rootView, btnDelete, btnRename,
          imgAIAvatar, lblDate, lblNameAi, lblSubTitle, lblTitle, linearLayout3, rootView_,
          viewContainerImg);
    }
    // id names the first lookup that failed. With btnDelete found and btnRename absent, for
    // example, the message names btnRename's resource and the later lookups are never tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
