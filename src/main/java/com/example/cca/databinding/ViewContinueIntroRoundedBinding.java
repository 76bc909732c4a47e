/*
 * Binds the view_continue_intro_rounded layout: a LinearLayout root holding a continue button, a
 * terms label, a ShimmerFrameLayout and a DotsIndicator from a third-party library. inflate
 * creates the root detached, attaches it only on request, and passes it to bind. bind looks up the
 * four children by id in a fixed order and builds the holder only when every one is found.
 * Otherwise it throws a NullPointerException naming the first absent id.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

public final class ViewContinueIntroRoundedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnContinue;

  @NonNull
  public final TextView lblTermPolicy;

  /**
   * A child view under the root, not the root itself, so its shimmer can be handled apart from the
   * rest of the layout.
   */
  @NonNull
  public final ShimmerFrameLayout shimmerButton;

  /**
   * Typed as the library's DotsIndicator, so the view under this id must be that class or a
   * subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final DotsIndicator viewPagerDot;

  private ViewContinueIntroRoundedBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnContinue, @NonNull TextView lblTermPolicy,
      @NonNull ShimmerFrameLayout shimmerButton, @NonNull DotsIndicator viewPagerDot) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.lblTermPolicy = lblTermPolicy;
    this.shimmerButton = shimmerButton;
    this.viewPagerDot = viewPagerDot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewContinueIntroRoundedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewContinueIntroRoundedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching while a non-null parent still supplies layout
    // params; attachToParent true with a null parent throws in addView.
    View root = inflater.inflate(R.layout.view_continue_intro_rounded, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewContinueIntroRoundedBinding bind(@NonNull View rootView) {
    // id is set before each lookup so the failure path can report it. With both btnContinue and
    // viewPagerDot missing, only btnContinue's name appears.
    int id;
    missingId: {
      id = R.id.btnContinue;
      AppCompatButton btnContinue = ViewBindings.findChildViewById(rootView, id);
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

      // The root cast comes last, so a missing child is reported before a wrong root type would
      // be.
      return new ViewContinueIntroRoundedBinding((LinearLayout) rootView, btnContinue, lblTermPolicy,
          shimmerButton, viewPagerDot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
