/*
 * Binds the new-chat screen layout, collecting its buttons, labels, message list, input and quota
 * widgets and a nested scroll-down sub-layout into final fields. inflate inflates the layout and
 * hands the root to bind. bind looks up each required child by id in a fixed order, stops at the
 * first one missing and throws with its name. viewScroll is itself a binding: the child found for
 * that id is handed to ViewScrollDownBinding.bind, and the binding returned is what gets stored.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;
import com.example.cca.thirdparty.input_view.InputView;
import com.example.cca.widget.QuotaView;

public final class ActivityNewChatBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnBack;

  @NonNull
  public final Button btnBubbleChat;

  @NonNull
  public final Button btnEditNewChat;

  @NonNull
  public final TextView lblBotName;

  @NonNull
  public final TextView lblFirstMessage;

  @NonNull
  public final RecyclerView listView;

  /**
   * Refers to the same object as rootView, because bind casts the root itself instead of searching
   * for a child.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final ConstraintLayout viewContainerMain;

  @NonNull
  public final LinearLayout viewHeader;

  @NonNull
  public final InputView viewInput;

  @NonNull
  public final QuotaView viewQuota;

  /**
   * Holds the binding returned for the viewScroll child, not the child view itself.
   */
  @NonNull
  public final ViewScrollDownBinding viewScroll;

  private ActivityNewChatBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnBack,
      @NonNull Button btnBubbleChat, @NonNull Button btnEditNewChat, @NonNull TextView lblBotName,
      @NonNull TextView lblFirstMessage, @NonNull RecyclerView listView,
      @NonNull ConstraintLayout main, @NonNull ConstraintLayout viewContainerMain,
      @NonNull LinearLayout viewHeader, @NonNull InputView viewInput, @NonNull QuotaView viewQuota,
      @NonNull ViewScrollDownBinding viewScroll) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnBubbleChat = btnBubbleChat;
    this.btnEditNewChat = btnEditNewChat;
    this.lblBotName = lblBotName;
    this.lblFirstMessage = lblFirstMessage;
    this.listView = listView;
    this.main = main;
    this.viewContainerMain = viewContainerMain;
    this.viewHeader = viewHeader;
    this.viewInput = viewInput;
    this.viewQuota = viewQuota;
    this.viewScroll = viewScroll;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so parent only supplies layout parameters and the result is the
    // layout root. Attaching, if asked for, happens by hand below.
    View root = inflater.inflate(R.layout.activity_new_chat, parent, false);
    // Passing attachToParent true with a null parent fails here, since addView is called on parent
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewChatBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so breaking out of this block leaves id naming the missing view
    // for the throw below.
    missingId: {
      id = R.id.btnBack;
      Button btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnBubbleChat;
      Button btnBubbleChat = ViewBindings.findChildViewById(rootView, id);
      if (btnBubbleChat == null) {
        break missingId;
      }

      id = R.id.btnEditNewChat;
      Button btnEditNewChat = ViewBindings.findChildViewById(rootView, id);
      if (btnEditNewChat == null) {
        break missingId;
      }

      id = R.id.lblBotName;
      TextView lblBotName = ViewBindings.findChildViewById(rootView, id);
      if (lblBotName == null) {
        break missingId;
      }

      id = R.id.lblFirstMessage;
      TextView lblFirstMessage = ViewBindings.findChildViewById(rootView, id);
      if (lblFirstMessage == null) {
        break missingId;
      }

      id = R.id.listView;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      // The root is taken as main without a lookup. This cast throws ClassCastException if the
      // root is not a ConstraintLayout, and it runs before the later lookups, so a wrong root type
      // is reported ahead of a missing view_container_main or any view after it.
      ConstraintLayout main = (ConstraintLayout) rootView;

      // The resource is named view_container_main while the field is viewContainerMain, and a
      // failure message shows the resource name.
      id = R.id.view_container_main;
      ConstraintLayout viewContainerMain = ViewBindings.findChildViewById(rootView, id);
      if (viewContainerMain == null) {
        break missingId;
      }

      id = R.id.viewHeader;
      LinearLayout viewHeader = ViewBindings.findChildViewById(rootView, id);
      if (viewHeader == null) {
        break missingId;
      }

      id = R.id.viewInput;
      InputView viewInput = ViewBindings.findChildViewById(rootView, id);
      if (viewInput == null) {
        break missingId;
      }

      id = R.id.viewQuota;
      QuotaView viewQuota = ViewBindings.findChildViewById(rootView, id);
      if (viewQuota == null) {
        break missingId;
      }

      id = R.id.viewScroll;
      // Found as a plain View because only the nested bind below needs its concrete contents.
      View viewScroll = ViewBindings.findChildViewById(rootView, id);
      if (viewScroll == null) {
        break missingId;
      }
      // Runs only once viewScroll exists. Any exception raised inside the nested bind is not
      // caught here and propagates out of this bind.
      ViewScrollDownBinding binding_viewScroll = ViewScrollDownBinding.bind(viewScroll);

      return new ActivityNewChatBinding((ConstraintLayout) rootView, btnBack, btnBubbleChat,
          btnEditNewChat, lblBotName, lblFirstMessage, listView, main, viewContainerMain,
          viewHeader, viewInput, viewQuota, binding_viewScroll);
    }
    // Converts the id recorded by the last lookup into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
