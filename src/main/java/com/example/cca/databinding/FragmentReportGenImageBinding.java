/*
 * Binds the report layout's three text views, which are the offensive, sexual and violence
 * choices, under a LinearLayout root. Inflation and binding follow one path: the inflate overloads
 * build the tree and bind resolves each view by id. Binding throws on the first absent view, so a
 * holder never exists with a null field.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;

public final class FragmentReportGenImageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnOffensive;

  @NonNull
  public final TextView btnSexual;

  @NonNull
  public final TextView btnViolence;

  private FragmentReportGenImageBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnOffensive, @NonNull TextView btnSexual, @NonNull TextView btnViolence) {
    this.rootView = rootView;
    this.btnOffensive = btnOffensive;
    this.btnSexual = btnSexual;
    this.btnViolence = btnViolence;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReportGenImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReportGenImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent for layout params only, and attaching happens in the next step.
    View root = inflater.inflate(R.layout.fragment_report_gen_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReportGenImageBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // All three lookups must succeed in order. Whichever id was assigned last when a break happens
    // is the one reported.
    missingId: {
      id = R.id.btnOffensive;
      TextView btnOffensive = ViewBindings.findChildViewById(rootView, id);
      if (btnOffensive == null) {
        break missingId;
      }

      id = R.id.btnSexual;
      TextView btnSexual = ViewBindings.findChildViewById(rootView, id);
      if (btnSexual == null) {
        break missingId;
      }

      id = R.id.btnViolence;
      TextView btnViolence = ViewBindings.findChildViewById(rootView, id);
      if (btnViolence == null) {
        break missingId;
      }

      // The root is cast rather than found by id, so it must be a LinearLayout.
      return new FragmentReportGenImageBinding((LinearLayout) rootView, btnOffensive, btnSexual,
          btnViolence);
    }
    // A readable resource name replaces the numeric id in the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
