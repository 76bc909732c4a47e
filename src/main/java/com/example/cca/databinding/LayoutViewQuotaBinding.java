/*
 * Binds the layout_view_quota layout, which is inflated straight into a caller-supplied parent
 * rather than under a root of its own. inflate adds the layout's views to that parent, and bind
 * then treats the parent as the root, searching it for the box, icon and text views.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;

public final class LayoutViewQuotaBinding implements ViewBinding {
  /**
   * Holds whatever view bind received. After inflate this is the parent passed in, so getRoot
   * returns that parent, not a view created here.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout innerBox;

  @NonNull
  public final ImageView ivQuotaIcon;

  @NonNull
  public final TextView tvQuotaText;

  private LayoutViewQuotaBinding(@NonNull View rootView, @NonNull LinearLayout innerBox,
      @NonNull ImageView ivQuotaIcon, @NonNull TextView tvQuotaText) {
    this.rootView = rootView;
    this.innerBox = innerBox;
    this.ivQuotaIcon = ivQuotaIcon;
    this.tvQuotaText = tvQuotaText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutViewQuotaBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A parent is mandatory because the layout's views are added into it; there is no overload
    // without a parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the new views to parent at once, which is why parent, not
    // the returned view, is passed to bind.
    inflater.inflate(R.layout.layout_view_quota, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutViewQuotaBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.innerBox;
      LinearLayout innerBox = ViewBindings.findChildViewById(rootView, id);
      if (innerBox == null) {
        break missingId;
      }

      id = R.id.ivQuotaIcon;
      ImageView ivQuotaIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivQuotaIcon == null) {
        break missingId;
      }

      id = R.id.tvQuotaText;
      TextView tvQuotaText = ViewBindings.findChildViewById(rootView, id);
      if (tvQuotaText == null) {
        break missingId;
      }

      // No cast is needed, since the root stays a plain View.
      return new LayoutViewQuotaBinding(rootView, innerBox, ivQuotaIcon, tvQuotaText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
