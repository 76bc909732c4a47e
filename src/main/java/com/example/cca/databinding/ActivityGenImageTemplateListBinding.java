/*
 * Binds the activity_gen_image_template_list layout to typed fields for a Button, a RecyclerView,
 * a SwipeRefreshLayout, a LinearLayout, a TextView and a QuotaView under a ConstraintLayout root.
 * Both inflate overloads finish in bind. bind finds the six views by id and returns an instance
 * only when all of them exist, so no public field is ever null. A missing view ends in a
 * NullPointerException naming its resource id.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;
import com.example.cca.widget.QuotaView;

public final class ActivityGenImageTemplateListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnBack;

  @NonNull
  public final RecyclerView rvTemplates;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final LinearLayout toolbar;

  @NonNull
  public final TextView tvTitle;

  /**
   * Typed as QuotaView, so bind fails with ClassCastException if the view with this id in the
   * layout is of another type.
   */
  @NonNull
  public final QuotaView viewPro;

  private ActivityGenImageTemplateListBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnBack, @NonNull RecyclerView rvTemplates,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull LinearLayout toolbar,
      @NonNull TextView tvTitle, @NonNull QuotaView viewPro) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.rvTemplates = rvTemplates;
    this.swipeRefresh = swipeRefresh;
    this.toolbar = toolbar;
    this.tvTitle = tvTitle;
    this.viewPro = viewPro;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGenImageTemplateListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes are not turned into LayoutParams
    // until something adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGenImageTemplateListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_gen_image_template_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGenImageTemplateListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // Each lookup overwrites id before searching, so the throw below always reports the view
      // that failed. For example, a layout lacking toolbar leaves id equal to R.id.toolbar.
      id = R.id.btnBack;
      Button btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.rvTemplates;
      RecyclerView rvTemplates = ViewBindings.findChildViewById(rootView, id);
      if (rvTemplates == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.toolbar;
      LinearLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.viewPro;
      QuotaView viewPro = ViewBindings.findChildViewById(rootView, id);
      if (viewPro == null) {
        break missingId;
      }

      // Reached only when all six lookups returned non-null.
      return new ActivityGenImageTemplateListBinding((ConstraintLayout) rootView, btnBack,
          rvTemplates, swipeRefresh, toolbar, tvTitle, viewPro);
    }
    // getResourceName resolves the int id to its full name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
