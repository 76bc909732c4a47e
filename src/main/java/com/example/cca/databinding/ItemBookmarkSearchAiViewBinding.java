/*
 * Binds the views of the item_bookmark_search_ai_view layout, whose root is a SwipeRevealLayout,
 * to typed fields. inflate builds the tree and passes the root to bind. bind looks up eight
 * required descendants in a fixed order and constructs the binding only when every one is present.
 * Otherwise it throws with the first missing ID's resource name.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;
import com.example.cca.thirdparty.swipereveallayout.SwipeRevealLayout;

public final class ItemBookmarkSearchAiViewBinding implements ViewBinding {
  @NonNull
  private final SwipeRevealLayout rootView_;

  @NonNull
  public final FrameLayout btnBookmark;

  @NonNull
  public final FrameLayout btnDelete;

  @NonNull
  public final TextView lblBookmark;

  @NonNull
  public final TextView lblDate;

  @NonNull
  public final TextView lblSubTitle;

  @NonNull
  public final TextView lblTitle;

  @NonNull
  public final LinearLayout linearLayout3;

  /**
   * A descendant looked up by the ID named rootView. It is not the object getRoot returns, so code
   * wanting the swipe container must use getRoot instead of this field.
   */
  @NonNull
  public final FrameLayout rootView;

  private ItemBookmarkSearchAiViewBinding(@NonNull SwipeRevealLayout rootView_,
      @NonNull FrameLayout btnBookmark, @NonNull FrameLayout btnDelete,
      @NonNull TextView lblBookmark, @NonNull TextView lblDate, @NonNull TextView lblSubTitle,
      @NonNull TextView lblTitle, @NonNull LinearLayout linearLayout3,
      @NonNull FrameLayout rootView) {
    this.rootView_ = rootView_;
    this.btnBookmark = btnBookmark;
    this.btnDelete = btnDelete;
    this.lblBookmark = lblBookmark;
    this.lblDate = lblDate;
    this.lblSubTitle = lblSubTitle;
    this.lblTitle = lblTitle;
    this.linearLayout3 = linearLayout3;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public SwipeRevealLayout getRoot() {
    // Returns the SwipeRevealLayout root, not the FrameLayout held in the rootView field.
    return rootView_;
  }

  @NonNull
  public static ItemBookmarkSearchAiViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the full overload with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBookmarkSearchAiViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching even when attachToParent is true. The root is added to parent
    // afterwards, so it is never added twice.
    View root = inflater.inflate(R.layout.item_bookmark_search_ai_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBookmarkSearchAiViewBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up id so a missing view can be reported by name.
    int id;
    // Eight lookups run in field order. Any null one breaks here with id still set to that view's
    // ID, so only the first missing view is reported.
    missingId: {
      id = R.id.btnBookmark;
      FrameLayout btnBookmark = ViewBindings.findChildViewById(rootView, id);
      if (btnBookmark == null) {
        break missingId;
      }

      id = R.id.btnDelete;
      FrameLayout btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.lblBookmark;
      TextView lblBookmark = ViewBindings.findChildViewById(rootView, id);
      if (lblBookmark == null) {
        break missingId;
      }

      id = R.id.lblDate;
      TextView lblDate = ViewBindings.findChildViewById(rootView, id);
      if (lblDate == null) {
        break missingId;
      }

      id = R.id.lblSubTitle;
      TextView lblSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (lblSubTitle == null) {
        break missingId;
      }

      id = R.id.lblTitle;
      TextView lblTitle = ViewBindings.findChildViewById(rootView, id);
      if (lblTitle == null) {
        break missingId;
      }

      id = R.id.linearLayout3;
      LinearLayout linearLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout3 == null) {
        break missingId;
      }

      id = R.id.rootView;
      // Named rootViewFrame because the parameter already uses the name rootView. It is passed
      // into the constructor's rootView slot.
      FrameLayout rootViewFrame = ViewBindings.findChildViewById(rootView, id);
      if (rootViewFrame == null) {
        break missingId;
      }

      // The cast to SwipeRevealLayout assumes the layout's top element has that type. Any other
      // root throws a ClassCastException here, after all lookups have passed.
      return new ItemBookmarkSearchAiViewBinding((SwipeRevealLayout) rootView, btnBookmark,
          btnDelete, lblBookmark, lblDate, lblSubTitle, lblTitle, linearLayout3, rootViewFrame);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the resource name of the ID held in id when the exception is thrown.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
