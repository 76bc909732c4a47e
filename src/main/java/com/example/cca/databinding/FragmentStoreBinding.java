/*
 * Binds the fragment_store layout, a ConstraintLayout root holding a RecyclerView and a title
 * TextView, to typed fields. Both inflate overloads inflate the layout unattached, optionally add
 * it to the parent, then hand the root to bind. bind resolves rcStore and then tvTitle, and throws
 * with the resource name of whichever is missing first.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;

public final class FragmentStoreBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rcStore;

  @NonNull
  public final TextView tvTitle;

  private FragmentStoreBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView rcStore,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.rcStore = rcStore;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root, while the parent, if any, still
    // sets its layout params; attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_store, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStoreBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rcStore;
      RecyclerView rcStore = ViewBindings.findChildViewById(rootView, id);
      if (rcStore == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new FragmentStoreBinding((ConstraintLayout) rootView, rcStore, tvTitle);
    }
    // This line is reached only by a break, so id holds the ID that failed; getResourceName turns
    // it into a readable package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
