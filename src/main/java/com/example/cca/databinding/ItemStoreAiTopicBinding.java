/*
 * Binds R.layout.item_store_ai_topic, a ConstraintLayout holding one MaterialButton, lblTopicName.
 * inflate inflates the layout without attaching and passes its root to bind. bind finds the button
 * by id and wraps both views, or throws a NullPointerException naming the id when the button is
 * absent.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;
import com.google.android.material.button.MaterialButton;

public final class ItemStoreAiTopicBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton lblTopicName;

  private ItemStoreAiTopicBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton lblTopicName) {
    this.rootView = rootView;
    this.lblTopicName = lblTopicName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStoreAiTopicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStoreAiTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params here; attachment follows the flag, and a true flag with a
    // null parent throws on addView.
    View root = inflater.inflate(R.layout.item_store_ai_topic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStoreAiTopicBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message names the missing view.
    int id;
    missingId: {
      id = R.id.lblTopicName;
      MaterialButton lblTopicName = ViewBindings.findChildViewById(rootView, id);
      if (lblTopicName == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's top view is not a ConstraintLayout.
      return new ItemStoreAiTopicBinding((ConstraintLayout) rootView, lblTopicName);
    }
    // Reached only via break, so id is R.id.lblTopicName in this binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
