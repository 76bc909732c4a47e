/*
 * Binds the bubble chat layout, giving typed access to a header with the bot's avatar and name, an
 * expand button, the message list and the project's InputView. inflate builds the tree and passes
 * its root to bind. bind resolves each child by id, in declaration order, and builds the binding
 * only after all six are found. A missing child throws a NullPointerException naming its resource,
 * so a layout change that drops or renames one of these ids fails at bind time rather than on
 * first use.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;
import com.example.cca.thirdparty.input_view.InputView;

public final class ActivityBubbleChatBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnExpand;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final ImageView imgBotAvatar;

  @NonNull
  public final InputView inputView;

  @NonNull
  public final TextView lblBotName;

  @NonNull
  public final RecyclerView listMessages;

  /**
   * Private: instances exist only after bind has checked every view.
   */
  private ActivityBubbleChatBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnExpand, @NonNull LinearLayout header, @NonNull ImageView imgBotAvatar,
      @NonNull InputView inputView, @NonNull TextView lblBotName,
      @NonNull RecyclerView listMessages) {
    this.rootView = rootView;
    this.btnExpand = btnExpand;
    this.header = header;
    this.imgBotAvatar = imgBotAvatar;
    this.inputView = inputView;
    this.lblBotName = lblBotName;
    this.listMessages = listMessages;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBubbleChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBubbleChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets parent's layout params apply to root while keeping
    // root as the returned view; addView then attaches it, so parent may be null only when
    // attachToParent is false.
    View root = inflater.inflate(R.layout.activity_bubble_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBubbleChatBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds its resource ID for the error below.
    int id;
    // Each failed lookup breaks out to the shared error path below, with id set to the view it was
    // looking for.
    missingId: {
      id = R.id.btnExpand;
      ImageButton btnExpand = ViewBindings.findChildViewById(rootView, id);
      if (btnExpand == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.imgBotAvatar;
      ImageView imgBotAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgBotAvatar == null) {
        break missingId;
      }

      id = R.id.inputView;
      // The generic lookup is cast to InputView on assignment, so a view with this id of another
      // type fails here with ClassCastException rather than the missing-view error.
      InputView inputView = ViewBindings.findChildViewById(rootView, id);
      if (inputView == null) {
        break missingId;
      }

      id = R.id.lblBotName;
      TextView lblBotName = ViewBindings.findChildViewById(rootView, id);
      if (lblBotName == null) {
        break missingId;
      }

      id = R.id.listMessages;
      RecyclerView listMessages = ViewBindings.findChildViewById(rootView, id);
      if (listMessages == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout; otherwise the cast throws.
      return new ActivityBubbleChatBinding((ConstraintLayout) rootView, btnExpand, header,
          imgBotAvatar, inputView, lblBotName, listMessages);
    }
    // If only lblBotName is missing, the four earlier lookups succeed and the message names
    // lblBotName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
