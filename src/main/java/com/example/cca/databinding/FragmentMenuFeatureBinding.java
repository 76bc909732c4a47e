/*
 * Binds the fragment_menu_feature layout: inflate creates the tree and bind resolves eight child
 * views by ID, from btnCameraGemini through lblPhoto, before building the holder. Three
 * LinearLayouts, three ImageViews and two TextViews come back as public final fields, next to the
 * LinearLayout root from getRoot. Because the fields are final and set once, the holder always
 * refers to the one tree given to bind; a layout without any of the eight IDs makes bind throw
 * instead.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;

public final class FragmentMenuFeatureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as LinearLayout, so the element with this ID must be a LinearLayout or subclass, else
   * the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout btnCameraGemini;

  @NonNull
  public final LinearLayout btnGalleryGemini;

  @NonNull
  public final LinearLayout btnPromptToImage;

  @NonNull
  public final ImageView btnTutorialTxtToImg;

  @NonNull
  public final ImageView imgProCamera;

  @NonNull
  public final ImageView imgProGallery;

  @NonNull
  public final TextView lblCamera;

  @NonNull
  public final TextView lblPhoto;

  /**
   * Stores the eight views in the same order bind found them; no checks, since bind rejects null
   * first.
   */
  private FragmentMenuFeatureBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout btnCameraGemini, @NonNull LinearLayout btnGalleryGemini,
      @NonNull LinearLayout btnPromptToImage, @NonNull ImageView btnTutorialTxtToImg,
      @NonNull ImageView imgProCamera, @NonNull ImageView imgProGallery, @NonNull TextView lblCamera,
      @NonNull TextView lblPhoto) {
    this.rootView = rootView;
    this.btnCameraGemini = btnCameraGemini;
    this.btnGalleryGemini = btnGalleryGemini;
    this.btnPromptToImage = btnPromptToImage;
    this.btnTutorialTxtToImg = btnTutorialTxtToImg;
    this.imgProCamera = imgProCamera;
    this.imgProGallery = imgProGallery;
    this.lblCamera = lblCamera;
    this.lblPhoto = lblPhoto;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMenuFeatureBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach: the caller places the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMenuFeatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root that bind expects.
    View root = inflater.inflate(R.layout.fragment_menu_feature, parent, false);
    // Needs a non-null parent when true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMenuFeatureBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the failure message can name the missing view.
    int id;
    // Eight lookups in field order; the first null breaks out with id on that view, so later ones
    // are never tried. Example: without imgProCamera, lookups stop at the fifth and the message
    // names imgProCamera.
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

      id = R.id.btnTutorialTxtToImg;
      ImageView btnTutorialTxtToImg = ViewBindings.findChildViewById(rootView, id);
      if (btnTutorialTxtToImg == null) {
        break missingId;
      }

      id = R.id.imgProCamera;
      ImageView imgProCamera = ViewBindings.findChildViewById(rootView, id);
      if (imgProCamera == null) {
        break missingId;
      }

      id = R.id.imgProGallery;
      ImageView imgProGallery = ViewBindings.findChildViewById(rootView, id);
      if (imgProGallery == null) {
        break missingId;
      }

      id = R.id.lblCamera;
      TextView lblCamera = ViewBindings.findChildViewById(rootView, id);
      if (lblCamera == null) {
        break missingId;
      }

      id = R.id.lblPhoto;
      TextView lblPhoto = ViewBindings.findChildViewById(rootView, id);
      if (lblPhoto == null) {
        break missingId;
      }

      // Reached only once all eight succeeded; the cast needs a LinearLayout root.
      return new FragmentMenuFeatureBinding((LinearLayout) rootView, btnCameraGemini,
          btnGalleryGemini, btnPromptToImage, btnTutorialTxtToImg, imgProCamera, imgProGallery,
          lblCamera, lblPhoto);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked exception, so callers are not forced to catch it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
