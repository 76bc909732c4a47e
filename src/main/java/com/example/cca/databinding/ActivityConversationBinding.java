/*
 * Binds the conversation layout to an object holding its root and five typed child views. Both
 * inflate overloads end in bind, which checks each id in a fixed order and either returns a fully
 * populated instance or throws naming the first absent id. The instance keeps no other state; its
 * fields are final and are set once from the views bind found. Callers that already hold an
 * inflated tree can skip inflate and call bind on it.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

public final class ActivityConversationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final ExtendedFloatingActionButton btnNewChat;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final LinearLayout viewEmpty;

  /**
   * Only bind calls this, after every lookup has returned non-null, which is what makes the
   * NonNull fields hold.
   */
  private ActivityConversationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnBack, @NonNull ExtendedFloatingActionButton btnNewChat,
      @NonNull LinearLayout linearLayout, @NonNull RecyclerView listView,
      @NonNull LinearLayout viewEmpty) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnNewChat = btnNewChat;
    this.linearLayout = linearLayout;
    this.listView = listView;
    this.viewEmpty = viewEmpty;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Gives back the ConstraintLayout that bind cast from its argument, the top of the inflated
    // tree.
    return rootView;
  }

  @NonNull
  public static ActivityConversationBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment; the caller decides later where the
    // root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConversationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the layout root, which bind needs.
    // Passing parent still lets the root's XML layout params be resolved.
    View root = inflater.inflate(R.layout.activity_conversation, parent, false);
    if (attachToParent) {
      // Attachment is done here rather than by inflate, so a null parent with attachToParent true
      // throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConversationBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btnBack;
      // The result type is inferred from the variable, so a view with this id but of another class
      // fails with ClassCastException at this assignment, not with the missing-view error.
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnNewChat;
      // The same inferred-type rule holds for the Material extended button: the view found under
      // this id must be an ExtendedFloatingActionButton.
      ExtendedFloatingActionButton btnNewChat = ViewBindings.findChildViewById(rootView, id);
      if (btnNewChat == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.listView;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.viewEmpty;
      LinearLayout viewEmpty = ViewBindings.findChildViewById(rootView, id);
      if (viewEmpty == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout here, so a layout whose root has a different class
      // fails only at this last step.
      return new ActivityConversationBinding((ConstraintLayout) rootView, btnBack, btnNewChat,
          linearLayout, listView, viewEmpty);
    }
    // id holds whichever lookup broke out, and getResourceName turns it into a package:type/entry
    // string for the message. The error is raised as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
