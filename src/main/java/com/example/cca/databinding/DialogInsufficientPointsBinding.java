/*
 * Gives the insufficient-points dialog typed access to its buy-points and cancel buttons. inflate
 * creates the layout without attaching it, adds it to parent when asked, and passes the root to
 * bind, which must find both buttons or throw.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;

/**
 * Views of dialog_insufficient_points, rooted at a LinearLayout.
 */
public final class DialogInsufficientPointsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnBuyPoints;

  @NonNull
  public final Button btnCancel;

  private DialogInsufficientPointsBinding(@NonNull LinearLayout rootView, @NonNull Button btnBuyPoints, @NonNull Button btnCancel) {
    this.rootView = rootView;
    this.btnBuyPoints = btnBuyPoints;
    this.btnCancel = btnCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInsufficientPointsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInsufficientPointsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, since the root is added by hand after
    // inflation.
    View root = inflater.inflate(R.layout.dialog_insufficient_points, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInsufficientPointsBinding bind(@NonNull View rootView) {
    // The labelled block resolves the buttons in order, buy first and cancel second. Any null
    // lookup jumps past the constructor with id still naming that view, so the exception below
    // reports the first missing one, for example btnBuyPoints when both are absent.
    int id;
    missingId: {
      id = R.id.btnBuyPoints;
      Button btnBuyPoints = ViewBindings.findChildViewById(rootView, id);
      if (btnBuyPoints == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      return new DialogInsufficientPointsBinding((LinearLayout) rootView, btnBuyPoints, btnCancel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
