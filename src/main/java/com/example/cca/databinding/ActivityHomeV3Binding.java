/*
 * Maps the activity_home_v3 layout onto typed final fields, giving callers direct references to
 * its buttons, labels, input box, list and containers. Both inflate overloads inflate the layout
 * and then call bind, which can also be used alone on a root inflated elsewhere. bind performs
 * twenty id lookups in a fixed order and wraps three included sub-layouts in their own binding
 * classes. Only then does it call the private constructor, so a returned instance never holds a
 * missing view. Beyond those references and the root exposed through getRoot, the class keeps no
 * state and needs no call order after construction.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;
import com.google.android.material.card.MaterialCardView;

/**
 * Every field is final, is assigned once in the constructor, and is non-null, since bind throws
 * before building an instance when any view is absent.
 */
public final class ActivityHomeV3Binding implements ViewBinding {
  /**
   * Private and returned through getRoot as the ViewBinding interface requires; it is the very
   * object also stored in viewHomeV3.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnHistory;

  /**
   * Typed as MaterialCardView rather than Button, so callers get card methods on it. If the layout
   * changes this widget's type, the change must be mirrored here and in bind.
   */
  @NonNull
  public final MaterialCardView btnModelAI;

  @NonNull
  public final Button btnMore;

  @NonNull
  public final AppCompatImageButton btnSend;

  @NonNull
  public final Button btnTools;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final TextView lblCountOneDay;

  @NonNull
  public final TextView lblModelAI;

  @NonNull
  public final TextView lblTitleConversation;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final EditText txtInput;

  @NonNull
  public final FrameLayout viewContainerTool;

  @NonNull
  public final ConstraintLayout viewContainerTopic;

  @NonNull
  public final LinearLayout viewCountOneDay;

  @NonNull
  public final LinearLayout viewHeader;

  @NonNull
  public final ConstraintLayout viewHomeV3;

  /**
   * A nested binding for the included photo picker, so its inner views are reached as this
   * object's own fields. viewSpeech and viewTopics are built the same way, the latter with
   * ViewTopicsV2Binding.
   */
  @NonNull
  public final ItemPickerPhotoHomeBinding viewImagePicker;

  @NonNull
  public final LinearLayout viewInput;

  @NonNull
  public final ViewSpeechToTextBinding viewSpeech;

  @NonNull
  public final ConstraintLayout viewTextInput;

  @NonNull
  public final ViewTopicsV2Binding viewTopics;

  /**
   * Private so that bind is the only way to build an instance. Argument order must match the call
   * in bind exactly: btnHistory, btnMore and btnTools are all Button, so swapping them would still
   * compile but wire the wrong views.
   */
  private ActivityHomeV3Binding(@NonNull ConstraintLayout rootView, @NonNull Button btnHistory,
      @NonNull MaterialCardView btnModelAI, @NonNull Button btnMore,
      @NonNull AppCompatImageButton btnSend, @NonNull Button btnTools,
      @NonNull MaterialCardView cardView, @NonNull TextView lblCountOneDay,
      @NonNull TextView lblModelAI, @NonNull TextView lblTitleConversation,
      @NonNull RecyclerView listView, @NonNull EditText txtInput,
      @NonNull FrameLayout viewContainerTool, @NonNull ConstraintLayout viewContainerTopic,
      @NonNull LinearLayout viewCountOneDay, @NonNull LinearLayout viewHeader,
      @NonNull ConstraintLayout viewHomeV3, @NonNull ItemPickerPhotoHomeBinding viewImagePicker,
      @NonNull LinearLayout viewInput, @NonNull ViewSpeechToTextBinding viewSpeech,
      @NonNull ConstraintLayout viewTextInput, @NonNull ViewTopicsV2Binding viewTopics) {
    this.rootView = rootView;
    this.btnHistory = btnHistory;
    this.btnModelAI = btnModelAI;
    this.btnMore = btnMore;
    this.btnSend = btnSend;
    this.btnTools = btnTools;
    this.cardView = cardView;
    this.lblCountOneDay = lblCountOneDay;
    this.lblModelAI = lblModelAI;
    this.lblTitleConversation = lblTitleConversation;
    this.listView = listView;
    this.txtInput = txtInput;
    this.viewContainerTool = viewContainerTool;
    this.viewContainerTopic = viewContainerTopic;
    this.viewCountOneDay = viewCountOneDay;
    this.viewHeader = viewHeader;
    this.viewHomeV3 = viewHomeV3;
    this.viewImagePicker = viewImagePicker;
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
  public static ActivityHomeV3Binding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent nothing is attached, and layout params declared on the layout's root
    // element are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeV3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so that root stays the layout's top view, which bind needs;
    // adding it to parent afterward gives the same attached result. With attachToParent true,
    // parent must not be null, because addView is called on it.
    View root = inflater.inflate(R.layout.activity_home_v3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeV3Binding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one breaks out to report its id.
    int id;
    // Because id is updated ahead of each lookup, a break leaves it naming the view that failed.
    // For example, if both btnTools and lblModelAI were absent, only btnTools would be reported,
    // since it is checked first.
    missingId: {
      id = R.id.btnHistory;
      Button btnHistory = ViewBindings.findChildViewById(rootView, id);
      if (btnHistory == null) {
        break missingId;
      }

      id = R.id.btnModelAI;
      MaterialCardView btnModelAI = ViewBindings.findChildViewById(rootView, id);
      if (btnModelAI == null) {
        break missingId;
      }

      id = R.id.btnMore;
      Button btnMore = ViewBindings.findChildViewById(rootView, id);
      if (btnMore == null) {
        break missingId;
      }

      id = R.id.btnSend;
      AppCompatImageButton btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.btnTools;
      Button btnTools = ViewBindings.findChildViewById(rootView, id);
      if (btnTools == null) {
        break missingId;
      }

      id = R.id.cardView;
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.lblCountOneDay;
      TextView lblCountOneDay = ViewBindings.findChildViewById(rootView, id);
      if (lblCountOneDay == null) {
        break missingId;
      }

      id = R.id.lblModelAI;
      TextView lblModelAI = ViewBindings.findChildViewById(rootView, id);
      if (lblModelAI == null) {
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

      id = R.id.viewContainerTool;
      FrameLayout viewContainerTool = ViewBindings.findChildViewById(rootView, id);
      if (viewContainerTool == null) {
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

      // No lookup is needed here because the root itself fills viewHomeV3. A root that is not a
      // ConstraintLayout fails this cast with ClassCastException before the later lookups run.
      ConstraintLayout viewHomeV3 = (ConstraintLayout) rootView;

      id = R.id.viewImagePicker;
      View viewImagePicker = ViewBindings.findChildViewById(rootView, id);
      if (viewImagePicker == null) {
        break missingId;
      }
      // The picker's top view is wrapped right after it is found, before the remaining lookups.
      // Any work in that nested bind therefore happens even if a later view turns out to be
      // missing.
      ItemPickerPhotoHomeBinding binding_viewImagePicker = ItemPickerPhotoHomeBinding.bind(viewImagePicker);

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
      ViewTopicsV2Binding binding_viewTopics = ViewTopicsV2Binding.bind(viewTopics);

      // The three nested bindings are passed here in place of their raw include views, in the
      // constructor's parameter order.
      return new ActivityHomeV3Binding((ConstraintLayout) rootView, btnHistory, btnModelAI, btnMore,
          btnSend, btnTools, cardView, lblCountOneDay, lblModelAI, lblTitleConversation, listView,
          txtInput, viewContainerTool, viewContainerTopic, viewCountOneDay, viewHeader, viewHomeV3,
          binding_viewImagePicker, viewInput, binding_viewSpeech, viewTextInput, binding_viewTopics);
    }
    // Runs only after a break, since the block otherwise returns. getResourceName turns the
    // integer id into a name such as com.example.cca:id/btnTools, which is appended to the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
