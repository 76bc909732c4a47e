/*
 * Binds the widget_layout_2x2 layout, whose LinearLayout root is exposed as background, to three
 * LinearLayout views with the ask-ai, camera and voice 2x2 ids. inflate builds the tree and
 * delegates to bind. bind checks each of the three views in a fixed order and stops at the first
 * absent one. WidgetLayout4x2Binding also calls bind on a sub-tree it finds, so this class serves
 * both for a standalone inflated layout and for a nested part of the larger layout.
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

public final class WidgetLayout2x2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Aliases rootView, so both fields point at the same LinearLayout.
   */
  @NonNull
  public final LinearLayout background;

  @NonNull
  public final LinearLayout widgetBtnAskAi2x2;

  @NonNull
  public final LinearLayout widgetBtnCamera2x2;

  @NonNull
  public final LinearLayout widgetBtnVoice2x2;

  private WidgetLayout2x2Binding(@NonNull LinearLayout rootView, @NonNull LinearLayout background,
      @NonNull LinearLayout widgetBtnAskAi2x2, @NonNull LinearLayout widgetBtnCamera2x2,
      @NonNull LinearLayout widgetBtnVoice2x2) {
    this.rootView = rootView;
    this.background = background;
    this.widgetBtnAskAi2x2 = widgetBtnAskAi2x2;
    this.widgetBtnCamera2x2 = widgetBtnCamera2x2;
    this.widgetBtnVoice2x2 = widgetBtnVoice2x2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetLayout2x2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetLayout2x2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root. Attaching is done
    // separately, so the view handed to bind is always the layout root.
    View root = inflater.inflate(R.layout.widget_layout_2x2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetLayout2x2Binding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // The cast is unchecked, so a nested sub-root that is not a LinearLayout throws
      // ClassCastException here.
      LinearLayout background = (LinearLayout) rootView;

      // Lookups run in this order, so a layout missing several of these views reports only the
      // earliest. The ask-ai id is reported before camera and voice.
      id = R.id.widget_btn_ask_ai_2x2;
      LinearLayout widgetBtnAskAi2x2 = ViewBindings.findChildViewById(rootView, id);
      if (widgetBtnAskAi2x2 == null) {
        break missingId;
      }

      id = R.id.widget_btn_camera_2x2;
      LinearLayout widgetBtnCamera2x2 = ViewBindings.findChildViewById(rootView, id);
      if (widgetBtnCamera2x2 == null) {
        break missingId;
      }

      id = R.id.widget_btn_voice_2x2;
      LinearLayout widgetBtnVoice2x2 = ViewBindings.findChildViewById(rootView, id);
      if (widgetBtnVoice2x2 == null) {
        break missingId;
      }

      return new WidgetLayout2x2Binding((LinearLayout) rootView, background, widgetBtnAskAi2x2,
          widgetBtnCamera2x2, widgetBtnVoice2x2);
    }
    // The id left by the failed lookup becomes its full resource name in the message. A
    // NullPointerException here means the layout lacks a view this binding requires.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
