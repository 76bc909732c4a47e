/*
 * Gives typed access to the views of the activity_settings layout, so callers can reach them
 * without looking each one up again. An instance comes from inflate or from bind. inflate builds
 * the tree from R.layout.activity_settings and passes the new root to bind, while calling bind
 * directly uses a root that was already inflated. bind looks up twenty-one child ids in a fixed
 * order and throws a NullPointerException naming the first id it cannot find. If all are found, it
 * hands the root and the views to the private constructor, so every field is set exactly once and
 * is never null.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;
import com.google.android.material.card.MaterialCardView;

public final class ActivitySettingsBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot. It is stored as a ConstraintLayout because bind
   * casts the root it was given to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final CardView btnFeedback;

  /**
   * Typed as MaterialCardView rather than CardView, like viewAccount and viewCamera. The view
   * under this id must therefore be a MaterialCardView or a subclass, or the assignment in bind
   * fails.
   */
  @NonNull
  public final MaterialCardView btnPremium;

  @NonNull
  public final CardView btnPrivacy;

  @NonNull
  public final CardView btnRate;

  @NonNull
  public final CardView btnShare;

  @NonNull
  public final CardView btnTerm;

  @NonNull
  public final CardView btnTheme;

  @NonNull
  public final CardView btnVoiceAssistant;

  @NonNull
  public final ImageView imgAvatar;

  @NonNull
  public final TextView lblEmail;

  @NonNull
  public final TextView lblHeaderMoreApp;

  @NonNull
  public final TextView lblStatus;

  @NonNull
  public final TextView lblUserName;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView txtVersionCode;

  /**
   * Declared as a plain View, so a widget of any class under R.id.view satisfies bind.
   */
  @NonNull
  public final View view;

  @NonNull
  public final MaterialCardView viewAccount;

  @NonNull
  public final MaterialCardView viewCamera;

  @NonNull
  public final LinearLayout viewContainer;

  @NonNull
  public final LinearLayout viewMoreApp;

  /**
   * Private, so bind is the only caller. It stores each argument unchanged and checks nothing
   * itself, because bind has already turned away any missing view.
   */
  private ActivitySettingsBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton btnBack,
      @NonNull CardView btnFeedback, @NonNull MaterialCardView btnPremium,
      @NonNull CardView btnPrivacy, @NonNull CardView btnRate, @NonNull CardView btnShare,
      @NonNull CardView btnTerm, @NonNull CardView btnTheme, @NonNull CardView btnVoiceAssistant,
      @NonNull ImageView imgAvatar, @NonNull TextView lblEmail, @NonNull TextView lblHeaderMoreApp,
      @NonNull TextView lblStatus, @NonNull TextView lblUserName, @NonNull LinearLayout linearLayout,
      @NonNull TextView txtVersionCode, @NonNull View view, @NonNull MaterialCardView viewAccount,
      @NonNull MaterialCardView viewCamera, @NonNull LinearLayout viewContainer,
      @NonNull LinearLayout viewMoreApp) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnFeedback = btnFeedback;
    this.btnPremium = btnPremium;
    this.btnPrivacy = btnPrivacy;
    this.btnRate = btnRate;
    this.btnShare = btnShare;
    this.btnTerm = btnTerm;
    this.btnTheme = btnTheme;
    this.btnVoiceAssistant = btnVoiceAssistant;
    this.imgAvatar = imgAvatar;
    this.lblEmail = lblEmail;
    this.lblHeaderMoreApp = lblHeaderMoreApp;
    this.lblStatus = lblStatus;
    this.lblUserName = lblUserName;
    this.linearLayout = linearLayout;
    this.txtVersionCode = txtVersionCode;
    this.view = view;
    this.viewAccount = viewAccount;
    this.viewCamera = viewCamera;
    this.viewContainer = viewContainer;
    this.viewMoreApp = viewMoreApp;
  }

  /**
   * Returns the exact root passed to bind, the top of the tree that holds every other field.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false). With no parent, the inflater has no container to build
   * layout params from, so the root's own layout attributes are not applied when it is inflated.
   */
  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false even when attaching makes the inflater return the layout's own root instead of
    // parent, and that root is what bind needs. parent, when given, still supplies the layout
    // params.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts a root inflated anywhere. The root must be a ConstraintLayout, but that cast is
   * checked only after every child lookup has succeeded.
   */
  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // Breaks out of missingId with the id of the first view not found.
    int id;
    missingId: {
      id = R.id.btnBack;
      // findChildViewById searches below rootView and never matches rootView itself. The result is
      // cast to ImageButton on assignment, so a view of another class under this id throws
      // ClassCastException instead of taking the missing-id path.
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnFeedback;
      CardView btnFeedback = ViewBindings.findChildViewById(rootView, id);
      if (btnFeedback == null) {
        break missingId;
      }

      id = R.id.btnPremium;
      MaterialCardView btnPremium = ViewBindings.findChildViewById(rootView, id);
      if (btnPremium == null) {
        break missingId;
      }

      id = R.id.btnPrivacy;
      CardView btnPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (btnPrivacy == null) {
        break missingId;
      }

      id = R.id.btnRate;
      CardView btnRate = ViewBindings.findChildViewById(rootView, id);
      if (btnRate == null) {
        break missingId;
      }

      id = R.id.btnShare;
      CardView btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.btnTerm;
      CardView btnTerm = ViewBindings.findChildViewById(rootView, id);
      if (btnTerm == null) {
        break missingId;
      }

      id = R.id.btnTheme;
      CardView btnTheme = ViewBindings.findChildViewById(rootView, id);
      if (btnTheme == null) {
        break missingId;
      }

      id = R.id.btnVoiceAssistant;
      CardView btnVoiceAssistant = ViewBindings.findChildViewById(rootView, id);
      if (btnVoiceAssistant == null) {
        break missingId;
      }

      id = R.id.imgAvatar;
      ImageView imgAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatar == null) {
        break missingId;
      }

      id = R.id.lblEmail;
      TextView lblEmail = ViewBindings.findChildViewById(rootView, id);
      if (lblEmail == null) {
        break missingId;
      }

      id = R.id.lblHeaderMoreApp;
      TextView lblHeaderMoreApp = ViewBindings.findChildViewById(rootView, id);
      if (lblHeaderMoreApp == null) {
        break missingId;
      }

      id = R.id.lblStatus;
      TextView lblStatus = ViewBindings.findChildViewById(rootView, id);
      if (lblStatus == null) {
        break missingId;
      }

      id = R.id.lblUserName;
      TextView lblUserName = ViewBindings.findChildViewById(rootView, id);
      if (lblUserName == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.txtVersionCode;
      TextView txtVersionCode = ViewBindings.findChildViewById(rootView, id);
      if (txtVersionCode == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.viewAccount;
      MaterialCardView viewAccount = ViewBindings.findChildViewById(rootView, id);
      if (viewAccount == null) {
        break missingId;
      }

      id = R.id.viewCamera;
      MaterialCardView viewCamera = ViewBindings.findChildViewById(rootView, id);
      if (viewCamera == null) {
        break missingId;
      }

      id = R.id.viewContainer;
      LinearLayout viewContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewContainer == null) {
        break missingId;
      }

      id = R.id.viewMoreApp;
      LinearLayout viewMoreApp = ViewBindings.findChildViewById(rootView, id);
      if (viewMoreApp == null) {
        break missingId;
      }

      // Reached only when all twenty-one lookups returned a view.
      return new ActivitySettingsBinding((ConstraintLayout) rootView, btnBack, btnFeedback,
          btnPremium, btnPrivacy, btnRate, btnShare, btnTerm, btnTheme, btnVoiceAssistant,
          imgAvatar, lblEmail, lblHeaderMoreApp, lblStatus, lblUserName, linearLayout,
          txtVersionCode, view, viewAccount, viewCamera, viewContainer, viewMoreApp);
    }
    // id still holds the first id whose lookup came back null. For example, if btnBack is found
    // but btnFeedback is not, id is R.id.btnFeedback, and the message ends with a
    // package:type/entry name ending in id/btnFeedback.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so a caller never receives a binding with some fields left
    // unset.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
