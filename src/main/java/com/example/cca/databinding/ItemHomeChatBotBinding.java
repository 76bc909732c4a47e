/*
 * Binds the views of the item_home_chat_bot layout to typed fields: three LinearLayouts, two
 * AppCompatImageButtons and a TextView under a ConstraintLayout root. inflate creates the tree and
 * passes its root to bind. bind finds each child by ID in a fixed order and only then builds the
 * binding. A missing child instead causes a NullPointerException naming that child's resource.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;

public final class ItemHomeChatBotBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as a LinearLayout, so findChildViewById returns it typed as that. A view with this ID
   * of another type would fail with a ClassCastException in bind.
   */
  @NonNull
  public final LinearLayout btnCopy;

  @NonNull
  public final AppCompatImageButton btnDislike;

  @NonNull
  public final AppCompatImageButton btnLike;

  @NonNull
  public final LinearLayout btnShare;

  @NonNull
  public final TextView lblContent;

  @NonNull
  public final LinearLayout viewTools;

  private ItemHomeChatBotBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout btnCopy, @NonNull AppCompatImageButton btnDislike,
      @NonNull AppCompatImageButton btnLike, @NonNull LinearLayout btnShare,
      @NonNull TextView lblContent, @NonNull LinearLayout viewTools) {
    this.rootView = rootView;
    this.btnCopy = btnCopy;
    this.btnDislike = btnDislike;
    this.btnLike = btnLike;
    this.btnShare = btnShare;
    this.lblContent = lblContent;
    this.viewTools = viewTools;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeChatBotBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form: no parent, not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeChatBotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed here. A non-null parent then only shapes the layout params, and
    // attaching, if asked for, happens through addView on the next lines.
    View root = inflater.inflate(R.layout.item_home_chat_bot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeChatBotBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up id so a missing view can be reported by name.
    int id;
    // Six lookups run in the order btnCopy, btnDislike, btnLike, btnShare, lblContent, viewTools.
    // A null result jumps past the constructor to the error path with id holding the ID that
    // failed.
    missingId: {
      id = R.id.btnCopy;
      LinearLayout btnCopy = ViewBindings.findChildViewById(rootView, id);
      if (btnCopy == null) {
        break missingId;
      }

      id = R.id.btnDislike;
      AppCompatImageButton btnDislike = ViewBindings.findChildViewById(rootView, id);
      if (btnDislike == null) {
        break missingId;
      }

      id = R.id.btnLike;
      AppCompatImageButton btnLike = ViewBindings.findChildViewById(rootView, id);
      if (btnLike == null) {
        break missingId;
      }

      id = R.id.btnShare;
      LinearLayout btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.lblContent;
      TextView lblContent = ViewBindings.findChildViewById(rootView, id);
      if (lblContent == null) {
        break missingId;
      }

      id = R.id.viewTools;
      LinearLayout viewTools = ViewBindings.findChildViewById(rootView, id);
      if (viewTools == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded, so the constructor never receives null.
      return new ItemHomeChatBotBinding((ConstraintLayout) rootView, btnCopy, btnDislike, btnLike,
          btnShare, lblContent, viewTools);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Uses the resource name of the ID left in id, which is the first one not found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
