/*
 * Binds the item_search_ai_main_ai layout, exposing title and content text, two RecyclerViews, a
 * source section and a nested tool-button binding. Inflation flows into bind, which looks up the
 * required children one by one, wraps the tool-button child in its own ViewToolButtonBinding, and
 * builds this binding only when every lookup succeeded. viewMain is the root itself rather than a
 * looked-up child.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;

public final class ItemSearchAiMainAiBinding implements ViewBinding {
  /**
   * Root LinearLayout; viewMain refers to the same object.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView lblContent;

  @NonNull
  public final TextView lblTitle;

  @NonNull
  public final RecyclerView listViewImage;

  @NonNull
  public final RecyclerView listViewSource;

  /**
   * Holds a nested binding rather than a View, built by ViewToolButtonBinding.bind from the child
   * found under viewContainerButton.
   */
  @NonNull
  public final ViewToolButtonBinding viewContainerButton;

  /**
   * Same instance as rootView, exposed under a second name.
   */
  @NonNull
  public final LinearLayout viewMain;

  @NonNull
  public final LinearLayout viewSource;

  private ItemSearchAiMainAiBinding(@NonNull LinearLayout rootView, @NonNull TextView lblContent,
      @NonNull TextView lblTitle, @NonNull RecyclerView listViewImage,
      @NonNull RecyclerView listViewSource, @NonNull ViewToolButtonBinding viewContainerButton,
      @NonNull LinearLayout viewMain, @NonNull LinearLayout viewSource) {
    this.rootView = rootView;
    this.lblContent = lblContent;
    this.lblTitle = lblTitle;
    this.listViewImage = listViewImage;
    this.listViewSource = listViewSource;
    this.viewContainerButton = viewContainerButton;
    this.viewMain = viewMain;
    this.viewSource = viewSource;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchAiMainAiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchAiMainAiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the parent only supplies layout params; the manual addView below throws
    // a NullPointerException if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.item_search_ai_main_ai, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchAiMainAiBinding bind(@NonNull View rootView) {
    int id;
    // Required ids are checked in the order lblContent, lblTitle, listViewImage, listViewSource,
    // viewContainerButton, viewSource; the first null one is what the exception reports.
    missingId: {
      id = R.id.lblContent;
      TextView lblContent = ViewBindings.findChildViewById(rootView, id);
      if (lblContent == null) {
        break missingId;
      }

      id = R.id.lblTitle;
      TextView lblTitle = ViewBindings.findChildViewById(rootView, id);
      if (lblTitle == null) {
        break missingId;
      }

      id = R.id.listViewImage;
      RecyclerView listViewImage = ViewBindings.findChildViewById(rootView, id);
      if (listViewImage == null) {
        break missingId;
      }

      id = R.id.listViewSource;
      RecyclerView listViewSource = ViewBindings.findChildViewById(rootView, id);
      if (listViewSource == null) {
        break missingId;
      }

      id = R.id.viewContainerButton;
      // Looked up as a plain View because only its nested binding is kept.
      View viewContainerButton = ViewBindings.findChildViewById(rootView, id);
      if (viewContainerButton == null) {
        break missingId;
      }
      // Binding the nested layout runs its own lookups, so a child missing inside it can throw
      // from ViewToolButtonBinding.bind before viewSource is checked here.
      ViewToolButtonBinding binding_viewContainerButton = ViewToolButtonBinding.bind(viewContainerButton);

      // No lookup is done here: viewMain is simply the root cast to LinearLayout, so it cannot
      // cause a missing-view failure.
      LinearLayout viewMain = (LinearLayout) rootView;

      id = R.id.viewSource;
      LinearLayout viewSource = ViewBindings.findChildViewById(rootView, id);
      if (viewSource == null) {
        break missingId;
      }

      // Both casts of the root throw ClassCastException if it is not a LinearLayout.
      return new ItemSearchAiMainAiBinding((LinearLayout) rootView, lblContent, lblTitle,
          listViewImage, listViewSource, binding_viewContainerButton, viewMain, viewSource);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
