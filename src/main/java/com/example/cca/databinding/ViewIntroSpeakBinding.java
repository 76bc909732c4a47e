/*
 * Binds an intro speak layout: a continue button, a LinearLayout section and a text view under a
 * ConstraintLayout root. The single-argument inflate delegates to the three-argument form with no
 * parent, and both finish in bind. bind requires every listed child to be present before it
 * constructs the binding. Instances are immutable holders that keep no other state.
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

/**
 * Binding for the {@code view_intro_speak} layout.
 */
public final class ViewIntroSpeakBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnContinue;

  @NonNull
  public final LinearLayout linearLayout9;

  @NonNull
  public final TextView textView4;

  private ViewIntroSpeakBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnContinue,
      @NonNull LinearLayout linearLayout9, @NonNull TextView textView4) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.linearLayout9 = linearLayout9;
    this.textView4 = textView4;
  }

  /**
   * The root is kept separately from the children and is the view to attach or set as content.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewIntroSpeakBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewIntroSpeakBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_intro_speak, parent, false);
    // The root is added to parent only when attachToParent is true, and it goes at the end of the
    // parent's children. A null parent here throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewIntroSpeakBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnContinue;
      Button btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.linearLayout9;
      LinearLayout linearLayout9 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout9 == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      return new ViewIntroSpeakBinding((ConstraintLayout) rootView, btnContinue, linearLayout9,
          textView4);
    }
    // id is the first ID whose lookup returned null; getResourceName turns it into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
