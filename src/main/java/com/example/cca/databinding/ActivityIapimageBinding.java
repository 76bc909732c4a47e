/*
 * Binds the activity_iapimage layout. inflate builds the view tree and delegates to bind, which
 * finds nine required children by id and stores them in final fields along with the
 * ConstraintLayout root. The flow and failure handling match ActivityIapBinding; only the set of
 * views and some of their types differ, such as btnDismiss being an ImageButton.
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

public final class ActivityIapimageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView btnContinue;

  /**
   * Declared as ImageButton, unlike the Button in ActivityIapBinding, so a layout that uses a
   * plain Button under this id fails the cast in bind.
   */
  @NonNull
  public final ImageButton btnDismiss;

  @NonNull
  public final ImageView imgBG;

  @NonNull
  public final TextView lblSubDes;

  @NonNull
  public final TextView lblSubTitle;

  @NonNull
  public final TextView lblTitleUnlock;

  @NonNull
  public final TextView txtPolicy;

  @NonNull
  public final TextView txtTerms;

  @NonNull
  public final LinearLayout viewBottom;

  /**
   * Only bind calls this, after every lookup has returned a view.
   */
  private ActivityIapimageBinding(@NonNull ConstraintLayout rootView, @NonNull CardView btnContinue,
      @NonNull ImageButton btnDismiss, @NonNull ImageView imgBG, @NonNull TextView lblSubDes,
      @NonNull TextView lblSubTitle, @NonNull TextView lblTitleUnlock, @NonNull TextView txtPolicy,
      @NonNull TextView txtTerms, @NonNull LinearLayout viewBottom) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.btnDismiss = btnDismiss;
    this.imgBG = imgBG;
    this.lblSubDes = lblSubDes;
    this.lblSubTitle = lblSubTitle;
    this.lblTitleUnlock = lblTitleUnlock;
    this.txtPolicy = txtPolicy;
    this.txtTerms = txtTerms;
    this.viewBottom = viewBottom;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root view that was given to bind.
    return rootView;
  }

  @NonNull
  public static ActivityIapimageBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and does not attach, so the root is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIapimageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater; parent only shapes the root's layout params, and
    // addView below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_iapimage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIapimageBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing id is reported.
    int id;
    // A failed check breaks out with id still set to the id just tried, which skips construction.
    missingId: {
      id = R.id.btnContinue;
      CardView btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.btnDismiss;
      ImageButton btnDismiss = ViewBindings.findChildViewById(rootView, id);
      if (btnDismiss == null) {
        break missingId;
      }

      id = R.id.imgBG;
      ImageView imgBG = ViewBindings.findChildViewById(rootView, id);
      if (imgBG == null) {
        break missingId;
      }

      id = R.id.lblSubDes;
      TextView lblSubDes = ViewBindings.findChildViewById(rootView, id);
      if (lblSubDes == null) {
        break missingId;
      }

      id = R.id.lblSubTitle;
      TextView lblSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (lblSubTitle == null) {
        break missingId;
      }

      id = R.id.lblTitleUnlock;
      TextView lblTitleUnlock = ViewBindings.findChildViewById(rootView, id);
      if (lblTitleUnlock == null) {
        break missingId;
      }

      id = R.id.txtPolicy;
      TextView txtPolicy = ViewBindings.findChildViewById(rootView, id);
      if (txtPolicy == null) {
        break missingId;
      }

      id = R.id.txtTerms;
      TextView txtTerms = ViewBindings.findChildViewById(rootView, id);
      if (txtTerms == null) {
        break missingId;
      }

      id = R.id.viewBottom;
      LinearLayout viewBottom = ViewBindings.findChildViewById(rootView, id);
      if (viewBottom == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, and this cast is reached only once all nine children
      // are found.
      return new ActivityIapimageBinding((ConstraintLayout) rootView, btnContinue, btnDismiss,
          imgBG, lblSubDes, lblSubTitle, lblTitleUnlock, txtPolicy, txtTerms, viewBottom);
    }
    // Example: with no viewBottom in the tree, id ends as R.id.viewBottom and the message gives
    // that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
