/*
 * Binds the activity_intro layout, whose ConstraintLayout root holds two included sub-layouts
 * rather than plain widgets. bind finds the root of each include by id and hands it to that
 * sub-layout's own binding class, so callers reach the inner views through viewIntro and
 * viewIntroOld. The first id that is not found ends bind with a NullPointerException that names
 * it.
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

public final class ActivityIntroBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewIntroBinding viewIntro;

  @NonNull
  public final ViewIntroOldBinding viewIntroOld;

  private ActivityIntroBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewIntroBinding viewIntro, @NonNull ViewIntroOldBinding viewIntroOld) {
    this.rootView = rootView;
    this.viewIntro = viewIntro;
    this.viewIntroOld = viewIntroOld;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIntroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only so the root gets suitable LayoutParams; attaching happens below, which
    // keeps the inflated root as the value given to bind.
    View root = inflater.inflate(R.layout.activity_intro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIntroBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.viewIntro;
      View viewIntro = ViewBindings.findChildViewById(rootView, id);
      if (viewIntro == null) {
        break missingId;
      }
      // The nested binding is built from the found view itself, so the id must sit on the root of
      // the included layout; viewIntroOld is not searched until this nested bind has returned.
      ViewIntroBinding binding_viewIntro = ViewIntroBinding.bind(viewIntro);

      id = R.id.viewIntroOld;
      View viewIntroOld = ViewBindings.findChildViewById(rootView, id);
      if (viewIntroOld == null) {
        break missingId;
      }
      ViewIntroOldBinding binding_viewIntroOld = ViewIntroOldBinding.bind(viewIntroOld);

      return new ActivityIntroBinding((ConstraintLayout) rootView, binding_viewIntro,
          binding_viewIntroOld);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
