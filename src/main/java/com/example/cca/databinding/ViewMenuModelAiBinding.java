/*
 * Binds the view_menu_model_ai layout, whose root is a LinearLayout, to seven typed fields: two
 * LinearLayouts, two ImageViews and three TextViews. inflate creates the view tree and hands it to
 * bind, which looks up every child by id and calls the private constructor only after all of them
 * are found. So every public field is non-null once a binding exists. A missing child ends binding
 * with an exception that names it, rather than producing a partial binding.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;

public final class ViewMenuModelAiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout btnGPT;

  @NonNull
  public final LinearLayout btnGemini;

  @NonNull
  public final ImageView iconTickGemini;

  @NonNull
  public final ImageView iconTickGpt;

  @NonNull
  public final TextView lblGPT;

  @NonNull
  public final TextView lblGemini;

  @NonNull
  public final TextView lblModelAI;

  private ViewMenuModelAiBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout btnGPT,
      @NonNull LinearLayout btnGemini, @NonNull ImageView iconTickGemini,
      @NonNull ImageView iconTickGpt, @NonNull TextView lblGPT, @NonNull TextView lblGemini,
      @NonNull TextView lblModelAI) {
    this.rootView = rootView;
    this.btnGPT = btnGPT;
    this.btnGemini = btnGemini;
    this.iconTickGemini = iconTickGemini;
    this.iconTickGpt = iconTickGpt;
    this.lblGPT = lblGPT;
    this.lblGemini = lblGemini;
    this.lblModelAI = lblModelAI;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMenuModelAiBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without a container's layout parameters and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMenuModelAiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. When attachToParent is true, the root is added by addView
    // afterwards, so parent must then be non-null.
    View root = inflater.inflate(R.layout.view_menu_model_ai, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMenuModelAiBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups run in the order the fields are declared, and id is reassigned before each one, so
    // the first null breaks out with that view's id. For example, if btnGPT and btnGemini exist
    // but icon_tick_gemini does not, id is R.id.icon_tick_gemini and the remaining four lookups
    // are skipped.
    missingId: {
      id = R.id.btnGPT;
      LinearLayout btnGPT = ViewBindings.findChildViewById(rootView, id);
      if (btnGPT == null) {
        break missingId;
      }

      id = R.id.btnGemini;
      LinearLayout btnGemini = ViewBindings.findChildViewById(rootView, id);
      if (btnGemini == null) {
        break missingId;
      }

      id = R.id.icon_tick_gemini;
      ImageView iconTickGemini = ViewBindings.findChildViewById(rootView, id);
      if (iconTickGemini == null) {
        break missingId;
      }

      id = R.id.icon_tick_gpt;
      ImageView iconTickGpt = ViewBindings.findChildViewById(rootView, id);
      if (iconTickGpt == null) {
        break missingId;
      }

      id = R.id.lblGPT;
      TextView lblGPT = ViewBindings.findChildViewById(rootView, id);
      if (lblGPT == null) {
        break missingId;
      }

      id = R.id.lblGemini;
      TextView lblGemini = ViewBindings.findChildViewById(rootView, id);
      if (lblGemini == null) {
        break missingId;
      }

      id = R.id.lblModelAI;
      TextView lblModelAI = ViewBindings.findChildViewById(rootView, id);
      if (lblModelAI == null) {
        break missingId;
      }

      // This line is reached only when all seven lookups succeeded, and the cast assumes the
      // layout root is a LinearLayout.
      return new ViewMenuModelAiBinding((LinearLayout) rootView, btnGPT, btnGemini, iconTickGemini,
          iconTickGpt, lblGPT, lblGemini, lblModelAI);
    }
    // The numeric id is turned into its resource name, so the message shows which view is missing
    // rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
