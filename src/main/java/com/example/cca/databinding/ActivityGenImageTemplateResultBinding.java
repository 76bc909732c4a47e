/*
 * Binds the activity_gen_image_template_result layout to typed fields: two ImageButtons, three
 * ImageViews, a PixelRevealImageView, three TextViews, five LinearLayouts and an inner
 * ConstraintLayout, all under a ConstraintLayout root. inflate creates the tree and calls bind,
 * and bind can also be used on a root that already exists. bind checks the fifteen ids one after
 * another and constructs the object only after every one resolves, so each field of an instance is
 * non-null. If an id is missing, the first one found missing is turned into a NullPointerException
 * message instead.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;
import com.example.cca.views.new_chat.gen_image_template.PixelRevealImageView;

public final class ActivityGenImageTemplateResultBinding implements ViewBinding {
  /**
   * Private root returned by getRoot; viewContainer is a separate ConstraintLayout found below it,
   * not the root.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final ImageButton btnReport;

  @NonNull
  public final ImageView ivDownloadIcon;

  @NonNull
  public final PixelRevealImageView ivResultImage;

  @NonNull
  public final ImageView ivShareIcon;

  @NonNull
  public final ImageView ivWallpaperIcon;

  @NonNull
  public final TextView tvDownloadLabel;

  @NonNull
  public final TextView tvShareLabel;

  @NonNull
  public final TextView tvWallpaperLabel;

  @NonNull
  public final LinearLayout viewBottomActions;

  /**
   * Found by id among the root's descendants, so it is a different object from rootView even
   * though both are ConstraintLayouts.
   */
  @NonNull
  public final ConstraintLayout viewContainer;

  @NonNull
  public final LinearLayout viewDownload;

  @NonNull
  public final LinearLayout viewShare;

  @NonNull
  public final LinearLayout viewTopButtons;

  @NonNull
  public final LinearLayout viewWallpaper;

  /**
   * Private, so instances come only from bind, which passes views already checked for null.
   * Because many parameters share a type, the argument order in bind must match this order or
   * fields get swapped silently.
   */
  private ActivityGenImageTemplateResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnClose, @NonNull ImageButton btnReport,
      @NonNull ImageView ivDownloadIcon, @NonNull PixelRevealImageView ivResultImage,
      @NonNull ImageView ivShareIcon, @NonNull ImageView ivWallpaperIcon,
      @NonNull TextView tvDownloadLabel, @NonNull TextView tvShareLabel,
      @NonNull TextView tvWallpaperLabel, @NonNull LinearLayout viewBottomActions,
      @NonNull ConstraintLayout viewContainer, @NonNull LinearLayout viewDownload,
      @NonNull LinearLayout viewShare, @NonNull LinearLayout viewTopButtons,
      @NonNull LinearLayout viewWallpaper) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnReport = btnReport;
    this.ivDownloadIcon = ivDownloadIcon;
    this.ivResultImage = ivResultImage;
    this.ivShareIcon = ivShareIcon;
    this.ivWallpaperIcon = ivWallpaperIcon;
    this.tvDownloadLabel = tvDownloadLabel;
    this.tvShareLabel = tvShareLabel;
    this.tvWallpaperLabel = tvWallpaperLabel;
    this.viewBottomActions = viewBottomActions;
    this.viewContainer = viewContainer;
    this.viewDownload = viewDownload;
    this.viewShare = viewShare;
    this.viewTopButtons = viewTopButtons;
    this.viewWallpaper = viewWallpaper;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGenImageTemplateResultBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root's layout_ attributes are not converted to LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGenImageTemplateResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only to build LayoutParams. Attachment is done below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_gen_image_template_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Every inflate path ends here, so a layout missing one of the ids fails at inflation time
    // rather than later.
    return bind(root);
  }

  @NonNull
  public static ActivityGenImageTemplateResultBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.btnClose;
      ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnReport;
      ImageButton btnReport = ViewBindings.findChildViewById(rootView, id);
      if (btnReport == null) {
        break missingId;
      }

      id = R.id.ivDownloadIcon;
      ImageView ivDownloadIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivDownloadIcon == null) {
        break missingId;
      }

      id = R.id.ivResultImage;
      // findChildViewById is generic, so a view with this id that is not a PixelRevealImageView
      // fails with ClassCastException on this assignment rather than yielding null.
      PixelRevealImageView ivResultImage = ViewBindings.findChildViewById(rootView, id);
      if (ivResultImage == null) {
        break missingId;
      }

      id = R.id.ivShareIcon;
      ImageView ivShareIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivShareIcon == null) {
        break missingId;
      }

      id = R.id.ivWallpaperIcon;
      ImageView ivWallpaperIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivWallpaperIcon == null) {
        break missingId;
      }

      id = R.id.tvDownloadLabel;
      TextView tvDownloadLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvDownloadLabel == null) {
        break missingId;
      }

      id = R.id.tvShareLabel;
      TextView tvShareLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvShareLabel == null) {
        break missingId;
      }

      id = R.id.tvWallpaperLabel;
      TextView tvWallpaperLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvWallpaperLabel == null) {
        break missingId;
      }

      id = R.id.viewBottomActions;
      LinearLayout viewBottomActions = ViewBindings.findChildViewById(rootView, id);
      if (viewBottomActions == null) {
        break missingId;
      }

      id = R.id.viewContainer;
      // The search covers the root's descendants, so this matches a nested view with id
      // viewContainer, never the root itself.
      ConstraintLayout viewContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewContainer == null) {
        break missingId;
      }

      id = R.id.viewDownload;
      LinearLayout viewDownload = ViewBindings.findChildViewById(rootView, id);
      if (viewDownload == null) {
        break missingId;
      }

      id = R.id.viewShare;
      LinearLayout viewShare = ViewBindings.findChildViewById(rootView, id);
      if (viewShare == null) {
        break missingId;
      }

      id = R.id.viewTopButtons;
      LinearLayout viewTopButtons = ViewBindings.findChildViewById(rootView, id);
      if (viewTopButtons == null) {
        break missingId;
      }

      id = R.id.viewWallpaper;
      LinearLayout viewWallpaper = ViewBindings.findChildViewById(rootView, id);
      if (viewWallpaper == null) {
        break missingId;
      }

      // Reached only after all fifteen checks. The root cast throws ClassCastException if bind was
      // given a view that is not a ConstraintLayout.
      return new ActivityGenImageTemplateResultBinding((ConstraintLayout) rootView, btnClose,
          btnReport, ivDownloadIcon, ivResultImage, ivShareIcon, ivWallpaperIcon, tvDownloadLabel,
          tvShareLabel, tvWallpaperLabel, viewBottomActions, viewContainer, viewDownload, viewShare,
          viewTopButtons, viewWallpaper);
    }
    // Worked case: with btnClose through viewContainer present and viewDownload absent, id is
    // R.id.viewDownload here and the message ends in id/viewDownload. The views after it are never
    // searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
