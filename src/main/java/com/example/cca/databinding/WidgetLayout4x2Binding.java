/*
 * Binds the widget_layout_4x2 layout, whose FrameLayout root is exposed as background. It exposes
 * a frameLayout view, a list container, a tools view, three button views, a ListView of
 * conversations, the widget_empty_conversations TextView and a nested 2x2 layout. bind looks up
 * each view below the root in a fixed order. For the nested part, it passes the found view to
 * WidgetLayout2x2Binding.bind, so layout2x2 is a full binding rather than a raw view. Any absent
 * view ends the lookups with a NullPointerException naming its id. The inflate overloads only
 * create the tree and defer to bind.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;

public final class WidgetLayout4x2Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout background;

  @NonNull
  public final FrameLayout frameLayout;

  /**
   * Holds a nested binding rather than a view. Its fields come from the sub-tree found under
   * R.id.layout_2x2, and its getRoot returns that sub-tree's root.
   */
  @NonNull
  public final WidgetLayout2x2Binding layout2x2;

  @NonNull
  public final FrameLayout viewList;

  @NonNull
  public final LinearLayout viewTools;

  @NonNull
  public final LinearLayout widgetBtnAskAi;

  @NonNull
  public final LinearLayout widgetBtnCamera;

  @NonNull
  public final LinearLayout widgetBtnVoice;

  @NonNull
  public final ListView widgetConversationsList;

  @NonNull
  public final TextView widgetEmptyConversations;

  private WidgetLayout4x2Binding(@NonNull FrameLayout rootView, @NonNull FrameLayout background,
      @NonNull FrameLayout frameLayout, @NonNull WidgetLayout2x2Binding layout2x2,
      @NonNull FrameLayout viewList, @NonNull LinearLayout viewTools,
      @NonNull LinearLayout widgetBtnAskAi, @NonNull LinearLayout widgetBtnCamera,
      @NonNull LinearLayout widgetBtnVoice, @NonNull ListView widgetConversationsList,
      @NonNull TextView widgetEmptyConversations) {
    this.rootView = rootView;
    this.background = background;
    this.frameLayout = frameLayout;
    this.layout2x2 = layout2x2;
    this.viewList = viewList;
    this.viewTools = viewTools;
    this.widgetBtnAskAi = widgetBtnAskAi;
    this.widgetBtnCamera = widgetBtnCamera;
    this.widgetBtnVoice = widgetBtnVoice;
    this.widgetConversationsList = widgetConversationsList;
    this.widgetEmptyConversations = widgetEmptyConversations;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetLayout4x2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetLayout4x2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the FrameLayout root, which bind needs.
    // parent only supplies layout params unless attachToParent adds the root afterwards.
    View root = inflater.inflate(R.layout.widget_layout_4x2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetLayout4x2Binding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // The cast is unchecked, so the root must be a FrameLayout or this throws ClassCastException
      // before any lookup.
      FrameLayout background = (FrameLayout) rootView;

      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.layout_2x2;
      // Typed as a plain View because only its presence is checked here; the nested bind does the
      // LinearLayout cast.
      View layout2x2 = ViewBindings.findChildViewById(rootView, id);
      if (layout2x2 == null) {
        break missingId;
      }
      // Runs before the remaining outer lookups, and its failures bypass missingId. A missing
      // inner view throws from WidgetLayout2x2Binding.bind with the inner id, such as
      // widget_btn_camera_2x2, even if later outer views are also absent.
      WidgetLayout2x2Binding binding_layout2x2 = WidgetLayout2x2Binding.bind(layout2x2);

      id = R.id.view_list;
      FrameLayout viewList = ViewBindings.findChildViewById(rootView, id);
      if (viewList == null) {
        break missingId;
      }

      id = R.id.view_tools;
      LinearLayout viewTools = ViewBindings.findChildViewById(rootView, id);
      if (viewTools == null) {
        break missingId;
      }

      // These ids differ from the _2x2 ids searched by the nested bind. A view carries one id, so
      // these fields and the button fields of layout2x2 refer to different views.
      id = R.id.widget_btn_ask_ai;
      LinearLayout widgetBtnAskAi = ViewBindings.findChildViewById(rootView, id);
      if (widgetBtnAskAi == null) {
        break missingId;
      }

      id = R.id.widget_btn_camera;
      LinearLayout widgetBtnCamera = ViewBindings.findChildViewById(rootView, id);
      if (widgetBtnCamera == null) {
        break missingId;
      }

      id = R.id.widget_btn_voice;
      LinearLayout widgetBtnVoice = ViewBindings.findChildViewById(rootView, id);
      if (widgetBtnVoice == null) {
        break missingId;
      }

      id = R.id.widget_conversations_list;
      ListView widgetConversationsList = ViewBindings.findChildViewById(rootView, id);
      if (widgetConversationsList == null) {
        break missingId;
      }

      id = R.id.widget_empty_conversations;
      TextView widgetEmptyConversations = ViewBindings.findChildViewById(rootView, id);
      if (widgetEmptyConversations == null) {
        break missingId;
      }

      return new WidgetLayout4x2Binding((FrameLayout) rootView, background, frameLayout,
          binding_layout2x2, viewList, viewTools, widgetBtnAskAi, widgetBtnCamera, widgetBtnVoice,
          widgetConversationsList, widgetEmptyConversations);
    }
    // id holds the lookup that broke out. For example, if frameLayout and layout_2x2 are found but
    // view_list is not, the message names R.id.view_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
