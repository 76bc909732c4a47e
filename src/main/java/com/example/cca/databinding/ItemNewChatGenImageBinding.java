/*
 * Wraps the views of the item_new_chat_gen_image layout, whose root must be a ConstraintLayout. It
 * exposes the four buttons, the generated image, the text label, the tool-button container and the
 * viewGenAI container as typed fields. The inflate overloads inflate that layout, optionally
 * attach it, and pass the root to bind. bind looks up each child by ID in a fixed order and checks
 * each result for null. It either builds the binding or throws with the resource name of the first
 * missing ID.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class ItemNewChatGenImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnCustomizeLogo;

  @NonNull
  public final AppCompatButton btnCustomizeTattoo;

  @NonNull
  public final Button btnEdit;

  @NonNull
  public final Button btnRegenerate;

  @NonNull
  public final ShapeableImageView imgGenAI;

  @NonNull
  public final TextView lblContent;

  /**
   * Nested binding built by ViewToolButtonBinding.bind from the child found under this ID, not the
   * raw View.
   */
  @NonNull
  public final ViewToolButtonBinding viewContainerButton;

  /**
   * Looked up last, after the nested tool-button binding is already built. A failure inside that
   * nested bind is therefore raised before a missing viewGenAI can be reported.
   */
  @NonNull
  public final LinearLayout viewGenAI;

  private ItemNewChatGenImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnCustomizeLogo, @NonNull AppCompatButton btnCustomizeTattoo,
      @NonNull Button btnEdit, @NonNull Button btnRegenerate,
      @NonNull ShapeableImageView imgGenAI, @NonNull TextView lblContent,
      @NonNull ViewToolButtonBinding viewContainerButton, @NonNull LinearLayout viewGenAI) {
    this.rootView = rootView;
    this.btnCustomizeLogo = btnCustomizeLogo;
    this.btnCustomizeTattoo = btnCustomizeTattoo;
    this.btnEdit = btnEdit;
    this.btnRegenerate = btnRegenerate;
    this.imgGenAI = imgGenAI;
    this.lblContent = lblContent;
    this.viewContainerButton = viewContainerButton;
    this.viewGenAI = viewGenAI;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNewChatGenImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNewChatGenImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only, and the false flag keeps the inflater from attaching.
    // The explicit addView below attaches when asked, and it throws if parent is null.
    View root = inflater.inflate(R.layout.item_new_chat_gen_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNewChatGenImageBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the ID that was not found.
    int id;
    missingId: {
      // Each lookup first stores its ID in id, so a break out of the labeled block leaves id
      // naming the view that was not found.
      id = R.id.btnCustomizeLogo;
      AppCompatButton btnCustomizeLogo = ViewBindings.findChildViewById(rootView, id);
      if (btnCustomizeLogo == null) {
        break missingId;
      }

      id = R.id.btnCustomizeTattoo;
      AppCompatButton btnCustomizeTattoo = ViewBindings.findChildViewById(rootView, id);
      if (btnCustomizeTattoo == null) {
        break missingId;
      }

      id = R.id.btnEdit;
      // findChildViewById returns the type of the local variable. A view with this ID but of
      // another class would fail with ClassCastException rather than take the missing-ID path.
      Button btnEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnEdit == null) {
        break missingId;
      }

      id = R.id.btnRegenerate;
      Button btnRegenerate = ViewBindings.findChildViewById(rootView, id);
      if (btnRegenerate == null) {
        break missingId;
      }

      id = R.id.imgGenAI;
      ShapeableImageView imgGenAI = ViewBindings.findChildViewById(rootView, id);
      if (imgGenAI == null) {
        break missingId;
      }

      id = R.id.lblContent;
      TextView lblContent = ViewBindings.findChildViewById(rootView, id);
      if (lblContent == null) {
        break missingId;
      }

      id = R.id.viewContainerButton;
      View viewContainerButton = ViewBindings.findChildViewById(rootView, id);
      if (viewContainerButton == null) {
        break missingId;
      }
      ViewToolButtonBinding binding_viewContainerButton = ViewToolButtonBinding.bind(viewContainerButton);

      id = R.id.viewGenAI;
      LinearLayout viewGenAI = ViewBindings.findChildViewById(rootView, id);
      if (viewGenAI == null) {
        break missingId;
      }

      // The cast is the only check on the root itself. findChildViewById searches below the root,
      // so the root's own ID is never looked up.
      return new ItemNewChatGenImageBinding((ConstraintLayout) rootView, btnCustomizeLogo,
          btnCustomizeTattoo, btnEdit, btnRegenerate, imgGenAI, lblContent,
          binding_viewContainerButton, viewGenAI);
    }
    // Reached only by a break, and the resource name of id goes into the NullPointerException
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
