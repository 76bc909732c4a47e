/*
 * Binds the fragment_search_ai layout, whose root is a ConstraintLayout, to eight typed child
 * views: a Lottie animation, two MaterialCardViews, a Button, a TextView, a TextInputEditText, an
 * NWNativeView and a FrameLayout. inflate turns the layout into views and passes the root to bind.
 * bind finds each child by id in a fixed order and either builds the holder or throws naming the
 * first absent id. The fields are final, so the holder stays tied to one view tree for its life.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.example.cca.R;
import com.example.cca.thirdparty.nwads.views.nativeView.NWNativeView;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;

public final class FragmentSearchAiBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView aniLottieVoice;

  @NonNull
  public final MaterialCardView btnSend;

  @NonNull
  public final Button btnVoice;

  @NonNull
  public final TextView lblPointLeftSearch;

  @NonNull
  public final TextInputEditText txtInput;

  @NonNull
  public final NWNativeView viewAds;

  @NonNull
  public final MaterialCardView viewInput;

  @NonNull
  public final FrameLayout viewSend;

  /**
   * Private; bind is the only caller and passes views it has already checked for null.
   */
  private FragmentSearchAiBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView aniLottieVoice, @NonNull MaterialCardView btnSend,
      @NonNull Button btnVoice, @NonNull TextView lblPointLeftSearch,
      @NonNull TextInputEditText txtInput, @NonNull NWNativeView viewAds,
      @NonNull MaterialCardView viewInput, @NonNull FrameLayout viewSend) {
    this.rootView = rootView;
    this.aniLottieVoice = aniLottieVoice;
    this.btnSend = btnSend;
    this.btnVoice = btnVoice;
    this.lblPointLeftSearch = lblPointLeftSearch;
    this.txtInput = txtInput;
    this.viewAds = viewAds;
    this.viewInput = viewInput;
    this.viewSend = viewSend;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchAiBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached: there is no parent for layout params and nothing is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchAiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_search_ai, parent, false);
    // Calling addView after inflation keeps the returned root equal to the layout's own view.
    // Calling with attachToParent true and a null parent fails here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchAiBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup overwrites id before searching, so the message after a break names the view
      // that failed. If viewAds is absent, the first five lookups succeed and id is R.id.viewAds.
      id = R.id.aniLottieVoice;
      LottieAnimationView aniLottieVoice = ViewBindings.findChildViewById(rootView, id);
      if (aniLottieVoice == null) {
        break missingId;
      }

      id = R.id.btnSend;
      MaterialCardView btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.btnVoice;
      Button btnVoice = ViewBindings.findChildViewById(rootView, id);
      if (btnVoice == null) {
        break missingId;
      }

      id = R.id.lblPointLeftSearch;
      TextView lblPointLeftSearch = ViewBindings.findChildViewById(rootView, id);
      if (lblPointLeftSearch == null) {
        break missingId;
      }

      id = R.id.txtInput;
      TextInputEditText txtInput = ViewBindings.findChildViewById(rootView, id);
      if (txtInput == null) {
        break missingId;
      }

      id = R.id.viewAds;
      // findChildViewById returns the view cast to the declared variable type, so a view with this
      // id but of another class fails with ClassCastException rather than yielding null.
      NWNativeView viewAds = ViewBindings.findChildViewById(rootView, id);
      if (viewAds == null) {
        break missingId;
      }

      id = R.id.viewInput;
      MaterialCardView viewInput = ViewBindings.findChildViewById(rootView, id);
      if (viewInput == null) {
        break missingId;
      }

      id = R.id.viewSend;
      FrameLayout viewSend = ViewBindings.findChildViewById(rootView, id);
      if (viewSend == null) {
        break missingId;
      }

      return new FragmentSearchAiBinding((ConstraintLayout) rootView, aniLottieVoice, btnSend,
          btnVoice, lblPointLeftSearch, txtInput, viewAds, viewInput, viewSend);
    }
    // Reached only through a break; getResourceName maps the numeric id back to its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
