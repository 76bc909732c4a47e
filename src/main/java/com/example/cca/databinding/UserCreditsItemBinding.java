/*
 * Holds direct references to the two text labels of an inflated credits item, so callers avoid
 * repeated view lookups. Both inflate overloads end in bind, which can also be called on a view
 * inflated elsewhere. bind resolves each required child by ID in a fixed order and fails fast if
 * any child is absent.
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
import com.google.android.material.textview.MaterialTextView;

/**
 * Binding for the {@code user_credits_item} layout.
 */
public final class UserCreditsItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialTextView lblDescription;

  @NonNull
  public final MaterialTextView lblPoints;

  private UserCreditsItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialTextView lblDescription, @NonNull MaterialTextView lblPoints) {
    this.rootView = rootView;
    this.lblDescription = lblDescription;
    this.lblPoints = lblPoints;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserCreditsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserCreditsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params suited to it. Attaching happens in
    // addView below, which throws when attachToParent is true but parent is null.
    View root = inflater.inflate(R.layout.user_credits_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserCreditsItemBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out with id still set to the ID just tried, so the message below
    // names the first missing view.
    missingId: {
      id = R.id.lblDescription;
      MaterialTextView lblDescription = ViewBindings.findChildViewById(rootView, id);
      if (lblDescription == null) {
        break missingId;
      }

      id = R.id.lblPoints;
      MaterialTextView lblPoints = ViewBindings.findChildViewById(rootView, id);
      if (lblPoints == null) {
        break missingId;
      }

      return new UserCreditsItemBinding((ConstraintLayout) rootView, lblDescription, lblPoints);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
