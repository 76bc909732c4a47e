/*
 * Binds the fragment_dia_log_rating layout, whose top element is a LinearLayout: bind finds
 * btnDismiss, btnRate and lblNameFile by ID and builds the holder only if all three exist,
 * otherwise throwing with the absent ID's name. inflate feeds its fresh root to bind; bind can
 * also wrap a tree inflated elsewhere.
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

public final class FragmentDiaLogRatingBinding implements ViewBinding {
  /**
   * Returned by getRoot; the cast in bind requires a LinearLayout at the top of the layout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnDismiss;

  @NonNull
  public final AppCompatButton btnRate;

  @NonNull
  public final TextView lblNameFile;

  private FragmentDiaLogRatingBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnDismiss, @NonNull AppCompatButton btnRate,
      @NonNull TextView lblNameFile) {
    this.rootView = rootView;
    this.btnDismiss = btnDismiss;
    this.btnRate = btnRate;
    this.lblNameFile = lblNameFile;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDiaLogRatingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDiaLogRatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The flag passed to the inflater stays false so the layout root is what bind receives.
    View root = inflater.inflate(R.layout.fragment_dia_log_rating, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDiaLogRatingBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the failure message can name the missing view.
    int id;
    // Breaks leave id on the first view not found; with all three present the block returns and
    // the throw is skipped.
    missingId: {
      id = R.id.btnDismiss;
      AppCompatButton btnDismiss = ViewBindings.findChildViewById(rootView, id);
      if (btnDismiss == null) {
        break missingId;
      }

      id = R.id.btnRate;
      AppCompatButton btnRate = ViewBindings.findChildViewById(rootView, id);
      if (btnRate == null) {
        break missingId;
      }

      id = R.id.lblNameFile;
      TextView lblNameFile = ViewBindings.findChildViewById(rootView, id);
      if (lblNameFile == null) {
        break missingId;
      }

      return new FragmentDiaLogRatingBinding((LinearLayout) rootView, btnDismiss, btnRate,
          lblNameFile);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins a fixed prefix with the resource name from getResourceName.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
