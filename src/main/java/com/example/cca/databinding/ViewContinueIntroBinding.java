/*
 * Binds the continue section of an intro screen: a button, a terms label, a shimmer container and
 * a pager dots indicator, all inside a LinearLayout root. inflate and bind form one chain, and
 * bind checks four IDs in the order the fields are declared. It returns a binding only when every
 * ID resolves. Any missing view aborts binding with a NullPointerException carrying that view's
 * resource name, rather than returning a partial binding.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

/**
 * Binding for the {@code view_continue_intro} layout.
 */
public final class ViewContinueIntroBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnContinue;

  @NonNull
  public final TextView lblTermPolicy;

  @NonNull
  public final ShimmerFrameLayout shimmerButton;

  @NonNull
  public final DotsIndicator viewPagerDot;

  private ViewContinueIntroBinding(@NonNull LinearLayout rootView, @NonNull Button btnContinue,
      @NonNull TextView lblTermPolicy, @NonNull ShimmerFrameLayout shimmerButton,
      @NonNull DotsIndicator viewPagerDot) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.lblTermPolicy = lblTermPolicy;
    this.shimmerButton = shimmerButton;
    this.viewPagerDot = viewPagerDot;
  }

  /**
   * Returns the LinearLayout type rather than plain View, so callers can use layout methods
   * without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewContinueIntroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewContinueIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_continue_intro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewContinueIntroBinding bind(@NonNull View rootView) {
    int id;
    // With four lookups, the break can come from any of them. If only viewPagerDot is missing, the
    // first three succeed and id ends as R.id.viewPagerDot.
    missingId: {
      id = R.id.btnContinue;
      Button btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.lblTermPolicy;
      TextView lblTermPolicy = ViewBindings.findChildViewById(rootView, id);
      if (lblTermPolicy == null) {
        break missingId;
      }

      id = R.id.shimmerButton;
      ShimmerFrameLayout shimmerButton = ViewBindings.findChildViewById(rootView, id);
      if (shimmerButton == null) {
        break missingId;
      }

      id = R.id.viewPagerDot;
      DotsIndicator viewPagerDot = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerDot == null) {
        break missingId;
      }

      // Casting to LinearLayout fails with ClassCastException if bind is given a view whose type
      // does not match the layout root.
      return new ViewContinueIntroBinding((LinearLayout) rootView, btnContinue, lblTermPolicy,
          shimmerButton, viewPagerDot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
