/*
 * Binds the view_tool_button layout, a LinearLayout root holding five MaterialButtons and an
 * included section. That section is reached through a nested ViewModelInfoBinding rather than
 * direct fields. inflate builds the layout and hands it to bind. bind looks up the buttons in
 * field order, then finds the included view and binds it. It throws on the first id it cannot
 * find.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;
import com.google.android.material.button.MaterialButton;

public final class ViewToolButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnCopy;

  @NonNull
  public final MaterialButton btnDislike;

  @NonNull
  public final MaterialButton btnLike;

  @NonNull
  public final MaterialButton btnMore;

  @NonNull
  public final MaterialButton btnShare;

  /**
   * A nested binding rather than a raw View; it is built from the view found under
   * R.id.viewModelInfo.
   */
  @NonNull
  public final ViewModelInfoBinding viewModelInfo;

  private ViewToolButtonBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnCopy,
      @NonNull MaterialButton btnDislike, @NonNull MaterialButton btnLike,
      @NonNull MaterialButton btnMore, @NonNull MaterialButton btnShare,
      @NonNull ViewModelInfoBinding viewModelInfo) {
    this.rootView = rootView;
    this.btnCopy = btnCopy;
    this.btnDislike = btnDislike;
    this.btnLike = btnLike;
    this.btnMore = btnMore;
    this.btnShare = btnShare;
    this.viewModelInfo = viewModelInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewToolButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewToolButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other bindings, passing the parent gives the inflater layout params to use.
    // Attaching is left to addView so that root stays the layout's own top view.
    View root = inflater.inflate(R.layout.view_tool_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewToolButtonBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // The first missing id leaves the block with id set to it, and the code below reports it.
    // Example: if btnLike is missing, the two lookups before it succeed and the message names
    // btnLike.
    missingId: {
      id = R.id.btnCopy;
      MaterialButton btnCopy = ViewBindings.findChildViewById(rootView, id);
      if (btnCopy == null) {
        break missingId;
      }

      id = R.id.btnDislike;
      MaterialButton btnDislike = ViewBindings.findChildViewById(rootView, id);
      if (btnDislike == null) {
        break missingId;
      }

      id = R.id.btnLike;
      MaterialButton btnLike = ViewBindings.findChildViewById(rootView, id);
      if (btnLike == null) {
        break missingId;
      }

      id = R.id.btnMore;
      MaterialButton btnMore = ViewBindings.findChildViewById(rootView, id);
      if (btnMore == null) {
        break missingId;
      }

      id = R.id.btnShare;
      MaterialButton btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.viewModelInfo;
      // Held as a plain View because it is only used to build the nested binding.
      View viewModelInfo = ViewBindings.findChildViewById(rootView, id);
      if (viewModelInfo == null) {
        break missingId;
      }
      // Runs only after the null check, so the nested bind always receives a view. Any exception
      // it throws passes through unchanged and is not reported with this method's message.
      ViewModelInfoBinding binding_viewModelInfo = ViewModelInfoBinding.bind(viewModelInfo);

      // The cast requires a LinearLayout at the top of the layout.
      return new ViewToolButtonBinding((LinearLayout) rootView, btnCopy, btnDislike, btnLike,
          btnMore, btnShare, binding_viewModelInfo);
    }
    // Only reached through a break; it resolves the id that failed into its full resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
