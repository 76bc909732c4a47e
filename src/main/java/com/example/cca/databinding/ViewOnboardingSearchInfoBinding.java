/*
 * Gives typed access to the views of the view_onboarding_search_info layout, so callers don't look
 * each one up by id. Both inflate overloads build the layout and pass its root to bind. bind finds
 * all eighteen child views by id, in field order, and only then calls the private constructor.
 * getRoot returns the top ConstraintLayout. If any lookup fails, bind throws, so a binding exists
 * only when every listed view is present.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;

/**
 * Implementing ViewBinding lets code written against that interface take this object and call
 * getRoot. Every field is final and set once in the private constructor, so bind is the only way
 * to create an instance.
 */
public final class ViewOnboardingSearchInfoBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, whose return type is narrowed to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clProfileContent;

  @NonNull
  public final FrameLayout flProfileVisual;

  @NonNull
  public final ImageView ivSearchIcon;

  @NonNull
  public final ImageView ivSilhouette;

  @NonNull
  public final LinearLayout llInfoLocation;

  @NonNull
  public final LinearLayout llInfoName;

  @NonNull
  public final LinearLayout llInfoRole;

  @NonNull
  public final LinearLayout llInfoSpecialty;

  @NonNull
  public final LinearLayout llLeftInfo;

  @NonNull
  public final LinearLayout llSearchBar;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvQuickProfile;

  @NonNull
  public final TextView tvSearchText;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View vCursor;

  @NonNull
  public final View vProfileSpot;

  @NonNull
  public final View vScanBeam;

  /**
   * Found by id below the root like the other fields, so it is a different view from rootView even
   * though both are ConstraintLayouts.
   */
  @NonNull
  public final ConstraintLayout viewSearch;

  private ViewOnboardingSearchInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clProfileContent, @NonNull FrameLayout flProfileVisual,
      @NonNull ImageView ivSearchIcon, @NonNull ImageView ivSilhouette,
      @NonNull LinearLayout llInfoLocation, @NonNull LinearLayout llInfoName,
      @NonNull LinearLayout llInfoRole, @NonNull LinearLayout llInfoSpecialty,
      @NonNull LinearLayout llLeftInfo, @NonNull LinearLayout llSearchBar, @NonNull TextView tvDesc,
      @NonNull TextView tvQuickProfile, @NonNull TextView tvSearchText, @NonNull TextView tvTitle,
      @NonNull View vCursor, @NonNull View vProfileSpot, @NonNull View vScanBeam,
      @NonNull ConstraintLayout viewSearch) {
    this.rootView = rootView;
    this.clProfileContent = clProfileContent;
    this.flProfileVisual = flProfileVisual;
    this.ivSearchIcon = ivSearchIcon;
    this.ivSilhouette = ivSilhouette;
    this.llInfoLocation = llInfoLocation;
    this.llInfoName = llInfoName;
    this.llInfoRole = llInfoRole;
    this.llInfoSpecialty = llInfoSpecialty;
    this.llLeftInfo = llLeftInfo;
    this.llSearchBar = llSearchBar;
    this.tvDesc = tvDesc;
    this.tvQuickProfile = tvQuickProfile;
    this.tvSearchText = tvSearchText;
    this.tvTitle = tvTitle;
    this.vCursor = vCursor;
    this.vProfileSpot = vProfileSpot;
    this.vScanBeam = vScanBeam;
    this.viewSearch = viewSearch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // This is the same view bind received, cast to ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static ViewOnboardingSearchInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no parent from which to build layout params, and
    // nothing is attached; the caller must add the root to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOnboardingSearchInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater build layout params for the parent's type
    // without attaching the view yet.
    View root = inflater.inflate(R.layout.view_onboarding_search_info, parent, false);
    // Attaching here with addView keeps the returned root equal to the layout's own top view;
    // inflating with attachToRoot true would return the parent instead.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOnboardingSearchInfoBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // A break skips the constructor call and jumps to the error path, with id still holding the
    // last id tried. Example: if tvDesc is absent, the ten lookups before it succeed, id equals
    // R.id.tvDesc, and the message names that resource.
    missingId: {
      id = R.id.clProfileContent;
      // The search covers the root's descendants but not the root itself. The generic result is
      // cast to the local's declared type, so a view of the wrong class under this id throws
      // ClassCastException rather than returning null.
      ConstraintLayout clProfileContent = ViewBindings.findChildViewById(rootView, id);
      if (clProfileContent == null) {
        break missingId;
      }

      id = R.id.flProfileVisual;
      FrameLayout flProfileVisual = ViewBindings.findChildViewById(rootView, id);
      if (flProfileVisual == null) {
        break missingId;
      }

      id = R.id.ivSearchIcon;
      ImageView ivSearchIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSearchIcon == null) {
        break missingId;
      }

      id = R.id.ivSilhouette;
      ImageView ivSilhouette = ViewBindings.findChildViewById(rootView, id);
      if (ivSilhouette == null) {
        break missingId;
      }

      id = R.id.llInfoLocation;
      LinearLayout llInfoLocation = ViewBindings.findChildViewById(rootView, id);
      if (llInfoLocation == null) {
        break missingId;
      }

      id = R.id.llInfoName;
      LinearLayout llInfoName = ViewBindings.findChildViewById(rootView, id);
      if (llInfoName == null) {
        break missingId;
      }

      id = R.id.llInfoRole;
      LinearLayout llInfoRole = ViewBindings.findChildViewById(rootView, id);
      if (llInfoRole == null) {
        break missingId;
      }

      id = R.id.llInfoSpecialty;
      LinearLayout llInfoSpecialty = ViewBindings.findChildViewById(rootView, id);
      if (llInfoSpecialty == null) {
        break missingId;
      }

      id = R.id.llLeftInfo;
      LinearLayout llLeftInfo = ViewBindings.findChildViewById(rootView, id);
      if (llLeftInfo == null) {
        break missingId;
      }

      id = R.id.llSearchBar;
      LinearLayout llSearchBar = ViewBindings.findChildViewById(rootView, id);
      if (llSearchBar == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tvQuickProfile;
      TextView tvQuickProfile = ViewBindings.findChildViewById(rootView, id);
      if (tvQuickProfile == null) {
        break missingId;
      }

      id = R.id.tvSearchText;
      TextView tvSearchText = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchText == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vCursor;
      View vCursor = ViewBindings.findChildViewById(rootView, id);
      if (vCursor == null) {
        break missingId;
      }

      id = R.id.vProfileSpot;
      View vProfileSpot = ViewBindings.findChildViewById(rootView, id);
      if (vProfileSpot == null) {
        break missingId;
      }

      id = R.id.vScanBeam;
      View vScanBeam = ViewBindings.findChildViewById(rootView, id);
      if (vScanBeam == null) {
        break missingId;
      }

      id = R.id.viewSearch;
      ConstraintLayout viewSearch = ViewBindings.findChildViewById(rootView, id);
      if (viewSearch == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a ConstraintLayout; any other root type
      // throws ClassCastException here.
      return new ViewOnboardingSearchInfoBinding((ConstraintLayout) rootView, clProfileContent,
          flProfileVisual, ivSearchIcon, ivSilhouette, llInfoLocation, llInfoName, llInfoRole,
          llInfoSpecialty, llLeftInfo, llSearchBar, tvDesc, tvQuickProfile, tvSearchText, tvTitle,
          vCursor, vProfileSpot, vScanBeam, viewSearch);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Only reached through a break; the fixed prefix is joined to that name, and no binding is
    // returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
