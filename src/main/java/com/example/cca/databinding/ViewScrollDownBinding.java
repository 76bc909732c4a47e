/*
 * Binds the view_scroll_down layout, whose LinearLayout root must contain a Button with id
 * btnScroll. inflate builds the tree and passes it to bind, which either returns an instance
 * holding that button or throws a NullPointerException naming the missing id.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;

public final class ViewScrollDownBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnScroll;

  private ViewScrollDownBinding(@NonNull LinearLayout rootView, @NonNull Button btnScroll) {
    this.rootView = rootView;
    this.btnScroll = btnScroll;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewScrollDownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewScrollDownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent for layout params without attaching; attachment happens only through
    // the addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.view_scroll_down, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewScrollDownBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The only required child, so a missing btnScroll is the only case that reaches the throw
      // below.
      id = R.id.btnScroll;
      Button btnScroll = ViewBindings.findChildViewById(rootView, id);
      if (btnScroll == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if the layout's root is not a LinearLayout.
      return new ViewScrollDownBinding((LinearLayout) rootView, btnScroll);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
