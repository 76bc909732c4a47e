/*
 * Holds references to the LinearLayout root of a tools menu and its four text views, each resolved
 * once by ID. Every instance comes from bind, either called directly on an existing view or
 * reached through the inflate overloads. bind refuses to build an instance unless all four views
 * are found. The fields are public and final, so the set of views is fixed for the life of the
 * binding.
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

/**
 * Binding for the {@code view_menu_tools_ai} layout: copy, select, share and speak actions.
 */
public final class ViewMenuToolsAiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnCopy;

  @NonNull
  public final TextView btnSelect;

  @NonNull
  public final TextView btnShare;

  @NonNull
  public final TextView btnSpeak;

  private ViewMenuToolsAiBinding(@NonNull LinearLayout rootView, @NonNull TextView btnCopy,
      @NonNull TextView btnSelect, @NonNull TextView btnShare, @NonNull TextView btnSpeak) {
    this.rootView = rootView;
    this.btnCopy = btnCopy;
    this.btnSelect = btnSelect;
    this.btnShare = btnShare;
    this.btnSpeak = btnSpeak;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMenuToolsAiBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating a detached menu; the caller must add the returned root to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMenuToolsAiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_menu_tools_ai, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMenuToolsAiBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Views are looked up in declaration order (copy, select, share, then speak), and the first
      // null one decides the reported ID.
      id = R.id.btnCopy;
      TextView btnCopy = ViewBindings.findChildViewById(rootView, id);
      if (btnCopy == null) {
        break missingId;
      }

      id = R.id.btnSelect;
      TextView btnSelect = ViewBindings.findChildViewById(rootView, id);
      if (btnSelect == null) {
        break missingId;
      }

      id = R.id.btnShare;
      TextView btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.btnSpeak;
      TextView btnSpeak = ViewBindings.findChildViewById(rootView, id);
      if (btnSpeak == null) {
        break missingId;
      }

      return new ViewMenuToolsAiBinding((LinearLayout) rootView, btnCopy, btnSelect, btnShare,
          btnSpeak);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so a layout lacking any of the four views fails at bind time
    // rather than at first use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
