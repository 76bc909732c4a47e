/*
 * Gives typed access to the suggestions bottom sheet: a tab strip and its background inside a
 * horizontal scroller, a tab indicator view, a title, a suggestions RecyclerView and an included
 * shimmer layout. Callers get it through inflate, which builds the layout and forwards its root to
 * bind, or through bind on an existing hierarchy. bind resolves seven IDs one at a time and stops
 * at the first missing one, reporting it by resource name in a NullPointerException. The shimmer
 * part is stored as its own binding, so its children are reached through viewShimmer rather than
 * by further lookups.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;

public final class DialogSuggestionsBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutTabs;

  @NonNull
  public final LinearLayout layoutTabsBg;

  @NonNull
  public final RecyclerView rvSuggestions;

  @NonNull
  public final HorizontalScrollView scrollTabs;

  @NonNull
  public final View tabIndicator;

  @NonNull
  public final TextView tvTitle;

  /**
   * Holds the binding built in bind from the view found under R.id.view_shimmer, not that view
   * itself.
   */
  @NonNull
  public final LayoutSuggestionListShimmerBinding viewShimmer;

  private DialogSuggestionsBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutTabs, @NonNull LinearLayout layoutTabsBg,
      @NonNull RecyclerView rvSuggestions, @NonNull HorizontalScrollView scrollTabs,
      @NonNull View tabIndicator, @NonNull TextView tvTitle,
      @NonNull LayoutSuggestionListShimmerBinding viewShimmer) {
    this.rootView = rootView;
    this.layoutTabs = layoutTabs;
    this.layoutTabsBg = layoutTabsBg;
    this.rvSuggestions = rvSuggestions;
    this.scrollTabs = scrollTabs;
    this.tabIndicator = tabIndicator;
    this.tvTitle = tvTitle;
    this.viewShimmer = viewShimmer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSuggestionsBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSuggestionsBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater's return value as the inflated root, which bind needs. The
    // parent is used only for building layout params, and attaching is done by addView afterwards.
    View root = inflater.inflate(R.layout.dialog_suggestions_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSuggestionsBottomSheetBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.layoutTabs;
      LinearLayout layoutTabs = ViewBindings.findChildViewById(rootView, id);
      if (layoutTabs == null) {
        break missingId;
      }

      id = R.id.layoutTabsBg;
      LinearLayout layoutTabsBg = ViewBindings.findChildViewById(rootView, id);
      if (layoutTabsBg == null) {
        break missingId;
      }

      id = R.id.rv_suggestions;
      RecyclerView rvSuggestions = ViewBindings.findChildViewById(rootView, id);
      if (rvSuggestions == null) {
        break missingId;
      }

      id = R.id.scrollTabs;
      HorizontalScrollView scrollTabs = ViewBindings.findChildViewById(rootView, id);
      if (scrollTabs == null) {
        break missingId;
      }

      id = R.id.tabIndicator;
      View tabIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tabIndicator == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_shimmer;
      // Looked up as a plain View because only its ID is needed at this level. The null check
      // comes before the nested bind, so that call never receives null.
      View viewShimmer = ViewBindings.findChildViewById(rootView, id);
      if (viewShimmer == null) {
        break missingId;
      }
      // The nested binding is created before the constructor runs, so viewShimmer is assigned
      // along with the other fields in one step.
      LayoutSuggestionListShimmerBinding binding_viewShimmer = LayoutSuggestionListShimmerBinding.bind(viewShimmer);

      // The cast requires the bottom sheet layout's root to be a LinearLayout.
      return new DialogSuggestionsBottomSheetBinding((LinearLayout) rootView, layoutTabs,
          layoutTabsBg, rvSuggestions, scrollTabs, tabIndicator, tvTitle, binding_viewShimmer);
    }
    // Reached only through a break, so id is still the last ID tried. For example, a missing
    // rv_suggestions leaves id at R.id.rv_suggestions, and scrollTabs, tabIndicator, tvTitle and
    // view_shimmer go unchecked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
