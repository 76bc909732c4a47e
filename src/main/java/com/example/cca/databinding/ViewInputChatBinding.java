/*
 * Holds typed references to the view_input_chat layout: a LinearLayout root with text entry, voice
 * and send buttons, a file list, a selected-mode row and an AI battle row. inflate produces the
 * root detached and, if asked, adds it to the parent before calling bind. bind resolves twenty-one
 * children by id in the order they are declared and takes main directly from the root. It builds
 * the holder only when every lookup succeeds; otherwise the first absent id is reported in a
 * NullPointerException. All fields are final, so each binding keeps the view references found at
 * bind time.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;
import com.example.cca.thirdparty.input_view.MicPulseView;
import com.example.cca.views.custom.SafeTextInputEditText;
import com.google.android.material.card.MaterialCardView;

public final class ViewInputChatBinding implements ViewBinding {
  /**
   * The same object as main; getRoot returns it typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * A custom view from com.example.cca.thirdparty.input_view. The view under aniVoice must be of
   * this class, or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final MicPulseView aniVoice;

  @NonNull
  public final LinearLayout btnAiBattle;

  /**
   * Each button has its own id and its own required lookup; removing any one from the layout makes
   * bind throw rather than leave a null field.
   */
  @NonNull
  public final Button btnMore;

  @NonNull
  public final Button btnStopStreaming;

  @NonNull
  public final Button btnVoice;

  @NonNull
  public final Button btnVoiceOrSend;

  /**
   * Three FrameLayout containers, each found separately. They are distinct objects from the
   * buttons, so changing a frame's visibility and changing a button's are separate operations.
   */
  @NonNull
  public final FrameLayout frameAiBattle;

  @NonNull
  public final FrameLayout frameSend;

  @NonNull
  public final FrameLayout frameVoice;

  @NonNull
  public final ImageView ivAiBattleIcon;

  @NonNull
  public final ImageView ivCloseSelectedMode;

  @NonNull
  public final ImageView ivSelectedModeIcon;

  @NonNull
  public final LinearLayout linearLayout12;

  /**
   * The binding only locates this RecyclerView; nothing shown here gives it an adapter or layout
   * manager.
   */
  @NonNull
  public final RecyclerView listInputFile;

  /**
   * Not searched for: bind assigns the root itself, so main and getRoot() are one object, and main
   * never appears in a missing-id message.
   */
  @NonNull
  public final LinearLayout main;

  @NonNull
  public final TextView tvAiBattleTitle;

  @NonNull
  public final TextView tvSelectedModeText;

  /**
   * Typed as the custom SafeTextInputEditText, so the view under txtInput must be that class or a
   * subclass, or bind throws ClassCastException.
   */
  @NonNull
  public final SafeTextInputEditText txtInput;

  /**
   * The field is camelCase but the layout id is view_container_button. Renaming either side must
   * keep the lookup in bind in step.
   */
  @NonNull
  public final ConstraintLayout viewContainerButton;

  /**
   * A card found under the root LinearLayout, separate from the root itself.
   */
  @NonNull
  public final MaterialCardView viewContainerRoot;

  @NonNull
  public final LinearLayout viewSelectedMode;

  @NonNull
  public final ConstraintLayout viewTextInput;

  private ViewInputChatBinding(@NonNull LinearLayout rootView, @NonNull MicPulseView aniVoice,
      @NonNull LinearLayout btnAiBattle, @NonNull Button btnMore, @NonNull Button btnStopStreaming,
      @NonNull Button btnVoice, @NonNull Button btnVoiceOrSend, @NonNull FrameLayout frameAiBattle,
      @NonNull FrameLayout frameSend, @NonNull FrameLayout frameVoice,
      @NonNull ImageView ivAiBattleIcon, @NonNull ImageView ivCloseSelectedMode,
      @NonNull ImageView ivSelectedModeIcon, @NonNull LinearLayout linearLayout12,
      @NonNull RecyclerView listInputFile, @NonNull LinearLayout main,
      @NonNull TextView tvAiBattleTitle, @NonNull TextView tvSelectedModeText,
      @NonNull SafeTextInputEditText txtInput, @NonNull ConstraintLayout viewContainerButton,
      @NonNull MaterialCardView viewContainerRoot, @NonNull LinearLayout viewSelectedMode,
      @NonNull ConstraintLayout viewTextInput) {
    this.rootView = rootView;
    this.aniVoice = aniVoice;
    this.btnAiBattle = btnAiBattle;
    this.btnMore = btnMore;
    this.btnStopStreaming = btnStopStreaming;
    this.btnVoice = btnVoice;
    this.btnVoiceOrSend = btnVoiceOrSend;
    this.frameAiBattle = frameAiBattle;
    this.frameSend = frameSend;
    this.frameVoice = frameVoice;
    this.ivAiBattleIcon = ivAiBattleIcon;
    this.ivCloseSelectedMode = ivCloseSelectedMode;
    this.ivSelectedModeIcon = ivSelectedModeIcon;
    this.linearLayout12 = linearLayout12;
    this.listInputFile = listInputFile;
    this.main = main;
    this.tvAiBattleTitle = tvAiBattleTitle;
    this.tvSelectedModeText = tvSelectedModeText;
    this.txtInput = txtInput;
    this.viewContainerButton = viewContainerButton;
    this.viewContainerRoot = viewContainerRoot;
    this.viewSelectedMode = viewSelectedMode;
    this.viewTextInput = viewTextInput;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewInputChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewInputChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so a null parent is allowed unless attachToParent is true, in which case
    // addView throws.
    View root = inflater.inflate(R.layout.view_input_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewInputChatBinding bind(@NonNull View rootView) {
    // id is overwritten before every lookup, so after a break it names the first view found
    // missing. For example, if btnMore and txtInput are both absent, only btnMore is reported.
    int id;
    missingId: {
      id = R.id.aniVoice;
      MicPulseView aniVoice = ViewBindings.findChildViewById(rootView, id);
      if (aniVoice == null) {
        break missingId;
      }

      id = R.id.btnAiBattle;
      LinearLayout btnAiBattle = ViewBindings.findChildViewById(rootView, id);
      if (btnAiBattle == null) {
        break missingId;
      }

      id = R.id.btnMore;
      Button btnMore = ViewBindings.findChildViewById(rootView, id);
      if (btnMore == null) {
        break missingId;
      }

      id = R.id.btnStopStreaming;
      Button btnStopStreaming = ViewBindings.findChildViewById(rootView, id);
      if (btnStopStreaming == null) {
        break missingId;
      }

      id = R.id.btnVoice;
      Button btnVoice = ViewBindings.findChildViewById(rootView, id);
      if (btnVoice == null) {
        break missingId;
      }

      id = R.id.btnVoiceOrSend;
      Button btnVoiceOrSend = ViewBindings.findChildViewById(rootView, id);
      if (btnVoiceOrSend == null) {
        break missingId;
      }

      id = R.id.frameAiBattle;
      FrameLayout frameAiBattle = ViewBindings.findChildViewById(rootView, id);
      if (frameAiBattle == null) {
        break missingId;
      }

      id = R.id.frameSend;
      FrameLayout frameSend = ViewBindings.findChildViewById(rootView, id);
      if (frameSend == null) {
        break missingId;
      }

      id = R.id.frameVoice;
      FrameLayout frameVoice = ViewBindings.findChildViewById(rootView, id);
      if (frameVoice == null) {
        break missingId;
      }

      id = R.id.ivAiBattleIcon;
      ImageView ivAiBattleIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivAiBattleIcon == null) {
        break missingId;
      }

      id = R.id.ivCloseSelectedMode;
      ImageView ivCloseSelectedMode = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseSelectedMode == null) {
        break missingId;
      }

      id = R.id.ivSelectedModeIcon;
      ImageView ivSelectedModeIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectedModeIcon == null) {
        break missingId;
      }

      id = R.id.linearLayout12;
      LinearLayout linearLayout12 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout12 == null) {
        break missingId;
      }

      id = R.id.listInputFile;
      RecyclerView listInputFile = ViewBindings.findChildViewById(rootView, id);
      if (listInputFile == null) {
        break missingId;
      }

      // No id is assigned for main, since the root is used as is. A root that is not a
      // LinearLayout throws ClassCastException here, before the remaining lookups run.
      LinearLayout main = (LinearLayout) rootView;

      id = R.id.tvAiBattleTitle;
      TextView tvAiBattleTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAiBattleTitle == null) {
        break missingId;
      }

      id = R.id.tvSelectedModeText;
      TextView tvSelectedModeText = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedModeText == null) {
        break missingId;
      }

      id = R.id.txtInput;
      SafeTextInputEditText txtInput = ViewBindings.findChildViewById(rootView, id);
      if (txtInput == null) {
        break missingId;
      }

      // The only snake_case id in this layout; the camelCase name viewContainerButton exists only
      // on the Java side.
      id = R.id.view_container_button;
      ConstraintLayout viewContainerButton = ViewBindings.findChildViewById(rootView, id);
      if (viewContainerButton == null) {
        break missingId;
      }

      id = R.id.viewContainerRoot;
      MaterialCardView viewContainerRoot = ViewBindings.findChildViewById(rootView, id);
      if (viewContainerRoot == null) {
        break missingId;
      }

      id = R.id.viewSelectedMode;
      LinearLayout viewSelectedMode = ViewBindings.findChildViewById(rootView, id);
      if (viewSelectedMode == null) {
        break missingId;
      }

      id = R.id.viewTextInput;
      ConstraintLayout viewTextInput = ViewBindings.findChildViewById(rootView, id);
      if (viewTextInput == null) {
        break missingId;
      }

      // The root is cast again here, but the cast for main has already succeeded on the same
      // object, so rootView and main end up identical.
      return new ViewInputChatBinding((LinearLayout) rootView, aniVoice, btnAiBattle, btnMore,
          btnStopStreaming, btnVoice, btnVoiceOrSend, frameAiBattle, frameSend, frameVoice,
          ivAiBattleIcon, ivCloseSelectedMode, ivSelectedModeIcon, linearLayout12, listInputFile,
          main, tvAiBattleTitle, tvSelectedModeText, txtInput, viewContainerButton, viewContainerRoot,
          viewSelectedMode, viewTextInput);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
