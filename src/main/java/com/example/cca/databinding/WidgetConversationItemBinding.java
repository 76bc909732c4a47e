/*
 * Holds typed references to the views of the widget_conversation_item layout: a LinearLayout root
 * that doubles as the item container, plus a title TextView and a subtitle TextView. The inflate
 * overloads build the view tree and pass it to bind. bind casts the root, looks up both text views
 * beneath it, and either returns a binding or throws naming the first id it could not find.
 * Callers may also call bind directly on a view they inflated elsewhere.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;

public final class WidgetConversationItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, because bind stores the cast root under both fields.
   */
  @NonNull
  public final LinearLayout widgetConversationItemContainer;

  @NonNull
  public final TextView widgetConversationSubtitle;

  @NonNull
  public final TextView widgetConversationTitle;

  private WidgetConversationItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout widgetConversationItemContainer,
      @NonNull TextView widgetConversationSubtitle, @NonNull TextView widgetConversationTitle) {
    this.rootView = rootView;
    this.widgetConversationItemContainer = widgetConversationItemContainer;
    this.widgetConversationSubtitle = widgetConversationSubtitle;
    this.widgetConversationTitle = widgetConversationTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetConversationItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflated root gets no layout params from a parent and is not
    // attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetConversationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when attaching, so the inflater returns the layout root
    // rather than the parent. parent is still used to build layout params, and the addView below
    // does the attaching.
    View root = inflater.inflate(R.layout.widget_conversation_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetConversationItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // The cast is unchecked, so a root that is not a LinearLayout fails here with
      // ClassCastException before any lookup runs.
      LinearLayout widgetConversationItemContainer = (LinearLayout) rootView;

      id = R.id.widget_conversation_subtitle;
      TextView widgetConversationSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (widgetConversationSubtitle == null) {
        break missingId;
      }

      id = R.id.widget_conversation_title;
      TextView widgetConversationTitle = ViewBindings.findChildViewById(rootView, id);
      if (widgetConversationTitle == null) {
        break missingId;
      }

      return new WidgetConversationItemBinding((LinearLayout) rootView,
          widgetConversationItemContainer, widgetConversationSubtitle, widgetConversationTitle);
    }
    // Reached only by a break, with id set to the lookup that failed. For example, if the subtitle
    // is found but the title is not, id is R.id.widget_conversation_title and getResourceName
    // gives its package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
