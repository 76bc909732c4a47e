/*
 * Gives typed access to the views of the activity_test_notification layout, whose root is a
 * LinearLayout containing a date picker, a time picker, two buttons and an inner layout. bind
 * checks five child ids in order and throws on the first that is missing; otherwise it stores them
 * in final fields.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;

public final class ActivityTestNotificationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DatePicker datePicker;

  @NonNull
  public final Button dimiss;

  /**
   * Not a root alias: this is looked up by id among the root's descendants, so a LinearLayout with
   * id main must exist inside the root. If only the root carried that id, the lookup would return
   * null and bind would throw.
   */
  @NonNull
  public final LinearLayout main;

  @NonNull
  public final Button submitButton;

  @NonNull
  public final TimePicker timePicker;

  private ActivityTestNotificationBinding(@NonNull LinearLayout rootView,
      @NonNull DatePicker datePicker, @NonNull Button dimiss, @NonNull LinearLayout main,
      @NonNull Button submitButton, @NonNull TimePicker timePicker) {
    this.rootView = rootView;
    this.datePicker = datePicker;
    this.dimiss = dimiss;
    this.main = main;
    this.submitButton = submitButton;
    this.timePicker = timePicker;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTestNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTestNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only; attaching is manual, so a non-null parent is required
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_test_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTestNotificationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Five lookups, each preceded by setting id, so the id left after a break is that of the
    // missing view.
    missingId: {
      id = R.id.datePicker;
      DatePicker datePicker = ViewBindings.findChildViewById(rootView, id);
      if (datePicker == null) {
        break missingId;
      }

      id = R.id.dimiss;
      Button dimiss = ViewBindings.findChildViewById(rootView, id);
      if (dimiss == null) {
        break missingId;
      }

      id = R.id.main;
      LinearLayout main = ViewBindings.findChildViewById(rootView, id);
      if (main == null) {
        break missingId;
      }

      id = R.id.submitButton;
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.timePicker;
      TimePicker timePicker = ViewBindings.findChildViewById(rootView, id);
      if (timePicker == null) {
        break missingId;
      }

      // The root cast to LinearLayout happens only after all five views are found.
      return new ActivityTestNotificationBinding((LinearLayout) rootView, datePicker, dimiss, main,
          submitButton, timePicker);
    }
    // Example: if timePicker alone is absent, id is R.id.timePicker and the exception names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
