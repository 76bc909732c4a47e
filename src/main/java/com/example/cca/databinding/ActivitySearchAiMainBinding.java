/*
 * Gives typed access to the activity_search_ai_main layout: a ConstraintLayout root holding a back
 * button, a RecyclerView list and the project's InputView. inflate creates the views and hands the
 * root to bind. bind finds the three children by id in order and builds the binding, or throws
 * naming the first id not found.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;
import com.example.cca.thirdparty.input_view.InputView;

public final class ActivitySearchAiMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnBack;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final ConstraintLayout main;

  /**
   * Typed as the project's InputView, so the view found under R.id.viewInput must be of that
   * class.
   */
  @NonNull
  public final InputView viewInput;

  private ActivitySearchAiMainBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnBack,
      @NonNull RecyclerView listView, @NonNull ConstraintLayout main,
      @NonNull InputView viewInput) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.listView = listView;
    this.main = main;
    this.viewInput = viewInput;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchAiMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchAiMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout params here; when attachToParent is true it must be non-null,
    // because addView is then called on it.
    View root = inflater.inflate(R.layout.activity_search_ai_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchAiMainBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup sets id first, so a break leaves id naming the absent view, which the exception
    // then reports.
    missingId: {
      id = R.id.btnBack;
      Button btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.listView;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      // The root itself is cast, so it must be a ConstraintLayout.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.viewInput;
      InputView viewInput = ViewBindings.findChildViewById(rootView, id);
      if (viewInput == null) {
        break missingId;
      }

      return new ActivitySearchAiMainBinding((ConstraintLayout) rootView, btnBack, listView, main,
          viewInput);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
