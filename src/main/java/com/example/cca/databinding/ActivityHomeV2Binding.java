/*
 * Binds the views of the activity_home_v2 layout to typed final fields, so callers reach each
 * widget without their own lookups. Both inflate methods end in bind, and bind can also be called
 * directly on a root that was inflated elsewhere. bind resolves every required child by id and
 * wraps the two included sub-layouts in their own binding objects. Only then does it call the
 * private constructor, so an instance exists only when all views were found. The object keeps no
 * state beyond these view references and the root returned by getRoot.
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

/**
 * Instances are immutable holders: every field is final and set once in the constructor. Each
 * field is non-null, because bind throws before construction if any lookup fails.
 */
public final class ActivityHomeV2Binding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, the accessor the ViewBinding interface
   * requires; it is the same object stored in viewHomeV2.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnHistory;

  @NonNull
  public final ImageButton btnMore;

  @NonNull
  public final AppCompatImageButton btnMoreFeature;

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
  public final ConstraintLayout viewContainerTopic;

  @NonNull
  public final LinearLayout viewCountOneDay;

  @NonNull
  public final LinearLayout viewHeader;

  @NonNull
  public final ConstraintLayout viewHomeV2;

  @NonNull
  public final LinearLayout viewInput;

  /**
   * Unlike the plain widget fields, this is a nested binding around the included speech view, so
   * its children are reached through it rather than on this class; viewTopics works the same way.
   */
  @NonNull
  public final ViewSpeechToTextBinding viewSpeech;

  @NonNull
  public final ConstraintLayout viewTextInput;

  @NonNull
  public final ViewTopicsBinding viewTopics;

  /**
   * Private so instances come only from bind, which has already found every argument; the
   * constructor itself does no checking.
   */
  private ActivityHomeV2Binding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnHistory, @NonNull ImageButton btnMore,
      @NonNull AppCompatImageButton btnMoreFeature, @NonNull AppCompatImageButton btnSend,
      @NonNull CardView cardView, @NonNull TextView lblCountOneDay,
      @NonNull TextView lblTitleConversation, @NonNull RecyclerView listView,
      @NonNull EditText txtInput, @NonNull ConstraintLayout viewContainerTopic,
      @NonNull LinearLayout viewCountOneDay, @NonNull LinearLayout viewHeader,
      @NonNull ConstraintLayout viewHomeV2, @NonNull LinearLayout viewInput,
      @NonNull ViewSpeechToTextBinding viewSpeech, @NonNull ConstraintLayout viewTextInput,
      @NonNull ViewTopicsBinding viewTopics) {
    this.rootView = rootView;
    this.btnHistory = btnHistory;
    this.btnMore = btnMore;
    this.btnMoreFeature = btnMoreFeature;
    this.btnSend = btnSend;
    this.cardView = cardView;
    this.lblCountOneDay = lblCountOneDay;
    this.lblTitleConversation = lblTitleConversation;
    this.listView = listView;
    this.txtInput = txtInput;
    this.viewContainerTopic = viewContainerTopic;
    this.viewCountOneDay = viewCountOneDay;
    this.viewHeader = viewHeader;
    this.viewHomeV2 = viewHomeV2;
    this.viewInput = viewInput;
    this.viewSpeech = viewSpeech;
    this.viewTextInput = viewTextInput;
    this.viewTopics = viewTopics;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeV2Binding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root detached, and layout params declared on the layout's root
    // element are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that root is the layout's own top view, which bind needs;
    // inflating with true would return the parent instead. When attachToParent is true, parent
    // must be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.activity_home_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeV2Binding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one breaks out to report its id.
    int id;
    // id is reassigned before each lookup, so a break leaves it holding the id that failed.
    // Lookups run in the fixed order below, and only the first missing view is reported.
    missingId: {
      id = R.id.btnHistory;
      ImageButton btnHistory = ViewBindings.findChildViewById(rootView, id);
      if (btnHistory == null) {
        break missingId;
      }

      id = R.id.btnMore;
      ImageButton btnMore = ViewBindings.findChildViewById(rootView, id);
      if (btnMore == null) {
        break missingId;
      }

      id = R.id.btnMoreFeature;
      AppCompatImageButton btnMoreFeature = ViewBindings.findChildViewById(rootView, id);
      if (btnMoreFeature == null) {
        break missingId;
      }

      id = R.id.btnSend;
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

      id = R.id.viewContainerTopic;
      ConstraintLayout viewContainerTopic = ViewBindings.findChildViewById(rootView, id);
      if (viewContainerTopic == null) {
        break missingId;
      }

      id = R.id.viewCountOneDay;
      LinearLayout viewCountOneDay = ViewBindings.findChildViewById(rootView, id);
      if (viewCountOneDay == null) {
        break missingId;
      }

      id = R.id.viewHeader;
      LinearLayout viewHeader = ViewBindings.findChildViewById(rootView, id);
      if (viewHeader == null) {
        break missingId;
      }

      // The root itself fills viewHomeV2, so it needs no lookup and cannot be missing; a root that
      // is not a ConstraintLayout fails this cast with ClassCastException.
      ConstraintLayout viewHomeV2 = (ConstraintLayout) rootView;

      id = R.id.viewInput;
      LinearLayout viewInput = ViewBindings.findChildViewById(rootView, id);
      if (viewInput == null) {
        break missingId;
      }

      id = R.id.viewSpeech;
      View viewSpeech = ViewBindings.findChildViewById(rootView, id);
      if (viewSpeech == null) {
        break missingId;
      }
      ViewSpeechToTextBinding binding_viewSpeech = ViewSpeechToTextBinding.bind(viewSpeech);

      id = R.id.viewTextInput;
      ConstraintLayout viewTextInput = ViewBindings.findChildViewById(rootView, id);
      if (viewTextInput == null) {
        break missingId;
      }

      id = R.id.viewTopics;
      View viewTopics = ViewBindings.findChildViewById(rootView, id);
      if (viewTopics == null) {
        break missingId;
      }
      ViewTopicsBinding binding_viewTopics = ViewTopicsBinding.bind(viewTopics);

      return new ActivityHomeV2Binding((ConstraintLayout) rootView, btnHistory, btnMore,
          btnMoreFeature, btnSend, cardView, lblCountOneDay, lblTitleConversation, listView,
          txtInput, viewContainerTopic, viewCountOneDay, viewHeader, viewHomeV2, viewInput,
          binding_viewSpeech, viewTextInput, binding_viewTopics);
    }
    // Reached only through a break, since the block otherwise returns. getResourceName turns the
    // failing integer id into a readable name; for example, a missing btnSend gives a message
    // ending in com.example.cca:id/btnSend.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
