/*
 * Holds typed references to the views of the view_onboarding_5 layout: four numbered cards, each
 * with its own avatar, name text and review text, a NestedScrollView, and a title and a subtitle
 * text. The inflate overloads build the tree from that layout and pass the root to bind. bind
 * resolves all nineteen child views by id before it constructs anything, so an instance exists
 * only when every view was found. When a view is missing, bind throws instead and the error names
 * the first id it could not find.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class ViewOnboarding5Binding implements ViewBinding {
  /**
   * Root of the inflated layout, reached only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The numbered fields form four parallel sets; cardReview1, ivAvatar1, tvName1 and tvReview1
   * share index 1, and so on up to 4, matching the ids bind looks up.
   */
  @NonNull
  public final CardView cardReview1;

  @NonNull
  public final CardView cardReview2;

  @NonNull
  public final CardView cardReview3;

  @NonNull
  public final CardView cardReview4;

  @NonNull
  public final ShapeableImageView ivAvatar1;

  @NonNull
  public final ShapeableImageView ivAvatar2;

  @NonNull
  public final ShapeableImageView ivAvatar3;

  @NonNull
  public final ShapeableImageView ivAvatar4;

  @NonNull
  public final NestedScrollView scrollViewReviews;

  @NonNull
  public final TextView tvName1;

  @NonNull
  public final TextView tvName2;

  @NonNull
  public final TextView tvName3;

  @NonNull
  public final TextView tvName4;

  @NonNull
  public final TextView tvReview1;

  @NonNull
  public final TextView tvReview2;

  @NonNull
  public final TextView tvReview3;

  @NonNull
  public final TextView tvReview4;

  @NonNull
  public final TextView tvSubtitleReviews;

  @NonNull
  public final TextView tvTitleReviews;

  /**
   * Private, so instances come only from bind, which passes in views it has already checked for
   * null.
   */
  private ViewOnboarding5Binding(@NonNull ConstraintLayout rootView, @NonNull CardView cardReview1,
      @NonNull CardView cardReview2, @NonNull CardView cardReview3, @NonNull CardView cardReview4,
      @NonNull ShapeableImageView ivAvatar1, @NonNull ShapeableImageView ivAvatar2,
      @NonNull ShapeableImageView ivAvatar3, @NonNull ShapeableImageView ivAvatar4,
      @NonNull NestedScrollView scrollViewReviews, @NonNull TextView tvName1,
      @NonNull TextView tvName2, @NonNull TextView tvName3, @NonNull TextView tvName4,
      @NonNull TextView tvReview1, @NonNull TextView tvReview2, @NonNull TextView tvReview3,
      @NonNull TextView tvReview4, @NonNull TextView tvSubtitleReviews,
      @NonNull TextView tvTitleReviews) {
    this.rootView = rootView;
    this.cardReview1 = cardReview1;
    this.cardReview2 = cardReview2;
    this.cardReview3 = cardReview3;
    this.cardReview4 = cardReview4;
    this.ivAvatar1 = ivAvatar1;
    this.ivAvatar2 = ivAvatar2;
    this.ivAvatar3 = ivAvatar3;
    this.ivAvatar4 = ivAvatar4;
    this.scrollViewReviews = scrollViewReviews;
    this.tvName1 = tvName1;
    this.tvName2 = tvName2;
    this.tvName3 = tvName3;
    this.tvName4 = tvName4;
    this.tvReview1 = tvReview1;
    this.tvReview2 = tvReview2;
    this.tvReview3 = tvReview3;
    this.tvReview4 = tvReview4;
    this.tvSubtitleReviews = tvSubtitleReviews;
    this.tvTitleReviews = tvTitleReviews;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and does not attach, so the caller is responsible for adding getRoot()
   * to a hierarchy.
   */
  @NonNull
  public static ViewOnboarding5Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOnboarding5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to resolve the root's layout params; the false argument stops the
    // inflater from attaching, so the explicit addView below is the only attach and the view is
    // never added twice.
    View root = inflater.inflate(R.layout.view_onboarding_5, parent, false);
    // attachToParent true with a null parent fails at addView, so callers must supply a container
    // whenever they ask for attachment.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOnboarding5Binding bind(@NonNull View rootView) {
    // Assigned just before each lookup so that, when a lookup fails and the code breaks out, id
    // still names that view for the error message below.
    int id;
    missingId: {
      // Lookups follow the order cards, avatars, scroll view, names, reviews, subtitle, title. If
      // the four cards and ivAvatar1 are found but ivAvatar2 is not, the break leaves id as
      // R.id.ivAvatar2, and scrollViewReviews and the text views are never searched.
      id = R.id.cardReview1;
      CardView cardReview1 = ViewBindings.findChildViewById(rootView, id);
      if (cardReview1 == null) {
        break missingId;
      }

      id = R.id.cardReview2;
      CardView cardReview2 = ViewBindings.findChildViewById(rootView, id);
      if (cardReview2 == null) {
        break missingId;
      }

      id = R.id.cardReview3;
      CardView cardReview3 = ViewBindings.findChildViewById(rootView, id);
      if (cardReview3 == null) {
        break missingId;
      }

      id = R.id.cardReview4;
      CardView cardReview4 = ViewBindings.findChildViewById(rootView, id);
      if (cardReview4 == null) {
        break missingId;
      }

      id = R.id.ivAvatar1;
      ShapeableImageView ivAvatar1 = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar1 == null) {
        break missingId;
      }

      id = R.id.ivAvatar2;
      ShapeableImageView ivAvatar2 = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar2 == null) {
        break missingId;
      }

      id = R.id.ivAvatar3;
      ShapeableImageView ivAvatar3 = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar3 == null) {
        break missingId;
      }

      id = R.id.ivAvatar4;
      ShapeableImageView ivAvatar4 = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar4 == null) {
        break missingId;
      }

      id = R.id.scrollViewReviews;
      NestedScrollView scrollViewReviews = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewReviews == null) {
        break missingId;
      }

      id = R.id.tvName1;
      TextView tvName1 = ViewBindings.findChildViewById(rootView, id);
      if (tvName1 == null) {
        break missingId;
      }

      id = R.id.tvName2;
      TextView tvName2 = ViewBindings.findChildViewById(rootView, id);
      if (tvName2 == null) {
        break missingId;
      }

      id = R.id.tvName3;
      TextView tvName3 = ViewBindings.findChildViewById(rootView, id);
      if (tvName3 == null) {
        break missingId;
      }

      id = R.id.tvName4;
      TextView tvName4 = ViewBindings.findChildViewById(rootView, id);
      if (tvName4 == null) {
        break missingId;
      }

      id = R.id.tvReview1;
      TextView tvReview1 = ViewBindings.findChildViewById(rootView, id);
      if (tvReview1 == null) {
        break missingId;
      }

      id = R.id.tvReview2;
      TextView tvReview2 = ViewBindings.findChildViewById(rootView, id);
      if (tvReview2 == null) {
        break missingId;
      }

      id = R.id.tvReview3;
      TextView tvReview3 = ViewBindings.findChildViewById(rootView, id);
      if (tvReview3 == null) {
        break missingId;
      }

      id = R.id.tvReview4;
      TextView tvReview4 = ViewBindings.findChildViewById(rootView, id);
      if (tvReview4 == null) {
        break missingId;
      }

      id = R.id.tvSubtitleReviews;
      TextView tvSubtitleReviews = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitleReviews == null) {
        break missingId;
      }

      id = R.id.tvTitleReviews;
      TextView tvTitleReviews = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleReviews == null) {
        break missingId;
      }

      // Reached only after all nineteen views were found. The cast throws ClassCastException if
      // the layout's root is not a ConstraintLayout.
      return new ViewOnboarding5Binding((ConstraintLayout) rootView, cardReview1, cardReview2,
          cardReview3, cardReview4, ivAvatar1, ivAvatar2, ivAvatar3, ivAvatar4, scrollViewReviews,
          tvName1, tvName2, tvName3, tvName4, tvReview1, tvReview2, tvReview3, tvReview4,
          tvSubtitleReviews, tvTitleReviews);
    }
    // Converts the failing numeric id into its resource name, so the exception message identifies
    // the missing view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
