/*
 * Gives typed access to banner_sale_iap_view: inflate creates the views, optionally adds them to a
 * parent, and hands the root to bind, which looks up the lblDescription text view and fails at
 * once when it is absent.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;

/**
 * Binds the sale banner included in fragment_chat.
 */
public final class BannerSaleIapViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView lblDescription;

  private BannerSaleIapViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView lblDescription) {
    this.rootView = rootView;
    this.lblDescription = lblDescription;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BannerSaleIapViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BannerSaleIapViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so the root is added at most once, by the
    // branch below; a true attachToParent with a null parent fails on addView.
    View root = inflater.inflate(R.layout.banner_sale_iap_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BannerSaleIapViewBinding bind(@NonNull View rootView) {
    int id = R.id.lblDescription;
    TextView lblDescription = ViewBindings.findChildViewById(rootView, id);
    if (lblDescription == null) {
      String missingId = rootView.getResources().getResourceName(id);
      // A missing lblDescription is reported by its resource name, so a layout that drops or
      // renames that id fails here at bind time rather than later on a null field.
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new BannerSaleIapViewBinding((ConstraintLayout) rootView, lblDescription);
  }
}
