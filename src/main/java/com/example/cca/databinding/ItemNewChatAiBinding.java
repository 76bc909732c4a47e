/*
 * Wraps the views of the item_new_chat_ai layout so callers reach its buttons, text, image, two
 * lists and containers through typed final fields instead of repeated lookups. Both inflate
 * overloads end in bind. bind resolves each child by ID in a fixed order and either builds the
 * binding or throws, naming the first ID it could not find. The root must be a LinearLayout and is
 * stored twice: as the private root returned by getRoot and as the public viewMain field. The
 * viewContainerButton child is itself wrapped by ViewToolButtonBinding.bind, so its inner views
 * are checked in the same pass.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class ItemNewChatAiBinding implements ViewBinding {
  /**
   * Root of the inflated layout. bind casts the passed view to LinearLayout, so a layout whose top
   * element is another type fails there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnChangeLensAction;

  @NonNull
  public final AppCompatButton btnUploadPdf;

  @NonNull
  public final ShapeableImageView imgContent;

  @NonNull
  public final TextView lblContent;

  @NonNull
  public final RecyclerView listImages;

  @NonNull
  public final RecyclerView listRelated;

  @NonNull
  public final LinearLayout llMarkdownContainer;

  @NonNull
  public final LinearLayout viewContainer;

  /**
   * Holds a nested binding rather than a View. bind finds the child with this ID and hands it to
   * ViewToolButtonBinding.bind, so any exception from that call comes out of this class's bind.
   */
  @NonNull
  public final ViewToolButtonBinding viewContainerButton;

  /**
   * Same object as rootView, because bind assigns the cast root to both.
   */
  @NonNull
  public final LinearLayout viewMain;

  private ItemNewChatAiBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnChangeLensAction, @NonNull AppCompatButton btnUploadPdf,
      @NonNull ShapeableImageView imgContent, @NonNull TextView lblContent,
      @NonNull RecyclerView listImages, @NonNull RecyclerView listRelated,
      @NonNull LinearLayout llMarkdownContainer, @NonNull LinearLayout viewContainer,
      @NonNull ViewToolButtonBinding viewContainerButton, @NonNull LinearLayout viewMain) {
    this.rootView = rootView;
    this.btnChangeLensAction = btnChangeLensAction;
    this.btnUploadPdf = btnUploadPdf;
    this.imgContent = imgContent;
    this.lblContent = lblContent;
    this.listImages = listImages;
    this.listRelated = listRelated;
    this.llMarkdownContainer = llMarkdownContainer;
    this.viewContainer = viewContainer;
    this.viewContainerButton = viewContainerButton;
    this.viewMain = viewMain;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNewChatAiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNewChatAiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater use parent only to build the
    // root's layout params, and attaching happens separately below. With the one-argument inflate,
    // parent is null and no such params come from a parent.
    View root = inflater.inflate(R.layout.item_new_chat_ai, parent, false);
    // attachToParent set to true needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNewChatAiBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the ID that was not found.
    int id;
    missingId: {
      // id is set before each lookup so that, on a break, it still holds the ID that failed.
      // Because the lookups run in this order, only the first missing view is reported.
      id = R.id.btnChangeLensAction;
      AppCompatButton btnChangeLensAction = ViewBindings.findChildViewById(rootView, id);
      if (btnChangeLensAction == null) {
        break missingId;
      }

      id = R.id.btnUploadPdf;
      AppCompatButton btnUploadPdf = ViewBindings.findChildViewById(rootView, id);
      if (btnUploadPdf == null) {
        break missingId;
      }

      id = R.id.imgContent;
      ShapeableImageView imgContent = ViewBindings.findChildViewById(rootView, id);
      if (imgContent == null) {
        break missingId;
      }

      id = R.id.lblContent;
      TextView lblContent = ViewBindings.findChildViewById(rootView, id);
      if (lblContent == null) {
        break missingId;
      }

      id = R.id.listImages;
      RecyclerView listImages = ViewBindings.findChildViewById(rootView, id);
      if (listImages == null) {
        break missingId;
      }

      id = R.id.listRelated;
      RecyclerView listRelated = ViewBindings.findChildViewById(rootView, id);
      if (listRelated == null) {
        break missingId;
      }

      id = R.id.llMarkdownContainer;
      LinearLayout llMarkdownContainer = ViewBindings.findChildViewById(rootView, id);
      if (llMarkdownContainer == null) {
        break missingId;
      }

      id = R.id.viewContainer;
      LinearLayout viewContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewContainer == null) {
        break missingId;
      }

      id = R.id.viewContainerButton;
      View viewContainerButton = ViewBindings.findChildViewById(rootView, id);
      if (viewContainerButton == null) {
        break missingId;
      }
      ViewToolButtonBinding binding_viewContainerButton = ViewToolButtonBinding.bind(viewContainerButton);

      LinearLayout viewMain = (LinearLayout) rootView;

      return new ItemNewChatAiBinding((LinearLayout) rootView, btnChangeLensAction, btnUploadPdf,
          imgContent, lblContent, listImages, listRelated, llMarkdownContainer, viewContainer,
          binding_viewContainerButton, viewMain);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
