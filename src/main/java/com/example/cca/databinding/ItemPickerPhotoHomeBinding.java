/*
 * Binds the views of the item_picker_photo_home layout to typed fields: a Button, a
 * MaterialCardView and an ImageView under a ConstraintLayout root. inflate builds the tree and
 * passes its root to bind. bind looks each child up by ID in order and returns a binding only if
 * all three exist. Otherwise it throws a NullPointerException with the missing ID's resource name.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;
import com.google.android.material.card.MaterialCardView;

public final class ItemPickerPhotoHomeBinding implements ViewBinding {
  /**
   * The root object from bind, cast to ConstraintLayout and returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnRemove;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final ImageView imvPhoto;

  private ItemPickerPhotoHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnRemove, @NonNull MaterialCardView cardView, @NonNull ImageView imvPhoto) {
    this.rootView = rootView;
    this.btnRemove = btnRemove;
    this.cardView = cardView;
    this.imvPhoto = imvPhoto;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPickerPhotoHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPickerPhotoHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached whatever the flag says. parent, if non-null, only provides layout params,
    // and the explicit addView below is the single place the root is attached.
    View root = inflater.inflate(R.layout.item_picker_photo_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPickerPhotoHomeBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up id so a missing view can be reported by name.
    int id;
    // Lookup order is btnRemove, cardView, imvPhoto. If both cardView and imvPhoto are missing,
    // the break after cardView leaves id at cardView's ID, so only that one is reported.
    missingId: {
      id = R.id.btnRemove;
      Button btnRemove = ViewBindings.findChildViewById(rootView, id);
      if (btnRemove == null) {
        break missingId;
      }

      id = R.id.cardView;
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.imvPhoto;
      ImageView imvPhoto = ViewBindings.findChildViewById(rootView, id);
      if (imvPhoto == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only after all lookups succeed. A root of another type
      // therefore throws a ClassCastException, not the missing-view error.
      return new ItemPickerPhotoHomeBinding((ConstraintLayout) rootView, btnRemove, cardView,
          imvPhoto);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the resource name of the ID held in id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
