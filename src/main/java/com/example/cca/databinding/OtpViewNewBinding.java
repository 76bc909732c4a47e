/*
 * Binds R.layout.otp_view_new, a ConstraintLayout holding a verify Button, four TextViews, a
 * LinearLayout and an OtpTextView. inflate builds the tree and passes the root to bind, which
 * looks up the seven children by id from btnVerify to viewOTP. Either every field is filled and a
 * binding is returned, or a NullPointerException names the first id not found, so callers never
 * see a partly bound instance.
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

import in.aabhasjindal.otptextview.OtpTextView;

public final class OtpViewNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnVerify;

  @NonNull
  public final TextView lblError;

  @NonNull
  public final TextView lblSendCodeAgain;

  @NonNull
  public final TextView lblSendEmail;

  @NonNull
  public final TextView lblTimer;

  @NonNull
  public final LinearLayout viewContainer;

  @NonNull
  public final OtpTextView viewOTP;

  /**
   * Private so instances only come from bind after all seven lookups succeed.
   */
  private OtpViewNewBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnVerify,
      @NonNull TextView lblError, @NonNull TextView lblSendCodeAgain,
      @NonNull TextView lblSendEmail, @NonNull TextView lblTimer,
      @NonNull LinearLayout viewContainer, @NonNull OtpTextView viewOTP) {
    this.rootView = rootView;
    this.btnVerify = btnVerify;
    this.lblError = lblError;
    this.lblSendCodeAgain = lblSendCodeAgain;
    this.lblSendEmail = lblSendEmail;
    this.lblTimer = lblTimer;
    this.viewContainer = viewContainer;
    this.viewOTP = viewOTP;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OtpViewNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OtpViewNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent lends layout params to the root; attaching happens only below, and a true flag with a
    // null parent throws on addView.
    View root = inflater.inflate(R.layout.otp_view_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OtpViewNewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message names the missing view.
    int id;
    missingId: {
      id = R.id.btnVerify;
      Button btnVerify = ViewBindings.findChildViewById(rootView, id);
      if (btnVerify == null) {
        break missingId;
      }

      id = R.id.lblError;
      TextView lblError = ViewBindings.findChildViewById(rootView, id);
      if (lblError == null) {
        break missingId;
      }

      id = R.id.lblSendCodeAgain;
      TextView lblSendCodeAgain = ViewBindings.findChildViewById(rootView, id);
      if (lblSendCodeAgain == null) {
        break missingId;
      }

      id = R.id.lblSendEmail;
      TextView lblSendEmail = ViewBindings.findChildViewById(rootView, id);
      if (lblSendEmail == null) {
        break missingId;
      }

      id = R.id.lblTimer;
      TextView lblTimer = ViewBindings.findChildViewById(rootView, id);
      if (lblTimer == null) {
        break missingId;
      }

      id = R.id.viewContainer;
      // This viewContainer is a child LinearLayout found by id, not the root.
      LinearLayout viewContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewContainer == null) {
        break missingId;
      }

      id = R.id.viewOTP;
      // The lookup is generic, so the OtpTextView type comes from this declaration; a view of
      // another type with this id fails with ClassCastException on assignment.
      OtpTextView viewOTP = ViewBindings.findChildViewById(rootView, id);
      if (viewOTP == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the top view is not a ConstraintLayout.
      return new OtpViewNewBinding((ConstraintLayout) rootView, btnVerify, lblError,
          lblSendCodeAgain, lblSendEmail, lblTimer, viewContainer, viewOTP);
    }
    // id names the failed lookup: with lblTimer absent, the message names lblTimer, and
    // viewContainer and viewOTP are not searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
