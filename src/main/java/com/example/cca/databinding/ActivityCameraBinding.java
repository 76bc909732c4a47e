/*
 * Turns the camera screen layout into one object with a typed field for each required view.
 * inflate builds the view tree from R.layout.activity_camera and passes its root to bind, which
 * looks up five views by id and stores them with the root. bind can also be called on a tree that
 * was inflated elsewhere. Any id it cannot find makes bind throw before an instance exists, so
 * every field of a returned binding is non-null.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;

public final class ActivityCameraBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnCapture;

  @NonNull
  public final Button btnFlash;

  @NonNull
  public final Button btnGallery;

  @NonNull
  public final SurfaceView cameraPreview;

  @NonNull
  public final LinearLayout linearLayout;

  /**
   * Private, so bind is the only path in; it assigns references without checking them, relying on
   * bind to have rejected nulls.
   */
  private ActivityCameraBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnCapture,
      @NonNull Button btnFlash, @NonNull Button btnGallery, @NonNull SurfaceView cameraPreview,
      @NonNull LinearLayout linearLayout) {
    this.rootView = rootView;
    this.btnCapture = btnCapture;
    this.btnFlash = btnFlash;
    this.btnGallery = btnGallery;
    this.cameraPreview = cameraPreview;
    this.linearLayout = linearLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the exact view bind received, already typed as ConstraintLayout so callers need no
    // cast.
    return rootView;
  }

  @NonNull
  public static ActivityCameraBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout params from the XML cannot be resolved against any
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the returned View is the layout root itself, not the parent;
    // the parent only supplies layout params. Attaching happens by hand below, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so a missing view throws while the tree is already inside the
    // parent.
    return bind(root);
  }

  @NonNull
  public static ActivityCameraBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btnCapture;
      Button btnCapture = ViewBindings.findChildViewById(rootView, id);
      if (btnCapture == null) {
        break missingId;
      }

      id = R.id.btnFlash;
      Button btnFlash = ViewBindings.findChildViewById(rootView, id);
      if (btnFlash == null) {
        break missingId;
      }

      id = R.id.btnGallery;
      Button btnGallery = ViewBindings.findChildViewById(rootView, id);
      if (btnGallery == null) {
        break missingId;
      }

      id = R.id.cameraPreview;
      SurfaceView cameraPreview = ViewBindings.findChildViewById(rootView, id);
      if (cameraPreview == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      // Requires the layout root to be a ConstraintLayout; any other root type fails here with
      // ClassCastException even though all five lookups succeeded.
      return new ActivityCameraBinding((ConstraintLayout) rootView, btnCapture, btnFlash,
          btnGallery, cameraPreview, linearLayout);
    }
    // Reached only through a break, with id still set to the failed lookup. If btnFlash and
    // cameraPreview were both absent, the name would be that of btnFlash, because it is checked
    // first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
