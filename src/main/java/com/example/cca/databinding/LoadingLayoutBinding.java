/*
 * Binds R.layout.loading_layout, a FrameLayout holding a cancel Button, a description TextView and
 * a LottieAnimationView. inflate builds the tree and passes its root to bind, which looks up the
 * three children by id in the order btnCancel, txtDescription, viewLottie. bind returns a binding
 * only when all three exist; otherwise it throws a NullPointerException naming the first absent
 * id.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.example.cca.R;

public final class LoadingLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final TextView txtDescription;

  @NonNull
  public final LottieAnimationView viewLottie;

  private LoadingLayoutBinding(@NonNull FrameLayout rootView, @NonNull Button btnCancel,
      @NonNull TextView txtDescription, @NonNull LottieAnimationView viewLottie) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.txtDescription = txtDescription;
    this.viewLottie = viewLottie;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params; attaching follows the flag, so a true flag needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.loading_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message names the missing view.
    int id;
    missingId: {
      id = R.id.btnCancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.txtDescription;
      TextView txtDescription = ViewBindings.findChildViewById(rootView, id);
      if (txtDescription == null) {
        break missingId;
      }

      id = R.id.viewLottie;
      LottieAnimationView viewLottie = ViewBindings.findChildViewById(rootView, id);
      if (viewLottie == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the top view is not a FrameLayout.
      return new LoadingLayoutBinding((FrameLayout) rootView, btnCancel, txtDescription, viewLottie);
    }
    // Reached only via break; if txtDescription is absent, id is R.id.txtDescription and
    // viewLottie is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
