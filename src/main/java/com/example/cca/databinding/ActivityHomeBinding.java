/*
 * Binds the home screen layout to its root, ten directly typed child views and one nested binding
 * for the included speech-to-text view. inflate builds the tree from R.layout.activity_home and
 * hands it to bind. bind resolves each id in order, wraps the viewSpeech container in
 * ViewSpeechToTextBinding, and throws with the first missing id's resource name. A returned
 * instance therefore has every field set, and all of them are final.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;

public final class ActivityHomeBinding implements ViewBinding {
  /**
   * Reached only through getRoot; the public fields hold views found beneath this root.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnMore;

  @NonNull
  public final AppCompatImageButton btnSend;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView lblCountOneDay;

  @NonNull
  public final TextView lblTitleConversation;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final EditText txtInput;

  @NonNull
  public final LinearLayout viewHeader;

  @NonNull
  public final LinearLayout viewInput;

  /**
   * A binding, not a view, so code reaches the included views through this object's own fields.
   */
  @NonNull
  public final ViewSpeechToTextBinding viewSpeech;

  @NonNull
  public final LinearLayout viewTextInput;

  /**
   * Private, so only bind can construct; parameter order matches the field order and the call at
   * the end of bind.
   */
  private ActivityHomeBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton btnMore,
      @NonNull AppCompatImageButton btnSend, @NonNull CardView cardView,
      @NonNull TextView lblCountOneDay, @NonNull TextView lblTitleConversation,
      @NonNull RecyclerView listView, @NonNull EditText txtInput, @NonNull LinearLayout viewHeader,
      @NonNull LinearLayout viewInput, @NonNull ViewSpeechToTextBinding viewSpeech,
      @NonNull LinearLayout viewTextInput) {
    this.rootView = rootView;
    this.btnMore = btnMore;
    this.btnSend = btnSend;
    this.cardView = cardView;
    this.lblCountOneDay = lblCountOneDay;
    this.lblTitleConversation = lblTitleConversation;
    this.listView = listView;
    this.txtInput = txtInput;
    this.viewHeader = viewHeader;
    this.viewInput = viewInput;
    this.viewSpeech = viewSpeech;
    this.viewTextInput = viewTextInput;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout that bind cast from its argument.
    return rootView;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // The same as passing a null parent with attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned View is the layout root that bind expects; the parent
    // only provides layout params.
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, and then requires a non-null parent.
      parent.addView(root);
    }
    // Binding happens after the optional attach, so a missing view throws once the root is already
    // in parent.
    return bind(root);
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btnMore;
      // Each lookup casts to its variable's declared type, so a view with the right id but the
      // wrong class throws ClassCastException here instead of reaching the missing-id message.
      ImageButton btnMore = ViewBindings.findChildViewById(rootView, id);
      if (btnMore == null) {
        break missingId;
      }

      id = R.id.btnSend;
      // Must be the AppCompat image button class, unlike btnMore, which accepts any ImageButton.
      AppCompatImageButton btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.lblCountOneDay;
      TextView lblCountOneDay = ViewBindings.findChildViewById(rootView, id);
      if (lblCountOneDay == null) {
        break missingId;
      }

      id = R.id.lblTitleConversation;
      TextView lblTitleConversation = ViewBindings.findChildViewById(rootView, id);
      if (lblTitleConversation == null) {
        break missingId;
      }

      id = R.id.listView;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.txtInput;
      EditText txtInput = ViewBindings.findChildViewById(rootView, id);
      if (txtInput == null) {
        break missingId;
      }

      id = R.id.viewHeader;
      LinearLayout viewHeader = ViewBindings.findChildViewById(rootView, id);
      if (viewHeader == null) {
        break missingId;
      }

      id = R.id.viewInput;
      LinearLayout viewInput = ViewBindings.findChildViewById(rootView, id);
      if (viewInput == null) {
        break missingId;
      }

      id = R.id.viewSpeech;
      // Found as a plain View, because it is the container of an included layout rather than a
      // widget bound directly.
      View viewSpeech = ViewBindings.findChildViewById(rootView, id);
      if (viewSpeech == null) {
        break missingId;
      }
      // Resolved before viewTextInput is looked up, so an exception from the nested bind leaves
      // this method first.
      ViewSpeechToTextBinding binding_viewSpeech = ViewSpeechToTextBinding.bind(viewSpeech);

      id = R.id.viewTextInput;
      LinearLayout viewTextInput = ViewBindings.findChildViewById(rootView, id);
      if (viewTextInput == null) {
        break missingId;
      }

      // The nested binding, not the raw viewSpeech View, is stored. The cast requires the root to
      // be a ConstraintLayout.
      return new ActivityHomeBinding((ConstraintLayout) rootView, btnMore, btnSend, cardView,
          lblCountOneDay, lblTitleConversation, listView, txtInput, viewHeader, viewInput,
          binding_viewSpeech, viewTextInput);
    }
    // id holds the lookup that broke out; a missing btnMore is reported ahead of any later missing
    // id, since it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
