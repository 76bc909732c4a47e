/*
 * Gives typed access to the views of the activity_discount_yearly30 layout. The single-argument
 * inflate delegates to the three-argument one, which inflates the layout, optionally adds the root
 * to a parent, and then calls bind. bind resolves twenty views under the root by id and treats
 * every one as required, failing fast on the first that is absent. The root itself is stored
 * twice, as the private rootView returned by getRoot and as the public main field. Since all
 * fields are final, a new binding is needed if the view tree is rebuilt.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;

public final class ActivityDiscountYearly30Binding implements ViewBinding {
  /**
   * Backs getRoot(); bind sets it from the same root view it also stores in main.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnBack;

  @NonNull
  public final Button btnContinue;

  @NonNull
  public final Button button10;

  @NonNull
  public final Button button11;

  @NonNull
  public final Button button12;

  @NonNull
  public final Button button13;

  @NonNull
  public final TextView lblDontShowAgain;

  @NonNull
  public final TextView lblPrice;

  @NonNull
  public final TextView lblTitle;

  @NonNull
  public final LinearLayout linearLayout2;

  /**
   * Filled from the root view cast to ConstraintLayout rather than by an id search, so main and
   * getRoot() return one object.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final ScrollView scrollView2;

  @NonNull
  public final ShapeableImageView shapeableImageView;

  @NonNull
  public final TextView txtAutoRenewable;

  @NonNull
  public final TextView txtMonthPrice;

  @NonNull
  public final TextView txtTimerLabel;

  @NonNull
  public final TextView txtlayoutTimer;

  @NonNull
  public final LinearLayout viewButton;

  @NonNull
  public final LinearLayout viewContainer;

  @NonNull
  public final LinearLayout viewContinue;

  /**
   * Arguments arrive in the order bind passes them; since many share the type Button, TextView or
   * LinearLayout, a reordered call would still compile but bind fields to the wrong views.
   */
  private ActivityDiscountYearly30Binding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnBack, @NonNull Button btnContinue, @NonNull Button button10,
      @NonNull Button button11, @NonNull Button button12, @NonNull Button button13,
      @NonNull TextView lblDontShowAgain, @NonNull TextView lblPrice, @NonNull TextView lblTitle,
      @NonNull LinearLayout linearLayout2, @NonNull ConstraintLayout main,
      @NonNull ScrollView scrollView2, @NonNull ShapeableImageView shapeableImageView,
      @NonNull TextView txtAutoRenewable, @NonNull TextView txtMonthPrice,
      @NonNull TextView txtTimerLabel, @NonNull TextView txtlayoutTimer,
      @NonNull LinearLayout viewButton, @NonNull LinearLayout viewContainer,
      @NonNull LinearLayout viewContinue) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnContinue = btnContinue;
    this.button10 = button10;
    this.button11 = button11;
    this.button12 = button12;
    this.button13 = button13;
    this.lblDontShowAgain = lblDontShowAgain;
    this.lblPrice = lblPrice;
    this.lblTitle = lblTitle;
    this.linearLayout2 = linearLayout2;
    this.main = main;
    this.scrollView2 = scrollView2;
    this.shapeableImageView = shapeableImageView;
    this.txtAutoRenewable = txtAutoRenewable;
    this.txtMonthPrice = txtMonthPrice;
    this.txtTimerLabel = txtTimerLabel;
    this.txtlayoutTimer = txtlayoutTimer;
    this.viewButton = viewButton;
    this.viewContainer = viewContainer;
    this.viewContinue = viewContinue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDiscountYearly30Binding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with a null parent and no attaching; the returned
    // root has no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDiscountYearly30Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, even when attachToParent is true, and the root is added
    // by hand below. When a parent is passed, it still supplies layout params. Passing
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_discount_yearly30, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDiscountYearly30Binding bind(@NonNull View rootView) {
    int id;
    // A labeled block: any break skips the return and lands at the throw, with id still naming the
    // view that was not found.
    missingId: {
      id = R.id.btnBack;
      // The result type is inferred from the variable, so if a view with this id exists but is not
      // a MaterialButton, the assignment throws ClassCastException rather than breaking out.
      MaterialButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnContinue;
      Button btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.button10;
      Button button10 = ViewBindings.findChildViewById(rootView, id);
      if (button10 == null) {
        break missingId;
      }

      id = R.id.button11;
      Button button11 = ViewBindings.findChildViewById(rootView, id);
      if (button11 == null) {
        break missingId;
      }

      id = R.id.button12;
      Button button12 = ViewBindings.findChildViewById(rootView, id);
      if (button12 == null) {
        break missingId;
      }

      id = R.id.button13;
      Button button13 = ViewBindings.findChildViewById(rootView, id);
      if (button13 == null) {
        break missingId;
      }

      id = R.id.lblDontShowAgain;
      TextView lblDontShowAgain = ViewBindings.findChildViewById(rootView, id);
      if (lblDontShowAgain == null) {
        break missingId;
      }

      id = R.id.lblPrice;
      TextView lblPrice = ViewBindings.findChildViewById(rootView, id);
      if (lblPrice == null) {
        break missingId;
      }

      id = R.id.lblTitle;
      TextView lblTitle = ViewBindings.findChildViewById(rootView, id);
      if (lblTitle == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      // No null check is needed since rootView is non-null, but a root that is not a
      // ConstraintLayout fails this cast.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.scrollView2;
      ScrollView scrollView2 = ViewBindings.findChildViewById(rootView, id);
      if (scrollView2 == null) {
        break missingId;
      }

      // Looked up like the others; only the first missing id in this sequence is ever reported,
      // even if later ones are absent too.
      id = R.id.shapeableImageView;
      ShapeableImageView shapeableImageView = ViewBindings.findChildViewById(rootView, id);
      if (shapeableImageView == null) {
        break missingId;
      }

      id = R.id.txtAutoRenewable;
      TextView txtAutoRenewable = ViewBindings.findChildViewById(rootView, id);
      if (txtAutoRenewable == null) {
        break missingId;
      }

      id = R.id.txtMonthPrice;
      TextView txtMonthPrice = ViewBindings.findChildViewById(rootView, id);
      if (txtMonthPrice == null) {
        break missingId;
      }

      id = R.id.txtTimerLabel;
      TextView txtTimerLabel = ViewBindings.findChildViewById(rootView, id);
      if (txtTimerLabel == null) {
        break missingId;
      }

      id = R.id.txtlayoutTimer;
      TextView txtlayoutTimer = ViewBindings.findChildViewById(rootView, id);
      if (txtlayoutTimer == null) {
        break missingId;
      }

      id = R.id.viewButton;
      LinearLayout viewButton = ViewBindings.findChildViewById(rootView, id);
      if (viewButton == null) {
        break missingId;
      }

      id = R.id.viewContainer;
      LinearLayout viewContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewContainer == null) {
        break missingId;
      }

      id = R.id.viewContinue;
      LinearLayout viewContinue = ViewBindings.findChildViewById(rootView, id);
      if (viewContinue == null) {
        break missingId;
      }

      // rootView is passed twice, cast the same way as main, so the root and main fields refer to
      // the same view.
      return new ActivityDiscountYearly30Binding((ConstraintLayout) rootView, btnBack, btnContinue,
          button10, button11, button12, button13, lblDontShowAgain, lblPrice, lblTitle,
          linearLayout2, main, scrollView2, shapeableImageView, txtAutoRenewable, txtMonthPrice,
          txtTimerLabel, txtlayoutTimer, viewButton, viewContainer, viewContinue);
    }
    // Reached only through a break; the resource name such as com.example.cca:id/button12 is
    // appended to the message of the NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
