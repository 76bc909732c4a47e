/*
 * Binds the popup_menu_tools layout, whose root is a MaterialCardView holding two LinearLayouts,
 * btnDelete and btnRename. The inflate overloads produce the tree, and bind resolves both ids.
 * Because the two entries are typed LinearLayout, listeners are set on those layouts rather than
 * on Button views.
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

public final class PopupMenuToolsBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final LinearLayout btnDelete;

  @NonNull
  public final LinearLayout btnRename;

  private PopupMenuToolsBinding(@NonNull MaterialCardView rootView,
      @NonNull LinearLayout btnDelete, @NonNull LinearLayout btnRename) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.btnRename = btnRename;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    // Returns the MaterialCardView root, which is the view to hand to whatever displays the menu.
    return rootView;
  }

  @NonNull
  public static PopupMenuToolsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupMenuToolsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated card as the returned view. Attaching is left to addView,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.popup_menu_tools, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupMenuToolsBinding bind(@NonNull View rootView) {
    int id;
    // btnDelete is looked up before btnRename, so a tree missing both reports btnDelete.
    missingId: {
      id = R.id.btnDelete;
      LinearLayout btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btnRename;
      LinearLayout btnRename = ViewBindings.findChildViewById(rootView, id);
      if (btnRename == null) {
        break missingId;
      }

      // The cast requires the root to be a MaterialCardView; any other type throws
      // ClassCastException.
      return new PopupMenuToolsBinding((MaterialCardView) rootView, btnDelete, btnRename);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
