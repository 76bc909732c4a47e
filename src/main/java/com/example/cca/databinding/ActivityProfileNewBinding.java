/*
 * Gives typed access to the views of the activity_profile_new layout: a ConstraintLayout root
 * holding back, done and sign-out buttons, avatar and camera images, name and email views, a
 * TextInputLayout and two LinearLayouts. inflate passes the new root to bind, which looks up the
 * ten required children in field order. It builds the binding only when all are found, and
 * otherwise throws naming the first missing id. Instances hold only the final references set by
 * the private constructor.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textfield.TextInputLayout;

public final class ActivityProfileNewBinding implements ViewBinding {
  /**
   * Same object as main; bind passes the one root view into both parameters.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnBack;

  @NonNull
  public final Button btnDone;

  @NonNull
  public final Button btnSignOut;

  @NonNull
  public final ShapeableImageView imgAvatar;

  @NonNull
  public final ShapeableImageView imgCamera;

  @NonNull
  public final Button lblEmail;

  @NonNull
  public final TextView lblFullName;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final TextInputLayout txtFullName;

  @NonNull
  public final LinearLayout viewContainer;

  private ActivityProfileNewBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnBack,
      @NonNull Button btnDone, @NonNull Button btnSignOut, @NonNull ShapeableImageView imgAvatar,
      @NonNull ShapeableImageView imgCamera, @NonNull Button lblEmail,
      @NonNull TextView lblFullName, @NonNull LinearLayout linearLayout,
      @NonNull ConstraintLayout main, @NonNull TextInputLayout txtFullName,
      @NonNull LinearLayout viewContainer) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnDone = btnDone;
    this.btnSignOut = btnSignOut;
    this.imgAvatar = imgAvatar;
    this.imgCamera = imgCamera;
    this.lblEmail = lblEmail;
    this.lblFullName = lblFullName;
    this.linearLayout = linearLayout;
    this.main = main;
    this.txtFullName = txtFullName;
    this.viewContainer = viewContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProfileNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root is inflated on its own and the caller
    // adds it to a window or container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProfileNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, is used only for layout params; attaching happens separately below, so
    // parent must be non-null when attachToParent is true, since addView is called on it.
    View root = inflater.inflate(R.layout.activity_profile_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProfileNewBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, so after a break it names the view that was not found; for
    // example, with every view present except imgCamera, control leaves here with id equal to
    // R.id.imgCamera.
    missingId: {
      id = R.id.btnBack;
      Button btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnDone;
      Button btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.btnSignOut;
      Button btnSignOut = ViewBindings.findChildViewById(rootView, id);
      if (btnSignOut == null) {
        break missingId;
      }

      id = R.id.imgAvatar;
      ShapeableImageView imgAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatar == null) {
        break missingId;
      }

      id = R.id.imgCamera;
      ShapeableImageView imgCamera = ViewBindings.findChildViewById(rootView, id);
      if (imgCamera == null) {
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

      // The root is cast rather than searched for, so the layout's root must be a ConstraintLayout
      // or this throws ClassCastException.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.txtFullName;
      TextInputLayout txtFullName = ViewBindings.findChildViewById(rootView, id);
      if (txtFullName == null) {
        break missingId;
      }

      // The lookup uses the view_container resource id, although the field it fills is named
      // viewContainer.
      id = R.id.view_container;
      LinearLayout viewContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewContainer == null) {
        break missingId;
      }

      return new ActivityProfileNewBinding((ConstraintLayout) rootView, btnBack, btnDone,
          btnSignOut, imgAvatar, imgCamera, lblEmail, lblFullName, linearLayout, main, txtFullName,
          viewContainer);
    }
    // getResourceName gives the full package:type/entry name, so the imgCamera case above produces
    // a message ending in id/imgCamera.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
