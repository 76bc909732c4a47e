/*
 * Binds the view_intro_4_2 layout, whose ConstraintLayout root holds a Button, a
 * ShapeableImageView, a title TextView and a plain View, to typed fields. inflate creates the root
 * without attaching it, attaches it by hand if asked, and passes it to bind. bind looks up the
 * four IDs one after another. It builds the binding only when every one is found, and otherwise
 * throws naming the first absent ID.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class ViewIntro42Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button button2;

  @NonNull
  public final ShapeableImageView image;

  @NonNull
  public final TextView lblTitle;

  @NonNull
  public final View view3;

  private ViewIntro42Binding(@NonNull ConstraintLayout rootView, @NonNull Button button2,
      @NonNull ShapeableImageView image, @NonNull TextView lblTitle, @NonNull View view3) {
    this.rootView = rootView;
    this.button2 = button2;
    this.image = image;
    this.lblTitle = lblTitle;
    this.view3 = view3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewIntro42Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewIntro42Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching here would make inflate return the parent instead of the layout root, so the root
    // is added to the parent separately below.
    View root = inflater.inflate(R.layout.view_intro_4_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewIntro42Binding bind(@NonNull View rootView) {
    int id;
    // Example: if button2 and image exist but lblTitle does not, the break leaves id at
    // R.id.lblTitle and view3 is never searched.
    missingId: {
      id = R.id.button2;
      Button button2 = ViewBindings.findChildViewById(rootView, id);
      if (button2 == null) {
        break missingId;
      }

      id = R.id.image;
      ShapeableImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.lblTitle;
      TextView lblTitle = ViewBindings.findChildViewById(rootView, id);
      if (lblTitle == null) {
        break missingId;
      }

      id = R.id.view3;
      View view3 = ViewBindings.findChildViewById(rootView, id);
      if (view3 == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast with ClassCastException even when
      // all children were found.
      return new ViewIntro42Binding((ConstraintLayout) rootView, button2, image, lblTitle, view3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
