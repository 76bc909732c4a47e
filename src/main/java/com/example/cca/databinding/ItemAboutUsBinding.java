/*
 * Binds the item_about_us layout, a FrameLayout root holding a single Button, to a typed field.
 * With only one child to resolve, bind checks it directly instead of using a labeled block. Both
 * inflate overloads pass their freshly inflated root to bind.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;

public final class ItemAboutUsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnAboutUs;

  private ItemAboutUsBinding(@NonNull FrameLayout rootView, @NonNull Button btnAboutUs) {
    this.rootView = rootView;
    this.btnAboutUs = btnAboutUs;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAboutUsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAboutUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is honored through addView below rather than here, so that bind receives the
    // inflated root instead of the parent.
    View root = inflater.inflate(R.layout.item_about_us, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAboutUsBinding bind(@NonNull View rootView) {
    int id = R.id.btnAboutUs;
    Button btnAboutUs = ViewBindings.findChildViewById(rootView, id);
    if (btnAboutUs == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Reached only when the button was found; the root must be a FrameLayout or the cast throws.
    return new ItemAboutUsBinding((FrameLayout) rootView, btnAboutUs);
  }
}
