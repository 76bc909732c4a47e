/*
 * Binds the item_new_chat_system layout. inflate produces the view tree, and bind checks that the
 * btnUploadPdf button and the lblContent label exist below a LinearLayout root, throwing with the
 * missing ID's name otherwise. The root is exposed both through getRoot and as viewMain.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;

public final class ItemNewChatSystemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnUploadPdf;

  @NonNull
  public final TextView lblContent;

  /**
   * Not looked up: bind sets it to the cast root, so it is the same object getRoot returns.
   */
  @NonNull
  public final LinearLayout viewMain;

  private ItemNewChatSystemBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnUploadPdf, @NonNull TextView lblContent,
      @NonNull LinearLayout viewMain) {
    this.rootView = rootView;
    this.btnUploadPdf = btnUploadPdf;
    this.lblContent = lblContent;
    this.viewMain = viewMain;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNewChatSystemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNewChatSystemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_new_chat_system, parent, false);
    // Valid only with a non-null parent. The inflate call above never attaches, so this is the
    // only place the root joins the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNewChatSystemBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the ID that was not found.
    int id;
    missingId: {
      // Lookups run button first, then label, so if both are missing only btnUploadPdf's ID
      // appears in the exception.
      id = R.id.btnUploadPdf;
      AppCompatButton btnUploadPdf = ViewBindings.findChildViewById(rootView, id);
      if (btnUploadPdf == null) {
        break missingId;
      }

      id = R.id.lblContent;
      TextView lblContent = ViewBindings.findChildViewById(rootView, id);
      if (lblContent == null) {
        break missingId;
      }

      LinearLayout viewMain = (LinearLayout) rootView;

      return new ItemNewChatSystemBinding((LinearLayout) rootView, btnUploadPdf, lblContent,
          viewMain);
    }
    // id still holds the ID from the lookup that broke out, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
