/*
 * Binds the item_ai_battle_model layout to typed fields: a ConstraintLayout root holding a
 * MaterialCheckBox and TextViews for model name, description and point cost. The inflate overloads
 * only create the root and pass it to bind. bind resolves the four children by id and throws a
 * NullPointerException naming the first one it cannot find.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;
import com.google.android.material.checkbox.MaterialCheckBox;

public final class ItemAiBattleModelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCheckBox cbSelect;

  @NonNull
  public final TextView tvModelDesc;

  @NonNull
  public final TextView tvModelName;

  @NonNull
  public final TextView tvPointCost;

  private ItemAiBattleModelBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCheckBox cbSelect, @NonNull TextView tvModelDesc,
      @NonNull TextView tvModelName, @NonNull TextView tvPointCost) {
    this.rootView = rootView;
    this.cbSelect = cbSelect;
    this.tvModelDesc = tvModelDesc;
    this.tvModelName = tvModelName;
    this.tvPointCost = tvPointCost;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAiBattleModelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAiBattleModelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, serves only for layout params. Attaching is done below by addView,
    // so the returned view is the item root that bind expects.
    View root = inflater.inflate(R.layout.item_ai_battle_model, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAiBattleModelBinding bind(@NonNull View rootView) {
    int id;
    // The order of lookups fixes which id is reported: cbSelect is checked first and tvPointCost
    // last. A layout missing both the checkbox and the point cost therefore reports cbSelect.
    missingId: {
      id = R.id.cbSelect;
      MaterialCheckBox cbSelect = ViewBindings.findChildViewById(rootView, id);
      if (cbSelect == null) {
        break missingId;
      }

      id = R.id.tvModelDesc;
      TextView tvModelDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvModelDesc == null) {
        break missingId;
      }

      id = R.id.tvModelName;
      TextView tvModelName = ViewBindings.findChildViewById(rootView, id);
      if (tvModelName == null) {
        break missingId;
      }

      id = R.id.tvPointCost;
      TextView tvPointCost = ViewBindings.findChildViewById(rootView, id);
      if (tvPointCost == null) {
        break missingId;
      }

      // The cast requires the item root to be a ConstraintLayout, matching the type returned by
      // getRoot.
      return new ItemAiBattleModelBinding((ConstraintLayout) rootView, cbSelect, tvModelDesc,
          tvModelName, tvPointCost);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
