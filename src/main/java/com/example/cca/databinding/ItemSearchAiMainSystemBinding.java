/*
 * Binds the item_search_ai_main_system layout, a LinearLayout root with one TextView exposed as
 * lblContent. Both inflate overloads end in bind, which finds that text view by id and throws with
 * its resource name if it is absent.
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

public final class ItemSearchAiMainSystemBinding implements ViewBinding {
  /**
   * Root LinearLayout returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView lblContent;

  private ItemSearchAiMainSystemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView lblContent) {
    this.rootView = rootView;
    this.lblContent = lblContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchAiMainSystemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchAiMainSystemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only sets layout params; a requested attach is done by hand, and a null parent
    // then throws a NullPointerException.
    View root = inflater.inflate(R.layout.item_search_ai_main_system, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchAiMainSystemBinding bind(@NonNull View rootView) {
    int id;
    // lblContent is the sole required child, so a failure reports com.example.cca:id/lblContent.
    missingId: {
      id = R.id.lblContent;
      TextView lblContent = ViewBindings.findChildViewById(rootView, id);
      if (lblContent == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the root is not a LinearLayout.
      return new ItemSearchAiMainSystemBinding((LinearLayout) rootView, lblContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
