/*
 * Binds the activity_themes layout: a back button, three CardView options, a title, a
 * LinearLayout, and three tick images whose names pair with the three options. An instance comes
 * from inflate, which builds the tree from R.layout.activity_themes, or from bind on a root that
 * already exists. bind resolves the nine ids in order and throws on the first missing one, so any
 * binding it returns has every field filled.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;

public final class ActivityThemesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final CardView btnDark;

  @NonNull
  public final CardView btnLight;

  @NonNull
  public final CardView btnSystem;

  @NonNull
  public final TextView lblTitle;

  @NonNull
  public final LinearLayout linearLayout;

  /**
   * Looked up under R.id.tick_dark, so the id's spelling differs from the field name here, while
   * tickSystem uses R.id.tickSystem.
   */
  @NonNull
  public final ImageView tickDark;

  /**
   * Also bound from an id written with an underscore, R.id.tick_light.
   */
  @NonNull
  public final ImageView tickLight;

  @NonNull
  public final ImageView tickSystem;

  /**
   * Private and without checks. It is called only by bind, once all nine views have been found.
   */
  private ActivityThemesBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton btnBack,
      @NonNull CardView btnDark, @NonNull CardView btnLight, @NonNull CardView btnSystem,
      @NonNull TextView lblTitle, @NonNull LinearLayout linearLayout, @NonNull ImageView tickDark,
      @NonNull ImageView tickLight, @NonNull ImageView tickSystem) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnDark = btnDark;
    this.btnLight = btnLight;
    this.btnSystem = btnSystem;
    this.lblTitle = lblTitle;
    this.linearLayout = linearLayout;
    this.tickDark = tickDark;
    this.tickLight = tickLight;
    this.tickSystem = tickSystem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityThemesBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityThemesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value as the layout's root instead of parent, which is the view bind
    // must receive. Attaching happens by hand on the next lines.
    View root = inflater.inflate(R.layout.activity_themes, parent, false);
    // parent must not be null when this flag is true, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityThemesBinding bind(@NonNull View rootView) {
    // Breaks out of missingId with the id of the first view not found.
    int id;
    missingId: {
      id = R.id.btnBack;
      // findChildViewById looks only at descendants of rootView. The assignment also casts to
      // ImageButton, so a view of the wrong class throws ClassCastException instead of breaking
      // out.
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnDark;
      CardView btnDark = ViewBindings.findChildViewById(rootView, id);
      if (btnDark == null) {
        break missingId;
      }

      id = R.id.btnLight;
      CardView btnLight = ViewBindings.findChildViewById(rootView, id);
      if (btnLight == null) {
        break missingId;
      }

      id = R.id.btnSystem;
      CardView btnSystem = ViewBindings.findChildViewById(rootView, id);
      if (btnSystem == null) {
        break missingId;
      }

      id = R.id.lblTitle;
      TextView lblTitle = ViewBindings.findChildViewById(rootView, id);
      if (lblTitle == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      // Two ids here are written with underscores, next to the camelCase R.id.tickSystem below.
      // The lookup is by exact id, so renaming one in the layout means changing the reference here
      // as well.
      id = R.id.tick_dark;
      ImageView tickDark = ViewBindings.findChildViewById(rootView, id);
      if (tickDark == null) {
        break missingId;
      }

      id = R.id.tick_light;
      ImageView tickLight = ViewBindings.findChildViewById(rootView, id);
      if (tickLight == null) {
        break missingId;
      }

      id = R.id.tickSystem;
      ImageView tickSystem = ViewBindings.findChildViewById(rootView, id);
      if (tickSystem == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all nine children have been found.
      return new ActivityThemesBinding((ConstraintLayout) rootView, btnBack, btnDark, btnLight,
          btnSystem, lblTitle, linearLayout, tickDark, tickLight, tickSystem);
    }
    // If btnBack and btnDark are found but btnLight is not, id holds R.id.btnLight, and its full
    // resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
