/*
 * Binds the popup_login_required layout, a ConstraintLayout root with eight required descendants:
 * two Buttons (btnBack and btnLogin), a LinearLayout (layoutFeatures), four TextViews (tvLoginTo,
 * tvSignUp, tvSubscribed and tvTitle) and a LottieAnimationView (viewLottie). Either inflate
 * overload creates the tree and passes it to bind. bind resolves every id before constructing the
 * holder, so a returned binding has all eight fields set. If any id is absent, bind throws a
 * NullPointerException naming it, and no partial binding exists.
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

import com.airbnb.lottie.LottieAnimationView;
import com.example.cca.R;

public final class PopupLoginRequiredBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnBack;

  @NonNull
  public final Button btnLogin;

  /**
   * This field is a container view rather than a control. Anything the caller adds to it or reads
   * from it goes through this LinearLayout.
   */
  @NonNull
  public final LinearLayout layoutFeatures;

  @NonNull
  public final TextView tvLoginTo;

  @NonNull
  public final TextView tvSignUp;

  @NonNull
  public final TextView tvSubscribed;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final LottieAnimationView viewLottie;

  private PopupLoginRequiredBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnBack,
      @NonNull Button btnLogin, @NonNull LinearLayout layoutFeatures, @NonNull TextView tvLoginTo,
      @NonNull TextView tvSignUp, @NonNull TextView tvSubscribed, @NonNull TextView tvTitle,
      @NonNull LottieAnimationView viewLottie) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnLogin = btnLogin;
    this.layoutFeatures = layoutFeatures;
    this.tvLoginTo = tvLoginTo;
    this.tvSignUp = tvSignUp;
    this.tvSubscribed = tvSubscribed;
    this.tvTitle = tvTitle;
    this.viewLottie = viewLottie;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout root; all eight public fields are views inside it.
    return rootView;
  }

  @NonNull
  public static PopupLoginRequiredBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload passes a null parent and no attaching, so the caller decides where the root
    // goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupLoginRequiredBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps root as this layout's top view, even when a parent
    // is given. The parent then only shapes the layout params, and attaching happens through the
    // explicit addView.
    View root = inflater.inflate(R.layout.popup_login_required, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupLoginRequiredBinding bind(@NonNull View rootView) {
    int id;
    // The eight lookups run in declaration order, from btnBack to viewLottie. If tvSignUp and
    // viewLottie were both absent, the block would stop at tvSignUp and report only that id.
    missingId: {
      id = R.id.btnBack;
      Button btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnLogin;
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.layoutFeatures;
      LinearLayout layoutFeatures = ViewBindings.findChildViewById(rootView, id);
      if (layoutFeatures == null) {
        break missingId;
      }

      id = R.id.tvLoginTo;
      TextView tvLoginTo = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginTo == null) {
        break missingId;
      }

      id = R.id.tvSignUp;
      TextView tvSignUp = ViewBindings.findChildViewById(rootView, id);
      if (tvSignUp == null) {
        break missingId;
      }

      id = R.id.tvSubscribed;
      TextView tvSubscribed = ViewBindings.findChildViewById(rootView, id);
      if (tvSubscribed == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.viewLottie;
      LottieAnimationView viewLottie = ViewBindings.findChildViewById(rootView, id);
      if (viewLottie == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new PopupLoginRequiredBinding((ConstraintLayout) rootView, btnBack, btnLogin,
          layoutFeatures, tvLoginTo, tvSignUp, tvSubscribed, tvTitle, viewLottie);
    }
    // The resource name of the id that failed goes into the message, so the exception identifies
    // the view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
