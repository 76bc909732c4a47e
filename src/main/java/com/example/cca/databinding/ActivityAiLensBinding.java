/*
 * Binds the activity_ai_lens layout to typed fields: a Button, a LinearLayout, two TextViews, a
 * ProgressBar, a RecyclerView, and the root ConstraintLayout, which is held twice, as rootView and
 * as main. inflate builds the view tree and hands it to bind. bind resolves the six child views by
 * id and returns an instance only when all of them are present. Otherwise it throws with the
 * resource name of the first missing id.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;

public final class ActivityAiLensBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnBack;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final TextView lblTitle;

  /**
   * Same object as rootView and getRoot(), since bind assigns the root to it rather than searching
   * for a child.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvLensPrompts;

  @NonNull
  public final TextView tvPrompt;

  private ActivityAiLensBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnBack,
      @NonNull LinearLayout headerLayout, @NonNull TextView lblTitle,
      @NonNull ConstraintLayout main, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView rvLensPrompts, @NonNull TextView tvPrompt) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.headerLayout = headerLayout;
    this.lblTitle = lblTitle;
    this.main = main;
    this.progressBar = progressBar;
    this.rvLensPrompts = rvLensPrompts;
    this.tvPrompt = tvPrompt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAiLensBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAiLensBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for LayoutParams and attachment is done by hand, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_ai_lens, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAiLensBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.btnBack;
      Button btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.headerLayout;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.lblTitle;
      TextView lblTitle = ViewBindings.findChildViewById(rootView, id);
      if (lblTitle == null) {
        break missingId;
      }

      // No lookup and no null check here: the root is reused directly, so main can never be the
      // missing view. The cast fails with ClassCastException if the root is not a
      // ConstraintLayout.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rvLensPrompts;
      RecyclerView rvLensPrompts = ViewBindings.findChildViewById(rootView, id);
      if (rvLensPrompts == null) {
        break missingId;
      }

      id = R.id.tvPrompt;
      TextView tvPrompt = ViewBindings.findChildViewById(rootView, id);
      if (tvPrompt == null) {
        break missingId;
      }

      return new ActivityAiLensBinding((ConstraintLayout) rootView, btnBack, headerLayout, lblTitle,
          main, progressBar, rvLensPrompts, tvPrompt);
    }
    // id still holds the last value assigned before the break. For example, it is R.id.progressBar
    // when btnBack, headerLayout and lblTitle were found but progressBar was not, and
    // getResourceName turns that into the readable name put in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
