/*
 * Binds the view_intro layout to nine typed child fields, including a CardView used as
 * btnContinue, three image views, two labels and FrameLayout and LinearLayout containers. Either
 * inflate overload creates the tree and hands it to bind, which checks the children in field
 * order. bind builds the binding only when all nine are present, so no public field is ever null;
 * otherwise it throws for the first child it could not find. getRoot returns the root
 * ConstraintLayout.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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

public final class ViewIntroBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; bind fills it by casting the received root to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A CardView, not a Button, so click handling goes through the generic View listener on this
   * card.
   */
  @NonNull
  public final CardView btnContinue;

  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final TextView lblDescription;

  @NonNull
  public final TextView lblTitle;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final LinearLayout viewImageIntro1;

  /**
   * Held as a FrameLayout because bind assigns the looked-up view to that type; the layout's
   * viewIntro2 node must be a FrameLayout or a subclass.
   */
  @NonNull
  public final FrameLayout viewIntro2;

  private ViewIntroBinding(@NonNull ConstraintLayout rootView, @NonNull CardView btnContinue,
      @NonNull ImageView imageView1, @NonNull ImageView imageView2, @NonNull ImageView imageView3,
      @NonNull TextView lblDescription, @NonNull TextView lblTitle,
      @NonNull LinearLayout linearLayout2, @NonNull LinearLayout viewImageIntro1,
      @NonNull FrameLayout viewIntro2) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.imageView1 = imageView1;
    this.imageView2 = imageView2;
    this.imageView3 = imageView3;
    this.lblDescription = lblDescription;
    this.lblTitle = lblTitle;
    this.linearLayout2 = linearLayout2;
    this.viewImageIntro1 = viewImageIntro1;
    this.viewIntro2 = viewIntro2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewIntroBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attachment: the intro tree comes back detached and without parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the tree; a true attachToParent adds it afterwards through addView
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.view_intro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewIntroBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups go from btnContinue to viewIntro2, with id set before each one. If imageView2 and
    // lblTitle are both absent, the block exits at imageView2, and only that view is named.
    missingId: {
      id = R.id.btnContinue;
      CardView btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.imageView1;
      ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.lblDescription;
      TextView lblDescription = ViewBindings.findChildViewById(rootView, id);
      if (lblDescription == null) {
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

      id = R.id.viewImageIntro1;
      LinearLayout viewImageIntro1 = ViewBindings.findChildViewById(rootView, id);
      if (viewImageIntro1 == null) {
        break missingId;
      }

      id = R.id.viewIntro2;
      FrameLayout viewIntro2 = ViewBindings.findChildViewById(rootView, id);
      if (viewIntro2 == null) {
        break missingId;
      }

      // Reached only when all nine children were found; the root itself must be a ConstraintLayout
      // for this cast to pass.
      return new ViewIntroBinding((ConstraintLayout) rootView, btnContinue, imageView1, imageView2,
          imageView3, lblDescription, lblTitle, linearLayout2, viewImageIntro1, viewIntro2);
    }
    // The failing id is turned into a package:type/entry name, such as
    // com.example.cca:id/imageView2, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
