/*
 * Gives typed access to the feedback screen's views under a ConstraintLayout root: a close button,
 * a send button, two SafeEditText fields, a title, a photo RecyclerView and an inner container.
 * inflate builds the layout and passes its root to bind. bind finds the seven views by ID in
 * declaration order and only then calls the private constructor, so no public field is ever null.
 * If any ID is absent, bind throws a NullPointerException naming that ID by resource name.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;
import com.example.cca.views.custom.SafeEditText;

public final class FeedbackFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final Button btnSend;

  @NonNull
  public final SafeEditText lbContent;

  @NonNull
  public final SafeEditText lbEmail;

  @NonNull
  public final TextView lbTitle;

  @NonNull
  public final RecyclerView listPhotos;

  /**
   * Found among the root's descendants, so this is a nested container, not the view returned by
   * getRoot.
   */
  @NonNull
  public final ConstraintLayout viewContainer;

  /**
   * Private, so instances come only from bind, after all seven lookups have succeeded.
   */
  private FeedbackFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnClose, @NonNull Button btnSend, @NonNull SafeEditText lbContent,
      @NonNull SafeEditText lbEmail, @NonNull TextView lbTitle, @NonNull RecyclerView listPhotos,
      @NonNull ConstraintLayout viewContainer) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnSend = btnSend;
    this.lbContent = lbContent;
    this.lbEmail = lbEmail;
    this.lbTitle = lbTitle;
    this.listPhotos = listPhotos;
    this.viewContainer = viewContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedbackFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root's layout_ attributes are not turned into layout params. The caller
    // must attach getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedbackFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView separately keeps the return value as the inflated
    // root. Passing true would make the inflater return the parent, which bind would then cast to
    // ConstraintLayout.
    View root = inflater.inflate(R.layout.feedback_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedbackFragmentBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.btnClose;
      ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnSend;
      Button btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.lbContent;
      SafeEditText lbContent = ViewBindings.findChildViewById(rootView, id);
      if (lbContent == null) {
        break missingId;
      }

      id = R.id.lbEmail;
      SafeEditText lbEmail = ViewBindings.findChildViewById(rootView, id);
      if (lbEmail == null) {
        break missingId;
      }

      id = R.id.lbTitle;
      TextView lbTitle = ViewBindings.findChildViewById(rootView, id);
      if (lbTitle == null) {
        break missingId;
      }

      id = R.id.listPhotos;
      RecyclerView listPhotos = ViewBindings.findChildViewById(rootView, id);
      if (listPhotos == null) {
        break missingId;
      }

      id = R.id.viewContainer;
      ConstraintLayout viewContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewContainer == null) {
        break missingId;
      }

      // The cast requires the feedback layout's root to be a ConstraintLayout.
      return new FeedbackFragmentBinding((ConstraintLayout) rootView, btnClose, btnSend, lbContent,
          lbEmail, lbTitle, listPhotos, viewContainer);
    }
    // For example, if lbEmail is missing, btnClose, btnSend and lbContent have already been found,
    // while lbTitle, listPhotos and viewContainer are never looked up. The message then names
    // lbEmail.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
