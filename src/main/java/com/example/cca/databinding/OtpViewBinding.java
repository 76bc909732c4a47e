/*
 * Binds the otp_view layout's eight required views to typed fields, among them an OtpTextView from
 * an external library. Both inflate overloads inflate the layout and hand the root to bind. bind
 * checks the ids in a fixed order: btnBack, btnVerify, lblError, lblSendCodeAgain, lblSendEmail,
 * lblTimer, viewContainer, viewOTP. Only when every one is found does it cast the root to
 * ConstraintLayout and build the holder, whose fields are final. The first absent id in that order
 * aborts the lookup, and that id's name goes into the exception.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;

import in.aabhasjindal.otptextview.OtpTextView;

public final class OtpViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnBack;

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

  private OtpViewBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton btnBack,
      @NonNull Button btnVerify, @NonNull TextView lblError, @NonNull TextView lblSendCodeAgain,
      @NonNull TextView lblSendEmail, @NonNull TextView lblTimer,
      @NonNull LinearLayout viewContainer, @NonNull OtpTextView viewOTP) {
    this.rootView = rootView;
    this.btnBack = btnBack;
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
  public static OtpViewBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root with no layout params built from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OtpViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent, when given, supplies layout params only; attach is false so the explicit add
    // below controls insertion.
    View root = inflater.inflate(R.layout.otp_view, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OtpViewBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      // The order of the eight lookups decides which id is reported: with lblError and viewOTP
      // both missing, lblError is named because it is checked third.
      id = R.id.btnBack;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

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
      LinearLayout viewContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewContainer == null) {
        break missingId;
      }

      id = R.id.viewOTP;
      // The lookup result is cast to OtpTextView on assignment, so a view with this id that is not
      // an OtpTextView throws ClassCastException rather than reaching the null check.
      OtpTextView viewOTP = ViewBindings.findChildViewById(rootView, id);
      if (viewOTP == null) {
        break missingId;
      }

      // The cast requires otp_view's root to be a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new OtpViewBinding((ConstraintLayout) rootView, btnBack, btnVerify, lblError,
          lblSendCodeAgain, lblSendEmail, lblTimer, viewContainer, viewOTP);
    }
    // id holds the id of the lookup that failed, since each step assigns id before searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
