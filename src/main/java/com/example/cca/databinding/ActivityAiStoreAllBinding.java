/*
 * Gives typed, null-checked access to the views of the activity_ai_store_all layout. Both inflate
 * overloads build the view tree from that layout and pass its root to bind. bind looks up each
 * required child by id in a fixed order and throws on the first one absent. On success it returns
 * an instance whose final fields hold the found views, the root under two names, and a nested
 * binding for the shimmer placeholder, so the instance does not change after construction.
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

public final class ActivityAiStoreAllBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnBack;

  @NonNull
  public final TextView lblTitle;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final RecyclerView listView;

  /**
   * Same object as the root: bind fills it by casting rootView, not by an id lookup, so it needs
   * no null check.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final NWNativeView viewAds;

  @NonNull
  public final LinearLayout viewEmpty;

  /**
   * Holds a nested binding rather than a plain view; bind wraps the view found under viewShimmer
   * with ItemAiStoreAllShimmerBinding.bind.
   */
  @NonNull
  public final ItemAiStoreAllShimmerBinding viewShimmer;

  private ActivityAiStoreAllBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnBack,
      @NonNull TextView lblTitle, @NonNull LinearLayout linearLayout,
      @NonNull RecyclerView listView, @NonNull ConstraintLayout main,
      @NonNull NWNativeView viewAds, @NonNull LinearLayout viewEmpty,
      @NonNull ItemAiStoreAllShimmerBinding viewShimmer) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.lblTitle = lblTitle;
    this.linearLayout = linearLayout;
    this.listView = listView;
    this.main = main;
    this.viewAds = viewAds;
    this.viewEmpty = viewEmpty;
    this.viewShimmer = viewShimmer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAiStoreAllBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAiStoreAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so the root gets LayoutParams suited to that
    // parent, while inflate still returns the layout root itself; attaching is then done by hand.
    // attachToParent true needs a non-null parent, as addView is called on it directly.
    View root = inflater.inflate(R.layout.activity_ai_store_all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAiStoreAllBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btnBack;
      Button btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.lblTitle;
      TextView lblTitle = ViewBindings.findChildViewById(rootView, id);
      if (lblTitle == null) {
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

      // This cast comes after four lookups and before three, so a root that is not a
      // ConstraintLayout throws ClassCastException here only once the earlier views have been
      // found.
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

      id = R.id.viewShimmer;
      View viewShimmer = ViewBindings.findChildViewById(rootView, id);
      if (viewShimmer == null) {
        break missingId;
      }
      ItemAiStoreAllShimmerBinding binding_viewShimmer = ItemAiStoreAllShimmerBinding.bind(viewShimmer);

      return new ActivityAiStoreAllBinding((ConstraintLayout) rootView, btnBack, lblTitle,
          linearLayout, listView, main, viewAds, viewEmpty, binding_viewShimmer);
    }
    // Example: btnBack and lblTitle found but linearLayout absent leaves id at R.id.linearLayout,
    // and the message ends with its full resource name in the form package:id/linearLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
