/*
 * Holds typed references to the views of the edit_ai_image_view layout so callers need not look
 * each one up by ID. Callers get an instance from either inflate overload, which inflates the
 * layout and hands the result to bind, or they call bind directly on a view that is already
 * inflated. bind resolves ten child views in a fixed order. If any one is absent, it throws with
 * that view's resource name instead of returning a partly filled object. Every field is final and
 * set once in the private constructor, so a binding always refers to the view tree it was built
 * from.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;
import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar;
import com.otaliastudios.zoom.ZoomLayout;
import com.simplemobiletools.draw.pro.views.MyCanvas;

public final class EditAiImageViewBinding implements ViewBinding {
  /**
   * Root of the inflated tree, exposed only through getRoot. bind casts it to ConstraintLayout, so
   * a layout with another root type fails there with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnDone;

  @NonNull
  public final Button btnRedo;

  @NonNull
  public final Button btnUndo;

  @NonNull
  public final ImageView imgBG;

  @NonNull
  public final TextView lblTitle;

  @NonNull
  public final LinearLayout linearLayout7;

  @NonNull
  public final VerticalSeekBar mySeekBar;

  @NonNull
  public final MyCanvas viewCanvas;

  @NonNull
  public final ZoomLayout zoomLayout;

  /**
   * Private so that instances come only from bind, which passes each argument only after checking
   * it is non-null.
   */
  private EditAiImageViewBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnDone, @NonNull Button btnRedo, @NonNull Button btnUndo,
      @NonNull ImageView imgBG, @NonNull TextView lblTitle, @NonNull LinearLayout linearLayout7,
      @NonNull VerticalSeekBar mySeekBar, @NonNull MyCanvas viewCanvas,
      @NonNull ZoomLayout zoomLayout) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnDone = btnDone;
    this.btnRedo = btnRedo;
    this.btnUndo = btnUndo;
    this.imgBG = imgBG;
    this.lblTitle = lblTitle;
    this.linearLayout7 = linearLayout7;
    this.mySeekBar = mySeekBar;
    this.viewCanvas = viewCanvas;
    this.zoomLayout = zoomLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditAiImageViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached tree with no parent, so the root gets no container-derived LayoutParams
    // until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditAiImageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build LayoutParams for it, and false keeps the return value
    // as the inflated root rather than parent. When attachToParent is true, parent must be
    // non-null because addView is called on it.
    View root = inflater.inflate(R.layout.edit_ai_image_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditAiImageViewBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's ID.
    int id;
    missingId: {
      id = R.id.btnCancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnDone;
      Button btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.btnRedo;
      Button btnRedo = ViewBindings.findChildViewById(rootView, id);
      if (btnRedo == null) {
        break missingId;
      }

      id = R.id.btnUndo;
      Button btnUndo = ViewBindings.findChildViewById(rootView, id);
      if (btnUndo == null) {
        break missingId;
      }

      id = R.id.imgBG;
      ImageView imgBG = ViewBindings.findChildViewById(rootView, id);
      if (imgBG == null) {
        break missingId;
      }

      id = R.id.lblTitle;
      TextView lblTitle = ViewBindings.findChildViewById(rootView, id);
      if (lblTitle == null) {
        break missingId;
      }

      id = R.id.linearLayout7;
      LinearLayout linearLayout7 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout7 == null) {
        break missingId;
      }

      id = R.id.mySeekBar;
      VerticalSeekBar mySeekBar = ViewBindings.findChildViewById(rootView, id);
      if (mySeekBar == null) {
        break missingId;
      }

      id = R.id.viewCanvas;
      MyCanvas viewCanvas = ViewBindings.findChildViewById(rootView, id);
      if (viewCanvas == null) {
        break missingId;
      }

      id = R.id.zoomLayout;
      ZoomLayout zoomLayout = ViewBindings.findChildViewById(rootView, id);
      if (zoomLayout == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed.
      return new EditAiImageViewBinding((ConstraintLayout) rootView, btnCancel, btnDone, btnRedo,
          btnUndo, imgBG, lblTitle, linearLayout7, mySeekBar, viewCanvas, zoomLayout);
    }
    // Example: if btnCancel and btnDone are found but btnRedo is not, id still holds R.id.btnRedo
    // here, and the message ends with that entry's full resource name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
