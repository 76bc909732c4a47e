/*
 * Binds the view_bottom_sheet_home layout, whose root and three btn-named entries are all
 * LinearLayouts, to typed fields. inflate creates the tree and bind collects the three children,
 * throwing a NullPointerException with the resource name of the first one missing. getRoot returns
 * the root LinearLayout for the caller to host.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;

public final class ViewBottomSheetHomeBinding implements ViewBinding {
  /**
   * The root is typed LinearLayout here, not ConstraintLayout, so getRoot and the cast in bind
   * both depend on that root class.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout btnCameraGemini;

  @NonNull
  public final LinearLayout btnGalleryGemini;

  @NonNull
  public final LinearLayout btnPromptToImage;

  private ViewBottomSheetHomeBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout btnCameraGemini, @NonNull LinearLayout btnGalleryGemini,
      @NonNull LinearLayout btnPromptToImage) {
    this.rootView = rootView;
    this.btnCameraGemini = btnCameraGemini;
    this.btnGalleryGemini = btnGalleryGemini;
    this.btnPromptToImage = btnPromptToImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBottomSheetHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and attachToParent false, so the caller attaches the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBottomSheetHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The flag is false here so the root is attached at most once, by addView, when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.view_bottom_sheet_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBottomSheetHomeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup records its id before searching, so a null break leaves id set to the first of
    // the three views that is missing.
    missingId: {
      id = R.id.btnCameraGemini;
      LinearLayout btnCameraGemini = ViewBindings.findChildViewById(rootView, id);
      if (btnCameraGemini == null) {
        break missingId;
      }

      id = R.id.btnGalleryGemini;
      LinearLayout btnGalleryGemini = ViewBindings.findChildViewById(rootView, id);
      if (btnGalleryGemini == null) {
        break missingId;
      }

      id = R.id.btnPromptToImage;
      LinearLayout btnPromptToImage = ViewBindings.findChildViewById(rootView, id);
      if (btnPromptToImage == null) {
        break missingId;
      }

      // The cast succeeds only when the layout's root is a LinearLayout.
      return new ViewBottomSheetHomeBinding((LinearLayout) rootView, btnCameraGemini,
          btnGalleryGemini, btnPromptToImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
