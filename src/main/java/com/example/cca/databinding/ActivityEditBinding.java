/*
 * Binds the edit screen layout, the largest of these layouts, to one object with twenty typed
 * child views plus the root. inflate creates the tree from R.layout.activity_edit and delegates to
 * bind, which looks up the ids one at a time. A null lookup stops the sequence and throws with
 * that id's resource name, so a returned instance never holds a null field. The views span several
 * libraries: Lottie, Material components, AppCompat and RecyclerView. Each field's declared class
 * is the type bind demands from the view under that id.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.example.cca.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputLayout;

public final class ActivityEditBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView aniLottie;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final ImageView btnClear;

  @NonNull
  public final MaterialCardView btnGenerate;

  /**
   * Typed as the Material auto-complete view, so bind requires exactly that class, or a subclass,
   * under this id.
   */
  @NonNull
  public final MaterialAutoCompleteTextView lblAutoCompleteStyle;

  @NonNull
  public final TextView lblGenerateTitle;

  @NonNull
  public final TextView lblLimitInput;

  @NonNull
  public final TextView lblQues;

  @NonNull
  public final TextView lblStyle;

  @NonNull
  public final TextView lblTitle;

  @NonNull
  public final TextView lblTutorial;

  @NonNull
  public final RecyclerView listView;

  /**
   * A TextInputLayout, not a text field; the actual text fields are txtInput and txtStyle below.
   */
  @NonNull
  public final TextInputLayout menu;

  @NonNull
  public final EditText txtInput;

  @NonNull
  public final EditText txtStyle;

  /**
   * Uses the AppCompat LinearLayoutCompat, unlike the plain LinearLayout fields after it, and bind
   * enforces that distinction.
   */
  @NonNull
  public final LinearLayoutCompat viewContainer;

  @NonNull
  public final LinearLayout viewHeader;

  @NonNull
  public final LinearLayout viewLottie;

  @NonNull
  public final LinearLayout viewSeconds;

  @NonNull
  public final LinearLayout viewToolInput;

  /**
   * Private, with one parameter per field in the same order as the fields. Adding a view means
   * changing this signature, the assignments and the call in bind together.
   */
  private ActivityEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView aniLottie, @NonNull ImageButton btnBack,
      @NonNull ImageView btnClear, @NonNull MaterialCardView btnGenerate,
      @NonNull MaterialAutoCompleteTextView lblAutoCompleteStyle,
      @NonNull TextView lblGenerateTitle, @NonNull TextView lblLimitInput,
      @NonNull TextView lblQues, @NonNull TextView lblStyle, @NonNull TextView lblTitle,
      @NonNull TextView lblTutorial, @NonNull RecyclerView listView,
      @NonNull TextInputLayout menu, @NonNull EditText txtInput, @NonNull EditText txtStyle,
      @NonNull LinearLayoutCompat viewContainer, @NonNull LinearLayout viewHeader,
      @NonNull LinearLayout viewLottie, @NonNull LinearLayout viewSeconds,
      @NonNull LinearLayout viewToolInput) {
    this.rootView = rootView;
    this.aniLottie = aniLottie;
    this.btnBack = btnBack;
    this.btnClear = btnClear;
    this.btnGenerate = btnGenerate;
    this.lblAutoCompleteStyle = lblAutoCompleteStyle;
    this.lblGenerateTitle = lblGenerateTitle;
    this.lblLimitInput = lblLimitInput;
    this.lblQues = lblQues;
    this.lblStyle = lblStyle;
    this.lblTitle = lblTitle;
    this.lblTutorial = lblTutorial;
    this.listView = listView;
    this.menu = menu;
    this.txtInput = txtInput;
    this.txtStyle = txtStyle;
    this.viewContainer = viewContainer;
    this.viewHeader = viewHeader;
    this.viewLottie = viewLottie;
    this.viewSeconds = viewSeconds;
    this.viewToolInput = viewToolInput;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root object passed to bind, cast once there to ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static ActivityEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, leaving placement of the root to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps inflate's return value as the layout root rather than the parent.
    // Attachment, if requested, happens on the next lines and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs even when the root was just added to parent, so a failure leaves it attached.
    return bind(root);
  }

  @NonNull
  public static ActivityEditBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    missingId: {
      // The lookups run in alphabetical order of the ids, from aniLottie to viewToolInput, and
      // that order decides which missing id is reported when several are absent.
      id = R.id.aniLottie;
      // The generic return is cast to the declared type here, so a view under this id that is not
      // a LottieAnimationView throws ClassCastException instead of taking the missing-view path.
      LottieAnimationView aniLottie = ViewBindings.findChildViewById(rootView, id);
      if (aniLottie == null) {
        break missingId;
      }

      id = R.id.btnBack;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnClear;
      ImageView btnClear = ViewBindings.findChildViewById(rootView, id);
      if (btnClear == null) {
        break missingId;
      }

      id = R.id.btnGenerate;
      // btnGenerate is looked up as a MaterialCardView, so the view under this id must be a card
      // even though the field name says button.
      MaterialCardView btnGenerate = ViewBindings.findChildViewById(rootView, id);
      if (btnGenerate == null) {
        break missingId;
      }

      id = R.id.lblAutoCompleteStyle;
      // A plain TextView under this id would fail the implicit cast; the view must be a
      // MaterialAutoCompleteTextView.
      MaterialAutoCompleteTextView lblAutoCompleteStyle = ViewBindings.findChildViewById(rootView, id);
      if (lblAutoCompleteStyle == null) {
        break missingId;
      }

      id = R.id.lblGenerateTitle;
      TextView lblGenerateTitle = ViewBindings.findChildViewById(rootView, id);
      if (lblGenerateTitle == null) {
        break missingId;
      }

      id = R.id.lblLimitInput;
      TextView lblLimitInput = ViewBindings.findChildViewById(rootView, id);
      if (lblLimitInput == null) {
        break missingId;
      }

      id = R.id.lblQues;
      TextView lblQues = ViewBindings.findChildViewById(rootView, id);
      if (lblQues == null) {
        break missingId;
      }

      id = R.id.lblStyle;
      TextView lblStyle = ViewBindings.findChildViewById(rootView, id);
      if (lblStyle == null) {
        break missingId;
      }

      id = R.id.lblTitle;
      TextView lblTitle = ViewBindings.findChildViewById(rootView, id);
      if (lblTitle == null) {
        break missingId;
      }

      id = R.id.lblTutorial;
      TextView lblTutorial = ViewBindings.findChildViewById(rootView, id);
      if (lblTutorial == null) {
        break missingId;
      }

      id = R.id.listView;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.menu;
      TextInputLayout menu = ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.txtInput;
      EditText txtInput = ViewBindings.findChildViewById(rootView, id);
      if (txtInput == null) {
        break missingId;
      }

      id = R.id.txtStyle;
      EditText txtStyle = ViewBindings.findChildViewById(rootView, id);
      if (txtStyle == null) {
        break missingId;
      }

      id = R.id.viewContainer;
      // LinearLayoutCompat and LinearLayout are distinct classes, so the view under viewContainer
      // must be the AppCompat one.
      LinearLayoutCompat viewContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewContainer == null) {
        break missingId;
      }

      id = R.id.viewHeader;
      LinearLayout viewHeader = ViewBindings.findChildViewById(rootView, id);
      if (viewHeader == null) {
        break missingId;
      }

      id = R.id.viewLottie;
      LinearLayout viewLottie = ViewBindings.findChildViewById(rootView, id);
      if (viewLottie == null) {
        break missingId;
      }

      id = R.id.viewSeconds;
      LinearLayout viewSeconds = ViewBindings.findChildViewById(rootView, id);
      if (viewSeconds == null) {
        break missingId;
      }

      id = R.id.viewToolInput;
      LinearLayout viewToolInput = ViewBindings.findChildViewById(rootView, id);
      if (viewToolInput == null) {
        break missingId;
      }

      // Reached only after all twenty lookups are non-null. The root cast to ConstraintLayout is
      // the final check.
      return new ActivityEditBinding((ConstraintLayout) rootView, aniLottie, btnBack, btnClear,
          btnGenerate, lblAutoCompleteStyle, lblGenerateTitle, lblLimitInput, lblQues, lblStyle,
          lblTitle, lblTutorial, listView, menu, txtInput, txtStyle, viewContainer, viewHeader,
          viewLottie, viewSeconds, viewToolInput);
    }
    // id still holds the lookup that broke out; for example, a missing lblQues with lblTitle also
    // missing is reported as lblQues, since it is checked earlier.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
