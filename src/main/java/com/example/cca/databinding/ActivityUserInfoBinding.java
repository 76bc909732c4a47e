/*
 * Binds the activity_user_info layout to typed fields: inflate builds the view tree and passes its
 * root to bind, which looks up nine child views by ID and builds the holder only if all are found.
 * The root is then reached through getRoot and each child through a public final field, with no
 * further lookups. A layout lacking any of the IDs makes bind throw, naming the first absent one,
 * so layout and class have to change together.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputLayout;

public final class ActivityUserInfoBinding implements ViewBinding {
  /**
   * Top of the inflated tree, returned by getRoot; bind casts to ConstraintLayout, so the layout's
   * top element must be one or a subclass.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final Button btnDone;

  @NonNull
  public final MaterialCardView btnSignOut;

  @NonNull
  public final ImageView imgAvatar;

  /**
   * Typed as Button, so the element with this ID must be a Button; a different view class would
   * fail with ClassCastException at its assignment in bind.
   */
  @NonNull
  public final Button lblEmail;

  @NonNull
  public final TextView lblFullName;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextInputLayout txtFullName;

  @NonNull
  public final MaterialCardView viewCamera;

  private ActivityUserInfoBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton btnBack,
      @NonNull Button btnDone, @NonNull MaterialCardView btnSignOut, @NonNull ImageView imgAvatar,
      @NonNull Button lblEmail, @NonNull TextView lblFullName, @NonNull LinearLayout linearLayout,
      @NonNull TextInputLayout txtFullName, @NonNull MaterialCardView viewCamera) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnDone = btnDone;
    this.btnSignOut = btnSignOut;
    this.imgAvatar = imgAvatar;
    this.lblEmail = lblEmail;
    this.lblFullName = lblFullName;
    this.linearLayout = linearLayout;
    this.txtFullName = txtFullName;
    this.viewCamera = viewCamera;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root keeps no container layout params and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so the call returns the layout root itself; a given parent
    // still supplies the root's layout params.
    View root = inflater.inflate(R.layout.activity_user_info, parent, false);
    // Attaching happens here instead, which requires parent to be non-null whenever attachToParent
    // is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserInfoBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the failure message can name the missing view.
    int id;
    // A null lookup breaks out with id still holding the ID just tried; lookups run in field
    // order, so only the first absent view is reported.
    missingId: {
      id = R.id.btnBack;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnDone;
      Button btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.btnSignOut;
      MaterialCardView btnSignOut = ViewBindings.findChildViewById(rootView, id);
      if (btnSignOut == null) {
        break missingId;
      }

      id = R.id.imgAvatar;
      ImageView imgAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatar == null) {
        break missingId;
      }

      id = R.id.lblEmail;
      Button lblEmail = ViewBindings.findChildViewById(rootView, id);
      if (lblEmail == null) {
        break missingId;
      }

      id = R.id.lblFullName;
      TextView lblFullName = ViewBindings.findChildViewById(rootView, id);
      if (lblFullName == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.txtFullName;
      TextInputLayout txtFullName = ViewBindings.findChildViewById(rootView, id);
      if (txtFullName == null) {
        break missingId;
      }

      id = R.id.viewCamera;
      MaterialCardView viewCamera = ViewBindings.findChildViewById(rootView, id);
      if (viewCamera == null) {
        break missingId;
      }

      return new ActivityUserInfoBinding((ConstraintLayout) rootView, btnBack, btnDone, btnSignOut,
          imgAvatar, lblEmail, lblFullName, linearLayout, txtFullName, viewCamera);
    }
    // getResourceName gives the package:type/entry form, so a missing avatar would read
    // com.example.cca:id/imgAvatar.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so callers need no try block; a mismatched layout fails on its first bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
