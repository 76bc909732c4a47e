/*
 * Gives typed access to the view_onboarding_3 layout: three cards with footers and inner rows, a
 * LinearLayout container and several text views, 19 children in all. inflate builds the tree from
 * R.layout.view_onboarding_3 and delegates to bind. bind resolves the children one id at a time
 * and stops at the first absent one with a NullPointerException naming it. Otherwise it casts the
 * root to ConstraintLayout and calls the private constructor. The result is an immutable holder
 * whose public fields callers read directly.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;
import com.google.android.material.card.MaterialCardView;

public final class ViewOnboarding3Binding implements ViewBinding {
  /**
   * Private and reached through getRoot(); holds the view bind received, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Three MaterialCardView cards, each paired with a LinearLayout footer field declared below; a
   * card whose footer is missing from the layout still fails binding.
   */
  @NonNull
  public final MaterialCardView cardClaude;

  @NonNull
  public final MaterialCardView cardGemini;

  @NonNull
  public final MaterialCardView cardGpt;

  @NonNull
  public final LinearLayout claudeFooter;

  @NonNull
  public final LinearLayout geminiFooter;

  @NonNull
  public final LinearLayout gptFooter;

  /**
   * These three rows, like every field here, are mandatory; to hide one, change its visibility
   * rather than deleting it from the layout, or bind throws.
   */
  @NonNull
  public final LinearLayout llClaudeLine1;

  @NonNull
  public final LinearLayout llClaudeLine2;

  @NonNull
  public final LinearLayout llClaudeLine3;

  @NonNull
  public final LinearLayout llGeminiChips;

  @NonNull
  public final LinearLayout llGeminiSearch;

  @NonNull
  public final LinearLayout modelsGrid;

  @NonNull
  public final TextView tvGeminiAnswer;

  @NonNull
  public final TextView tvGeminiChip1;

  @NonNull
  public final TextView tvGeminiChip2;

  @NonNull
  public final TextView tvGptAnswer;

  @NonNull
  public final TextView tvGptQuestion;

  @NonNull
  public final TextView tvSubtitleEveryday;

  @NonNull
  public final TextView tvTitleEveryday;

  /**
   * Private, so instances exist only after every lookup in bind has succeeded; many parameters
   * share the LinearLayout or TextView type, so argument order must match this list exactly.
   */
  private ViewOnboarding3Binding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView cardClaude, @NonNull MaterialCardView cardGemini,
      @NonNull MaterialCardView cardGpt, @NonNull LinearLayout claudeFooter,
      @NonNull LinearLayout geminiFooter, @NonNull LinearLayout gptFooter,
      @NonNull LinearLayout llClaudeLine1, @NonNull LinearLayout llClaudeLine2,
      @NonNull LinearLayout llClaudeLine3, @NonNull LinearLayout llGeminiChips,
      @NonNull LinearLayout llGeminiSearch, @NonNull LinearLayout modelsGrid,
      @NonNull TextView tvGeminiAnswer, @NonNull TextView tvGeminiChip1,
      @NonNull TextView tvGeminiChip2, @NonNull TextView tvGptAnswer,
      @NonNull TextView tvGptQuestion, @NonNull TextView tvSubtitleEveryday,
      @NonNull TextView tvTitleEveryday) {
    this.rootView = rootView;
    this.cardClaude = cardClaude;
    this.cardGemini = cardGemini;
    this.cardGpt = cardGpt;
    this.claudeFooter = claudeFooter;
    this.geminiFooter = geminiFooter;
    this.gptFooter = gptFooter;
    this.llClaudeLine1 = llClaudeLine1;
    this.llClaudeLine2 = llClaudeLine2;
    this.llClaudeLine3 = llClaudeLine3;
    this.llGeminiChips = llGeminiChips;
    this.llGeminiSearch = llGeminiSearch;
    this.modelsGrid = modelsGrid;
    this.tvGeminiAnswer = tvGeminiAnswer;
    this.tvGeminiChip1 = tvGeminiChip1;
    this.tvGeminiChip2 = tvGeminiChip2;
    this.tvGptAnswer = tvGptAnswer;
    this.tvGptQuestion = tvGptQuestion;
    this.tvSubtitleEveryday = tvSubtitleEveryday;
    this.tvTitleEveryday = tvTitleEveryday;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Same object on every call; hand it to a parent or to setContentView when inflate did not
    // attach it.
    return rootView;
  }

  @NonNull
  public static ViewOnboarding3Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without a parent, leaving the root's layout_ attributes without
    // LayoutParams until a container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOnboarding3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag stays false so the inflater only borrows parent's LayoutParams; the explicit
    // addView below then attaches, and it needs parent to be non-null.
    View root = inflater.inflate(R.layout.view_onboarding_3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOnboarding3Binding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id kept for the error below.
    int id;
    // Each lookup overwrites id before testing the view, so on break id is exactly the absent one;
    // if modelsGrid and tvTitleEveryday were both missing, only modelsGrid would be reported.
    missingId: {
      id = R.id.cardClaude;
      MaterialCardView cardClaude = ViewBindings.findChildViewById(rootView, id);
      if (cardClaude == null) {
        break missingId;
      }

      id = R.id.cardGemini;
      MaterialCardView cardGemini = ViewBindings.findChildViewById(rootView, id);
      if (cardGemini == null) {
        break missingId;
      }

      id = R.id.cardGpt;
      MaterialCardView cardGpt = ViewBindings.findChildViewById(rootView, id);
      if (cardGpt == null) {
        break missingId;
      }

      // Footer lookups follow the three cards, so a missing card is reported before any missing
      // footer.
      id = R.id.claudeFooter;
      LinearLayout claudeFooter = ViewBindings.findChildViewById(rootView, id);
      if (claudeFooter == null) {
        break missingId;
      }

      id = R.id.geminiFooter;
      LinearLayout geminiFooter = ViewBindings.findChildViewById(rootView, id);
      if (geminiFooter == null) {
        break missingId;
      }

      id = R.id.gptFooter;
      LinearLayout gptFooter = ViewBindings.findChildViewById(rootView, id);
      if (gptFooter == null) {
        break missingId;
      }

      id = R.id.llClaudeLine1;
      LinearLayout llClaudeLine1 = ViewBindings.findChildViewById(rootView, id);
      if (llClaudeLine1 == null) {
        break missingId;
      }

      id = R.id.llClaudeLine2;
      LinearLayout llClaudeLine2 = ViewBindings.findChildViewById(rootView, id);
      if (llClaudeLine2 == null) {
        break missingId;
      }

      id = R.id.llClaudeLine3;
      LinearLayout llClaudeLine3 = ViewBindings.findChildViewById(rootView, id);
      if (llClaudeLine3 == null) {
        break missingId;
      }

      id = R.id.llGeminiChips;
      LinearLayout llGeminiChips = ViewBindings.findChildViewById(rootView, id);
      if (llGeminiChips == null) {
        break missingId;
      }

      id = R.id.llGeminiSearch;
      LinearLayout llGeminiSearch = ViewBindings.findChildViewById(rootView, id);
      if (llGeminiSearch == null) {
        break missingId;
      }

      id = R.id.modelsGrid;
      LinearLayout modelsGrid = ViewBindings.findChildViewById(rootView, id);
      if (modelsGrid == null) {
        break missingId;
      }

      id = R.id.tvGeminiAnswer;
      TextView tvGeminiAnswer = ViewBindings.findChildViewById(rootView, id);
      if (tvGeminiAnswer == null) {
        break missingId;
      }

      id = R.id.tvGeminiChip1;
      TextView tvGeminiChip1 = ViewBindings.findChildViewById(rootView, id);
      if (tvGeminiChip1 == null) {
        break missingId;
      }

      id = R.id.tvGeminiChip2;
      TextView tvGeminiChip2 = ViewBindings.findChildViewById(rootView, id);
      if (tvGeminiChip2 == null) {
        break missingId;
      }

      id = R.id.tvGptAnswer;
      TextView tvGptAnswer = ViewBindings.findChildViewById(rootView, id);
      if (tvGptAnswer == null) {
        break missingId;
      }

      id = R.id.tvGptQuestion;
      TextView tvGptQuestion = ViewBindings.findChildViewById(rootView, id);
      if (tvGptQuestion == null) {
        break missingId;
      }

      id = R.id.tvSubtitleEveryday;
      TextView tvSubtitleEveryday = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitleEveryday == null) {
        break missingId;
      }

      id = R.id.tvTitleEveryday;
      TextView tvTitleEveryday = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleEveryday == null) {
        break missingId;
      }

      // Reached only after all 19 lookups found views; the cast throws ClassCastException if the
      // root view is not a ConstraintLayout.
      return new ViewOnboarding3Binding((ConstraintLayout) rootView, cardClaude, cardGemini,
          cardGpt, claudeFooter, geminiFooter, gptFooter, llClaudeLine1, llClaudeLine2,
          llClaudeLine3, llGeminiChips, llGeminiSearch, modelsGrid, tvGeminiAnswer, tvGeminiChip1,
          tvGeminiChip2, tvGptAnswer, tvGptQuestion, tvSubtitleEveryday, tvTitleEveryday);
    }
    // getResourceName converts the int id into its package:type/entry name; it throws
    // Resources.NotFoundException if the id has no name in these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
