/*
 * Binds the item_ai_model_new layout: a FrameLayout root holding an avatar image, two labels, a
 * container and an embedded load-more section. bind looks up the children in order. The load-more
 * child is passed on to ItemLoadMoreNewBinding.bind, so this holder exposes that section as its
 * own binding rather than as a plain view. Both inflate methods end in bind, and a missing child
 * stops construction with a NullPointerException that names it.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;

public final class ItemAiModelNewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imgAIAvatar;

  @NonNull
  public final TextView lblNameAi;

  @NonNull
  public final TextView lblTitle;

  /**
   * A nested binding, not a view; callers reach the load-more views through its fields.
   */
  @NonNull
  public final ItemLoadMoreNewBinding loadMoreView;

  @NonNull
  public final ConstraintLayout viewContainer;

  private ItemAiModelNewBinding(@NonNull FrameLayout rootView, @NonNull ImageView imgAIAvatar,
      @NonNull TextView lblNameAi, @NonNull TextView lblTitle,
      @NonNull ItemLoadMoreNewBinding loadMoreView, @NonNull ConstraintLayout viewContainer) {
    this.rootView = rootView;
    this.imgAIAvatar = imgAIAvatar;
    this.lblNameAi = lblNameAi;
    this.lblTitle = lblTitle;
    this.loadMoreView = loadMoreView;
    this.viewContainer = viewContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAiModelNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAiModelNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here, so the root is added at most once, by the addView call below. A true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.item_ai_model_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAiModelNewBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.imgAIAvatar;
      ImageView imgAIAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgAIAvatar == null) {
        break missingId;
      }

      id = R.id.lblNameAi;
      TextView lblNameAi = ViewBindings.findChildViewById(rootView, id);
      if (lblNameAi == null) {
        break missingId;
      }

      id = R.id.lblTitle;
      TextView lblTitle = ViewBindings.findChildViewById(rootView, id);
      if (lblTitle == null) {
        break missingId;
      }

      id = R.id.loadMoreView;
      // Kept as a plain View because only its children are used, through the nested binding built
      // right after.
      View loadMoreView = ViewBindings.findChildViewById(rootView, id);
      if (loadMoreView == null) {
        break missingId;
      }
      // Runs before viewContainer is looked up, so an exception from the nested bind surfaces
      // first, even when viewContainer is also missing.
      ItemLoadMoreNewBinding binding_loadMoreView = ItemLoadMoreNewBinding.bind(loadMoreView);

      id = R.id.viewContainer;
      ConstraintLayout viewContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewContainer == null) {
        break missingId;
      }

      // The root must be a FrameLayout; any other root type throws ClassCastException here.
      return new ItemAiModelNewBinding((FrameLayout) rootView, imgAIAvatar, lblNameAi, lblTitle,
          binding_loadMoreView, viewContainer);
    }
    // For example, if only lblTitle is missing, id still equals R.id.lblTitle at this point, and
    // the message ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
