/*
 * Wraps the item_new_chat_loading layout: a LinearLayout root holding one required TextView,
 * tvLoadingState. Both inflate overloads build the view tree and hand it to bind, which finds the
 * text view and packages it with the root. bind can also wrap a tree inflated elsewhere.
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

public final class ItemNewChatLoadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvLoadingState;

  private ItemNewChatLoadingBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvLoadingState) {
    this.rootView = rootView;
    this.tvLoadingState = tvLoadingState;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNewChatLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNewChatLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_new_chat_loading, parent, false);
    // The view is inflated detached, so parent only supplies layout params, and it is added here.
    // When attachToParent is true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNewChatLoadingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tvLoadingState;
      TextView tvLoadingState = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadingState == null) {
        break missingId;
      }

      return new ItemNewChatLoadingBinding((LinearLayout) rootView, tvLoadingState);
    }
    // This is reached only through a break, so id names the view that was not found, and the
    // message carries its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
