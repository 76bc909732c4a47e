/*
 * Binds the attachment popup layout, a MaterialCardView root holding four LinearLayout rows for
 * copy, select, share and speak. inflate builds the tree from R.layout.popup_user_chat_attachment
 * and passes it to bind. bind finds each row by id in a fixed order and builds the binding only
 * when all four are present. Otherwise it throws, naming the first row that is absent.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;
import com.google.android.material.card.MaterialCardView;

public final class PopupUserChatAttachmentBinding implements ViewBinding {
  /**
   * The card passed to bind, returned as-is by getRoot; the four row fields are its descendants.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final LinearLayout btnCopy;

  @NonNull
  public final LinearLayout btnSelect;

  @NonNull
  public final LinearLayout btnShare;

  @NonNull
  public final LinearLayout btnSpeak;

  private PopupUserChatAttachmentBinding(@NonNull MaterialCardView rootView,
      @NonNull LinearLayout btnCopy, @NonNull LinearLayout btnSelect, @NonNull LinearLayout btnShare,
      @NonNull LinearLayout btnSpeak) {
    this.rootView = rootView;
    this.btnCopy = btnCopy;
    this.btnSelect = btnSelect;
    this.btnShare = btnShare;
    this.btnSpeak = btnSpeak;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupUserChatAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupUserChatAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the card the parent's layout params. The
    // separate addView is the only step that puts it in the hierarchy, and it needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.popup_user_chat_attachment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupUserChatAttachmentBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported by name.
    int id;
    // Lookups run copy, select, share, speak. id is overwritten before each one, so after a break
    // it holds exactly the row that was not found.
    missingId: {
      id = R.id.btnCopy;
      LinearLayout btnCopy = ViewBindings.findChildViewById(rootView, id);
      if (btnCopy == null) {
        break missingId;
      }

      id = R.id.btnSelect;
      LinearLayout btnSelect = ViewBindings.findChildViewById(rootView, id);
      if (btnSelect == null) {
        break missingId;
      }

      id = R.id.btnShare;
      LinearLayout btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.btnSpeak;
      LinearLayout btnSpeak = ViewBindings.findChildViewById(rootView, id);
      if (btnSpeak == null) {
        break missingId;
      }

      // The root must itself be a MaterialCardView, or this cast throws ClassCastException even
      // when all four rows exist.
      return new PopupUserChatAttachmentBinding((MaterialCardView) rootView, btnCopy, btnSelect,
          btnShare, btnSpeak);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
