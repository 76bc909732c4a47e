/*
 * Gives typed access to the views of the activity_book_mark_search_ai layout: two buttons, a title
 * and an empty-state label, a list, a NWNativeView and an empty-state container. Inflating goes
 * through bind, which checks seven child ids in order and stops at the first that is missing.
 * Otherwise it stores them with the root in final fields, giving a binding that cannot change
 * afterwards.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;
import com.example.cca.thirdparty.nwads.views.nativeView.NWNativeView;
import com.google.android.material.textview.MaterialTextView;

public final class ActivityBookMarkSearchAiBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnBack;

  @NonNull
  public final Button btnDeleteAll;

  /**
   * Typed as MaterialTextView, so the view with this id must be that class or a subclass; the
   * generic lookup casts on assignment in bind and would throw ClassCastException otherwise.
   */
  @NonNull
  public final MaterialTextView lblEmpty;

  @NonNull
  public final TextView lblTitle;

  @NonNull
  public final RecyclerView listView;

  /**
   * The root itself, kept in a second field; bind sets it by cast with no lookup.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final NWNativeView viewAds;

  @NonNull
  public final LinearLayout viewEmpty;

  private ActivityBookMarkSearchAiBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnBack, @NonNull Button btnDeleteAll, @NonNull MaterialTextView lblEmpty,
      @NonNull TextView lblTitle, @NonNull RecyclerView listView, @NonNull ConstraintLayout main,
      @NonNull NWNativeView viewAds, @NonNull LinearLayout viewEmpty) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnDeleteAll = btnDeleteAll;
    this.lblEmpty = lblEmpty;
    this.lblTitle = lblTitle;
    this.listView = listView;
    this.main = main;
    this.viewAds = viewAds;
    this.viewEmpty = viewEmpty;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBookMarkSearchAiBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating detached: with no parent, the root's layout attributes for a
    // container are not applied until the caller adds it to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBookMarkSearchAiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_book_mark_search_ai, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBookMarkSearchAiBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in the same order as the constructor parameters, and id is reassigned before
    // each so a break reports the right one.
    missingId: {
      id = R.id.btnBack;
      Button btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnDeleteAll;
      Button btnDeleteAll = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteAll == null) {
        break missingId;
      }

      id = R.id.lblEmpty;
      MaterialTextView lblEmpty = ViewBindings.findChildViewById(rootView, id);
      if (lblEmpty == null) {
        break missingId;
      }

      id = R.id.lblTitle;
      TextView lblTitle = ViewBindings.findChildViewById(rootView, id);
      if (lblTitle == null) {
        break missingId;
      }

      id = R.id.listView;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.viewAds;
      NWNativeView viewAds = ViewBindings.findChildViewById(rootView, id);
      if (viewAds == null) {
        break missingId;
      }

      id = R.id.viewEmpty;
      LinearLayout viewEmpty = ViewBindings.findChildViewById(rootView, id);
      if (viewEmpty == null) {
        break missingId;
      }

      return new ActivityBookMarkSearchAiBinding((ConstraintLayout) rootView, btnBack, btnDeleteAll,
          lblEmpty, lblTitle, listView, main, viewAds, viewEmpty);
    }
    // Reached only by a break; getResourceName turns the int id into a readable name such as
    // package:id/viewEmpty when that is the view missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
