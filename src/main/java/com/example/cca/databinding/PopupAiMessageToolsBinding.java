/*
 * Exposes the card root, three LinearLayout buttons and a divider view of the
 * popup_ai_message_tools layout. Both inflate overloads inflate detached, attach to the parent
 * only on request, and defer to bind. bind finds each child by id under the root and throws on the
 * first absent one. A successful bind yields an object whose fields never change.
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

public final class PopupAiMessageToolsBinding implements ViewBinding {
  /**
   * The layout's root; bind casts the given view to MaterialCardView, so a root of another type
   * throws ClassCastException there.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final LinearLayout btnSelect;

  @NonNull
  public final LinearLayout btnSetWallpaper;

  @NonNull
  public final LinearLayout btnSpeak;

  /**
   * A plain View bound like the buttons; it is required, so its absence makes bind throw even
   * though it carries no typed behavior.
   */
  @NonNull
  public final View lineWallpaper;

  private PopupAiMessageToolsBinding(@NonNull MaterialCardView rootView,
      @NonNull LinearLayout btnSelect, @NonNull LinearLayout btnSetWallpaper,
      @NonNull LinearLayout btnSpeak, @NonNull View lineWallpaper) {
    this.rootView = rootView;
    this.btnSelect = btnSelect;
    this.btnSetWallpaper = btnSetWallpaper;
    this.btnSpeak = btnSpeak;
    this.lineWallpaper = lineWallpaper;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupAiMessageToolsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupAiMessageToolsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so parent may be null; with attachToParent true, a null parent throws in
    // addView.
    View root = inflater.inflate(R.layout.popup_ai_message_tools, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupAiMessageToolsBinding bind(@NonNull View rootView) {
    // Checked in the order btnSelect, btnSetWallpaper, btnSpeak, lineWallpaper. id keeps the last
    // id tried, so the message names the first missing view only.
    int id;
    missingId: {
      id = R.id.btnSelect;
      LinearLayout btnSelect = ViewBindings.findChildViewById(rootView, id);
      if (btnSelect == null) {
        break missingId;
      }

      id = R.id.btnSetWallpaper;
      LinearLayout btnSetWallpaper = ViewBindings.findChildViewById(rootView, id);
      if (btnSetWallpaper == null) {
        break missingId;
      }

      id = R.id.btnSpeak;
      LinearLayout btnSpeak = ViewBindings.findChildViewById(rootView, id);
      if (btnSpeak == null) {
        break missingId;
      }

      id = R.id.lineWallpaper;
      View lineWallpaper = ViewBindings.findChildViewById(rootView, id);
      if (lineWallpaper == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed; the root cast is the last check bind makes.
      return new PopupAiMessageToolsBinding((MaterialCardView) rootView, btnSelect, btnSetWallpaper,
          btnSpeak, lineWallpaper);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
