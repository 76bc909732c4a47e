/*
 * Binds the item_ai_store_header_view layout: a ConstraintLayout root with a HorizontalScrollView
 * and three LinearLayouts. inflate creates the tree and passes its root to bind. bind finds the
 * four children by id in turn and builds the holder, or throws a NullPointerException naming the
 * first one not found.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;

public final class ItemAiStoreHeaderViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final HorizontalScrollView scrollView;

  @NonNull
  public final LinearLayout viewContainer;

  @NonNull
  public final LinearLayout viewEven;

  @NonNull
  public final LinearLayout viewOdd;

  private ItemAiStoreHeaderViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull HorizontalScrollView scrollView, @NonNull LinearLayout viewContainer,
      @NonNull LinearLayout viewEven, @NonNull LinearLayout viewOdd) {
    this.rootView = rootView;
    this.scrollView = scrollView;
    this.viewContainer = viewContainer;
    this.viewEven = viewEven;
    this.viewOdd = viewOdd;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAiStoreHeaderViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAiStoreHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens through addView after inflation, so bind always sees the header's own
    // root. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.item_ai_store_header_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAiStoreHeaderViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id records the current lookup so a break reports it. A layout without viewEven stops here
      // with id set to R.id.viewEven, after scrollView and viewContainer were found.
      id = R.id.scrollView;
      HorizontalScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.viewContainer;
      LinearLayout viewContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewContainer == null) {
        break missingId;
      }

      id = R.id.viewEven;
      LinearLayout viewEven = ViewBindings.findChildViewById(rootView, id);
      if (viewEven == null) {
        break missingId;
      }

      id = R.id.viewOdd;
      LinearLayout viewOdd = ViewBindings.findChildViewById(rootView, id);
      if (viewOdd == null) {
        break missingId;
      }

      // The ConstraintLayout cast assumes the layout's root type; all four children were checked
      // non-null above.
      return new ItemAiStoreHeaderViewBinding((ConstraintLayout) rootView, scrollView,
          viewContainer, viewEven, viewOdd);
    }
    // getResourceName gives the readable resource name of the failed id for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
