/*
 * Binds a bottom-sheet layout whose LinearLayout root holds a progress bar and a list for lens
 * prompts. inflate inflates the layout without attaching and hands the root to bind. bind looks up
 * both children by id, throws with the resource name of the first missing one, and otherwise wraps
 * them in a binding whose fields never change.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;

public final class BottomSheetAiLensBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvLensPrompts;

  private BottomSheetAiLensBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView rvLensPrompts) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.rvLensPrompts = rvLensPrompts;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetAiLensBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetAiLensBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so parent only supplies layout parameters. Passing
    // attachToParent true needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.bottom_sheet_ai_lens, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetAiLensBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checked before rvLensPrompts, so if both are absent the error names progressBar.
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

      // The root is cast only after both children are found. A root that is not a LinearLayout
      // throws ClassCastException here.
      return new BottomSheetAiLensBinding((LinearLayout) rootView, progressBar, rvLensPrompts);
    }
    // Turns the id left by the failed lookup into its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
