/*
 * Binds the activity_share_photo layout to nine typed view fields plus the root. inflate builds
 * the tree, may add it to a parent, and then hands it to bind. bind checks the nine ids in the
 * order they are declared, stops at the first lookup that returns null and throws with that id's
 * resource name. Otherwise it builds the binding from the views it found.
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
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;

public final class ActivitySharePhotoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final LinearLayout btnHigh;

  @NonNull
  public final CardView btnShare;

  /**
   * A nested ConstraintLayout found by id. It is separate from rootView, because findChildViewById
   * never returns the root it searches.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ImageView imgAI;

  @NonNull
  public final TextView lblTitle;

  /**
   * Typed as SwitchCompat, so the view under this id must be that class or a subclass for the
   * assignment in bind to succeed.
   */
  @NonNull
  public final SwitchCompat switchView;

  @NonNull
  public final LinearLayout viewBottom;

  @NonNull
  public final LinearLayout viewHeader;

  /**
   * Private and does no checks of its own. bind is its only caller and ensures that every argument
   * is non-null.
   */
  private ActivitySharePhotoBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton btnBack,
      @NonNull LinearLayout btnHigh, @NonNull CardView btnShare,
      @NonNull ConstraintLayout constraintLayout, @NonNull ImageView imgAI,
      @NonNull TextView lblTitle, @NonNull SwitchCompat switchView,
      @NonNull LinearLayout viewBottom, @NonNull LinearLayout viewHeader) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnHigh = btnHigh;
    this.btnShare = btnShare;
    this.constraintLayout = constraintLayout;
    this.imgAI = imgAI;
    this.lblTitle = lblTitle;
    this.switchView = switchView;
    this.viewBottom = viewBottom;
    this.viewHeader = viewHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the outer root given to bind, not the nested constraintLayout field.
    return rootView;
  }

  @NonNull
  public static ActivitySharePhotoBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a root that is not attached to any parent. The caller must add it to a hierarchy
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySharePhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so the inflater returns the layout's root and not parent.
    // Attaching is done separately below, before bind runs.
    View root = inflater.inflate(R.layout.activity_share_photo, parent, false);
    // parent must be non-null whenever this is true, because addView is called on it with no
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySharePhotoBinding bind(@NonNull View rootView) {
    // Breaks out of missingId with the id of the first view not found.
    int id;
    missingId: {
      // Lookups run in the same order as the field declarations, so the order of these checks
      // decides which id a failure message names.
      id = R.id.btnBack;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnHigh;
      LinearLayout btnHigh = ViewBindings.findChildViewById(rootView, id);
      if (btnHigh == null) {
        break missingId;
      }

      id = R.id.btnShare;
      CardView btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.imgAI;
      ImageView imgAI = ViewBindings.findChildViewById(rootView, id);
      if (imgAI == null) {
        break missingId;
      }

      id = R.id.lblTitle;
      TextView lblTitle = ViewBindings.findChildViewById(rootView, id);
      if (lblTitle == null) {
        break missingId;
      }

      id = R.id.switchView;
      SwitchCompat switchView = ViewBindings.findChildViewById(rootView, id);
      if (switchView == null) {
        break missingId;
      }

      id = R.id.viewBottom;
      LinearLayout viewBottom = ViewBindings.findChildViewById(rootView, id);
      if (viewBottom == null) {
        break missingId;
      }

      id = R.id.viewHeader;
      LinearLayout viewHeader = ViewBindings.findChildViewById(rootView, id);
      if (viewHeader == null) {
        break missingId;
      }

      // The root is cast last, after all nine lookups, so a missing child is reported before a
      // root of the wrong type would be.
      return new ActivitySharePhotoBinding((ConstraintLayout) rootView, btnBack, btnHigh, btnShare,
          constraintLayout, imgAI, lblTitle, switchView, viewBottom, viewHeader);
    }
    // Names the first failed lookup. If btnBack and btnHigh are found but btnShare is not, the
    // message carries the resource name of R.id.btnShare.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
