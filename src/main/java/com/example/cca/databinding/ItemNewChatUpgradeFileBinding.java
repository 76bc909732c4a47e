/*
 * Wraps the item_new_chat_upgrade_file layout: a ConstraintLayout root with a TextView btnUp, an
 * ImageView icon, and title and content labels. inflate creates the tree and delegates to bind,
 * which looks up the four children in order. It builds the binding only when all are present and
 * otherwise reports the first absent ID.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;

public final class ItemNewChatUpgradeFileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The field is typed as TextView, so the view behind R.id.btnUp must be a TextView or a subclass
   * such as Button for the assignment in bind to succeed.
   */
  @NonNull
  public final TextView btnUp;

  @NonNull
  public final ImageView imgIconChat;

  @NonNull
  public final TextView lblContent;

  @NonNull
  public final AppCompatTextView lblTitle;

  private ItemNewChatUpgradeFileBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnUp,
      @NonNull ImageView imgIconChat, @NonNull TextView lblContent,
      @NonNull AppCompatTextView lblTitle) {
    this.rootView = rootView;
    this.btnUp = btnUp;
    this.imgIconChat = imgIconChat;
    this.lblContent = lblContent;
    this.lblTitle = lblTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNewChatUpgradeFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNewChatUpgradeFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached, with the parent used only for layout params. Attaching, if
    // requested, happens on the next lines, which need parent non-null.
    View root = inflater.inflate(R.layout.item_new_chat_upgrade_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNewChatUpgradeFileBinding bind(@NonNull View rootView) {
    int id;
    // If imgIconChat is missing, the break leaves id at R.id.imgIconChat, and btnUp, though found,
    // is discarded with no binding built.
    missingId: {
      id = R.id.btnUp;
      TextView btnUp = ViewBindings.findChildViewById(rootView, id);
      if (btnUp == null) {
        break missingId;
      }

      id = R.id.imgIconChat;
      ImageView imgIconChat = ViewBindings.findChildViewById(rootView, id);
      if (imgIconChat == null) {
        break missingId;
      }

      id = R.id.lblContent;
      TextView lblContent = ViewBindings.findChildViewById(rootView, id);
      if (lblContent == null) {
        break missingId;
      }

      id = R.id.lblTitle;
      AppCompatTextView lblTitle = ViewBindings.findChildViewById(rootView, id);
      if (lblTitle == null) {
        break missingId;
      }

      // The root cast happens last, so a non-ConstraintLayout root throws ClassCastException only
      // after all four children are found.
      return new ItemNewChatUpgradeFileBinding((ConstraintLayout) rootView, btnUp, imgIconChat,
          lblContent, lblTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
