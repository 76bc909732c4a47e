/*
 * Gives typed access to the views of the activity_force_update layout, whose root is a ScrollView
 * rather than a ConstraintLayout. inflate builds the tree and passes the root to bind, which finds
 * five children by ID and throws on the first one missing. With no main field, the ScrollView is
 * reached only through getRoot().
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.example.cca.R;

public final class ActivityForceUpdateBinding implements ViewBinding {
  /**
   * The ScrollView root returned by getRoot; bind casts the root to this type.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Declared as TextView, so it exposes TextView members only.
   */
  @NonNull
  public final TextView btnUpdate;

  /**
   * A LottieAnimationView found by ID like the text views; bind throws if the layout lacks it.
   */
  @NonNull
  public final LottieAnimationView lottieAnimation;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvVersion;

  private ActivityForceUpdateBinding(@NonNull ScrollView rootView, @NonNull TextView btnUpdate,
      @NonNull LottieAnimationView lottieAnimation, @NonNull TextView tvDescription,
      @NonNull TextView tvTitle, @NonNull TextView tvVersion) {
    this.rootView = rootView;
    this.btnUpdate = btnUpdate;
    this.lottieAnimation = lottieAnimation;
    this.tvDescription = tvDescription;
    this.tvTitle = tvTitle;
    this.tvVersion = tvVersion;
  }

  /**
   * Narrows the return type to ScrollView.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityForceUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForceUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent is required when attachToParent is true, since addView is then called on
    // it.
    View root = inflater.inflate(R.layout.activity_force_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityForceUpdateBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // A break leaves id set to the ID that failed; only a complete set of lookups reaches the
    // return.
    missingId: {
      id = R.id.btnUpdate;
      TextView btnUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdate == null) {
        break missingId;
      }

      id = R.id.lottieAnimation;
      LottieAnimationView lottieAnimation = ViewBindings.findChildViewById(rootView, id);
      if (lottieAnimation == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvVersion;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      // A root that is not a ScrollView throws ClassCastException here, after all five children
      // were found.
      return new ActivityForceUpdateBinding((ScrollView) rootView, btnUpdate, lottieAnimation,
          tvDescription, tvTitle, tvVersion);
    }
    // Example: a layout without tvVersion passes four lookups, then reports R.id.tvVersion by its
    // full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
