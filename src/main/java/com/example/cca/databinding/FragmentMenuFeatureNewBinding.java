/*
 * Holds typed references to ten views inside the fragment_menu_feature_new layout, whose root is a
 * LinearLayout: four LinearLayouts, three ImageViews and three TextViews. inflate creates the view
 * tree and passes it to bind. bind resolves each view by id in a fixed order and builds the
 * instance, or throws a NullPointerException naming the first id it did not find. Once built,
 * every field is final and holds a view that was found.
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

public final class FragmentMenuFeatureNewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout btnCameraGemini;

  @NonNull
  public final LinearLayout btnFileGemini;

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
  public final TextView lblFile;

  @NonNull
  public final TextView lblPhoto;

  /**
   * Private so instances come only from bind, which has already checked every argument against
   * null.
   */
  private FragmentMenuFeatureNewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout btnCameraGemini, @NonNull LinearLayout btnFileGemini,
      @NonNull LinearLayout btnGalleryGemini, @NonNull LinearLayout btnPromptToImage,
      @NonNull ImageView btnTutorialTxtToImg, @NonNull ImageView imgProCamera,
      @NonNull ImageView imgProGallery, @NonNull TextView lblCamera, @NonNull TextView lblFile,
      @NonNull TextView lblPhoto) {
    this.rootView = rootView;
    this.btnCameraGemini = btnCameraGemini;
    this.btnFileGemini = btnFileGemini;
    this.btnGalleryGemini = btnGalleryGemini;
    this.btnPromptToImage = btnPromptToImage;
    this.btnTutorialTxtToImg = btnTutorialTxtToImg;
    this.imgProCamera = imgProCamera;
    this.imgProGallery = imgProGallery;
    this.lblCamera = lblCamera;
    this.lblFile = lblFile;
    this.lblPhoto = lblPhoto;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMenuFeatureNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with a null parent and attachToParent false, so the
    // root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMenuFeatureNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout params, but attaching is done separately below, so bind
    // always receives the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_menu_feature_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMenuFeatureNewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in the order the constructor takes its arguments, and the first null stops the
      // chain, so later views are not checked. Example: if imgProCamera is absent, id is
      // R.id.imgProCamera at the break and the four earlier lookups have already succeeded.
      id = R.id.btnCameraGemini;
      LinearLayout btnCameraGemini = ViewBindings.findChildViewById(rootView, id);
      if (btnCameraGemini == null) {
        break missingId;
      }

      id = R.id.btnFileGemini;
      LinearLayout btnFileGemini = ViewBindings.findChildViewById(rootView, id);
      if (btnFileGemini == null) {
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

      id = R.id.lblFile;
      TextView lblFile = ViewBindings.findChildViewById(rootView, id);
      if (lblFile == null) {
        break missingId;
      }

      id = R.id.lblPhoto;
      TextView lblPhoto = ViewBindings.findChildViewById(rootView, id);
      if (lblPhoto == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new FragmentMenuFeatureNewBinding((LinearLayout) rootView, btnCameraGemini,
          btnFileGemini, btnGalleryGemini, btnPromptToImage, btnTutorialTxtToImg, imgProCamera,
          imgProGallery, lblCamera, lblFile, lblPhoto);
    }
    // getResourceName turns the numeric id into its full resource name for the message. This line
    // is reached only through a break from the block above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
