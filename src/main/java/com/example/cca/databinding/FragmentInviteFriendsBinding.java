/*
 * Wraps the root LinearLayout of the fragment_invite_friends layout and three of its children (a
 * Lottie animation, a CardView and a TextView), so callers reach them as typed fields. The inflate
 * overloads build the view tree and hand it to bind. bind looks up each child by id and returns a
 * filled instance, or throws naming the first child it could not find.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.example.cca.R;

public final class FragmentInviteFriendsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LottieAnimationView aniLottie;

  @NonNull
  public final CardView btnInvite;

  @NonNull
  public final TextView lblDescription;

  private FragmentInviteFriendsBinding(@NonNull LinearLayout rootView,
      @NonNull LottieAnimationView aniLottie, @NonNull CardView btnInvite,
      @NonNull TextView lblDescription) {
    this.rootView = rootView;
    this.aniLottie = aniLottie;
    this.btnInvite = btnInvite;
    this.lblDescription = lblDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInviteFriendsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no container supplies layout params and the root is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInviteFriendsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and the root is added by hand afterwards, so the
    // parent only supplies layout params here. A true attachToParent needs a non-null parent or
    // addView fails.
    View root = inflater.inflate(R.layout.fragment_invite_friends, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInviteFriendsBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so after a break it still holds the id that failed. If
    // btnInvite is absent, the message names btnInvite's resource.
    missingId: {
      id = R.id.aniLottie;
      LottieAnimationView aniLottie = ViewBindings.findChildViewById(rootView, id);
      if (aniLottie == null) {
        break missingId;
      }

      id = R.id.btnInvite;
      CardView btnInvite = ViewBindings.findChildViewById(rootView, id);
      if (btnInvite == null) {
        break missingId;
      }

      id = R.id.lblDescription;
      TextView lblDescription = ViewBindings.findChildViewById(rootView, id);
      if (lblDescription == null) {
        break missingId;
      }

      return new FragmentInviteFriendsBinding((LinearLayout) rootView, aniLottie, btnInvite,
          lblDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
