/*
 * Binds the views of the activity_speak layout into typed final fields so callers reach them
 * without repeated lookups. Either inflate overload builds the view tree and passes its root to
 * bind. bind finds each required child by id, wraps two of them in their own binding objects and
 * builds the instance through the private constructor. A failed lookup ends in a
 * NullPointerException naming the id, so a returned binding has every field set.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;

public final class ActivitySpeakBinding implements ViewBinding {
  /**
   * Same object as main below; private, and handed out only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnDismiss;

  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final ViewIntroSpeakBinding viewIntroSpeak;

  @NonNull
  public final ViewSpeakActiveBinding viewSpeakActive;

  private ActivitySpeakBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnDismiss,
      @NonNull ConstraintLayout main, @NonNull ViewIntroSpeakBinding viewIntroSpeak,
      @NonNull ViewSpeakActiveBinding viewSpeakActive) {
    this.rootView = rootView;
    this.btnDismiss = btnDismiss;
    this.main = main;
    this.viewIntroSpeak = viewIntroSpeak;
    this.viewSpeakActive = viewSpeakActive;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySpeakBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so nothing is attached and the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySpeakBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and calling addView afterwards lets the parent still shape the layout
    // params, while attaching stays under the caller's flag.
    View root = inflater.inflate(R.layout.activity_speak, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySpeakBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.btnDismiss;
      Button btnDismiss = ViewBindings.findChildViewById(rootView, id);
      if (btnDismiss == null) {
        break missingId;
      }

      // The root is this view, so no lookup is needed; the cast throws ClassCastException rather
      // than the missing-view error if the layout's root is another class.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.viewIntroSpeak;
      View viewIntroSpeak = ViewBindings.findChildViewById(rootView, id);
      if (viewIntroSpeak == null) {
        break missingId;
      }
      // The found child becomes the root of a nested binding, whose fields then reach the views
      // inside it.
      ViewIntroSpeakBinding binding_viewIntroSpeak = ViewIntroSpeakBinding.bind(viewIntroSpeak);

      id = R.id.viewSpeakActive;
      View viewSpeakActive = ViewBindings.findChildViewById(rootView, id);
      if (viewSpeakActive == null) {
        break missingId;
      }
      ViewSpeakActiveBinding binding_viewSpeakActive = ViewSpeakActiveBinding.bind(viewSpeakActive);

      return new ActivitySpeakBinding((ConstraintLayout) rootView, btnDismiss, main,
          binding_viewIntroSpeak, binding_viewSpeakActive);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
