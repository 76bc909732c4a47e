/*
 * Binds the fragment_chat layout to typed fields. inflate builds the view tree from the layout
 * resource, optionally adds it to a parent, and hands the root to bind. bind looks up each
 * required view by id and builds the instance through the private constructor. Three included
 * layouts are stored as their own binding objects rather than as raw views. The first required
 * view that cannot be found stops the lookup and raises a NullPointerException naming that id, so
 * an instance is only ever built once every view has been found.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.cca.R;
import com.example.cca.thirdparty.input_view.InputView;
import com.example.cca.widget.QuotaView;

/**
 * Each public field is final and set once by the constructor, so the views stay fixed for the life
 * of the instance and callers reach them directly instead of looking them up again.
 */
public final class FragmentChatBinding implements ViewBinding {
    /**
     * Top view of the layout, kept private and exposed through getRoot; it is typed as
     * ConstraintLayout because bind casts the root to that type.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button btnChatAi;

    @NonNull
    public final Button btnMenuDrawer;

    @NonNull
    public final LinearLayout btnSeeAllSuggestions;

    @NonNull
    public final TextView btnSeeMoreTemplates;

    @NonNull
    public final FrameLayout frameListView;

    @NonNull
    public final FrameLayout frameTemplatesView;

    @NonNull
    public final LinearLayout linearLayout13;

    @NonNull
    public final RecyclerView listSuggestions;

    @NonNull
    public final RecyclerView listTemplates;

    @NonNull
    public final RecyclerView listTools;

    @NonNull
    public final RecyclerView listView;

    @NonNull
    public final NestedScrollView scrollContent;

    @NonNull
    public final TextView tvFeaturedModelsTitle;

    @NonNull
    public final TextView tvGenImageTitle;

    @NonNull
    public final TextView tvToolsTitle;

    /**
     * Holds the binding of the included banner layout, not the view itself, so the banner's child
     * views are reached through this object.
     */
    @NonNull
    public final BannerSaleIapViewBinding viewBannerSale;

    @NonNull
    public final ConstraintLayout viewContainerHeader;

    @NonNull
    public final ConstraintLayout viewGenImageHeader;

    @NonNull
    public final LinearLayout viewHeader;

    /**
     * Same pattern as viewBannerSale, for the included home shimmer layout.
     */
    @NonNull
    public final LayoutHomeShimmerBinding viewHomeShimmer;

    @NonNull
    public final InputView viewInput;

    @NonNull
    public final QuotaView viewQuota;

    @NonNull
    public final ConstraintLayout viewSuggestionsHeader;

    /**
     * Same pattern as viewBannerSale, for the included suggestion list shimmer layout.
     */
    @NonNull
    public final LayoutSuggestionListShimmerBinding viewSuggestionsShimmer;

    @NonNull
    public final ConstraintLayout viewToolsHeader;

    /**
     * Private so that instances come only from bind, after every view has been checked non-null;
     * it only stores the arguments.
     */
    private FragmentChatBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnChatAi,
            @NonNull Button btnMenuDrawer, @NonNull LinearLayout btnSeeAllSuggestions,
            @NonNull TextView btnSeeMoreTemplates, @NonNull FrameLayout frameListView,
            @NonNull FrameLayout frameTemplatesView, @NonNull LinearLayout linearLayout13,
            @NonNull RecyclerView listSuggestions, @NonNull RecyclerView listTemplates,
            @NonNull RecyclerView listTools, @NonNull RecyclerView listView, @NonNull NestedScrollView scrollContent,
            @NonNull TextView tvFeaturedModelsTitle, @NonNull TextView tvGenImageTitle,
            @NonNull TextView tvToolsTitle, @NonNull BannerSaleIapViewBinding viewBannerSale,
            @NonNull ConstraintLayout viewContainerHeader, @NonNull ConstraintLayout viewGenImageHeader,
            @NonNull LinearLayout viewHeader, @NonNull LayoutHomeShimmerBinding viewHomeShimmer,
            @NonNull InputView viewInput, @NonNull QuotaView viewQuota,
            @NonNull ConstraintLayout viewSuggestionsHeader,
            @NonNull LayoutSuggestionListShimmerBinding viewSuggestionsShimmer,
            @NonNull ConstraintLayout viewToolsHeader) {
        this.rootView = rootView;
        this.btnChatAi = btnChatAi;
        this.btnMenuDrawer = btnMenuDrawer;
        this.btnSeeAllSuggestions = btnSeeAllSuggestions;
        this.btnSeeMoreTemplates = btnSeeMoreTemplates;
        this.frameListView = frameListView;
        this.frameTemplatesView = frameTemplatesView;
        this.linearLayout13 = linearLayout13;
        this.listSuggestions = listSuggestions;
        this.listTemplates = listTemplates;
        this.listTools = listTools;
        this.listView = listView;
        this.scrollContent = scrollContent;
        this.tvFeaturedModelsTitle = tvFeaturedModelsTitle;
        this.tvGenImageTitle = tvGenImageTitle;
        this.tvToolsTitle = tvToolsTitle;
        this.viewBannerSale = viewBannerSale;
        this.viewContainerHeader = viewContainerHeader;
        this.viewGenImageHeader = viewGenImageHeader;
        this.viewHeader = viewHeader;
        this.viewHomeShimmer = viewHomeShimmer;
        this.viewInput = viewInput;
        this.viewQuota = viewQuota;
        this.viewSuggestionsHeader = viewSuggestionsHeader;
        this.viewSuggestionsShimmer = viewSuggestionsShimmer;
        this.viewToolsHeader = viewToolsHeader;
    }

    /**
     * Returns the same root view that bind received, the top of the bound tree.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Shortcut for inflate with no parent and no attaching, so the root's layout params are not
     * built for any parent.
     */
    @NonNull
    public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build the root's layout params
        // for that parent while leaving the adding to the step below. A non-null parent is needed
        // when attachToParent is true, since addView is called on it.
        View root = inflater.inflate(R.layout.fragment_chat, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Lookups run on the fresh tree; a missing id throws here, after the root may already have
        // been added to parent.
        return bind(root);
    }

    /**
     * Works on any root that is already inflated, such as a view a fragment already owns; the root
     * must be a ConstraintLayout or the cast before the return fails.
     */
    @NonNull
    public static FragmentChatBinding bind(@NonNull View rootView) {
        // Any required view that is missing breaks out with its id for the error below.
        int id;
        // The labeled block holds the success path. Each lookup stores its id in id before
        // searching, so a break leaves id set to the first missing view in the order below, and
        // the later views are never looked up.
        missingId: {
            id = R.id.btnChatAi;
            Button btnChatAi = ViewBindings.findChildViewById(rootView, id);
            if (btnChatAi == null) {
                break missingId;
            }

            id = R.id.btnMenuDrawer;
            Button btnMenuDrawer = ViewBindings.findChildViewById(rootView, id);
            if (btnMenuDrawer == null) {
                break missingId;
            }

            id = R.id.btn_see_all_suggestions;
            LinearLayout btnSeeAllSuggestions = ViewBindings.findChildViewById(rootView, id);
            if (btnSeeAllSuggestions == null) {
                break missingId;
            }

            id = R.id.btn_see_more_templates;
            TextView btnSeeMoreTemplates = ViewBindings.findChildViewById(rootView, id);
            if (btnSeeMoreTemplates == null) {
                break missingId;
            }

            id = R.id.frameListView;
            FrameLayout frameListView = ViewBindings.findChildViewById(rootView, id);
            if (frameListView == null) {
                break missingId;
            }

            id = R.id.frameTemplatesView;
            FrameLayout frameTemplatesView = ViewBindings.findChildViewById(rootView, id);
            if (frameTemplatesView == null) {
                break missingId;
            }

            id = R.id.linearLayout13;
            LinearLayout linearLayout13 = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout13 == null) {
                break missingId;
            }

            id = R.id.list_suggestions;
            RecyclerView listSuggestions = ViewBindings.findChildViewById(rootView, id);
            if (listSuggestions == null) {
                break missingId;
            }

            id = R.id.list_templates;
            RecyclerView listTemplates = ViewBindings.findChildViewById(rootView, id);
            if (listTemplates == null) {
                break missingId;
            }

            id = R.id.list_tools;
            RecyclerView listTools = ViewBindings.findChildViewById(rootView, id);
            if (listTools == null) {
                break missingId;
            }

            id = R.id.list_view;
            RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
            if (listView == null) {
                break missingId;
            }

            id = R.id.scroll_content;
            NestedScrollView scrollContent = ViewBindings.findChildViewById(rootView, id);
            if (scrollContent == null) {
                break missingId;
            }

            id = R.id.tv_featured_models_title;
            TextView tvFeaturedModelsTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvFeaturedModelsTitle == null) {
                break missingId;
            }

            id = R.id.tv_gen_image_title;
            TextView tvGenImageTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvGenImageTitle == null) {
                break missingId;
            }

            id = R.id.tv_tools_title;
            TextView tvToolsTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvToolsTitle == null) {
                break missingId;
            }

            // The included banner's root is found here as a plain View, then its own binding is
            // built from it on the next step.
            id = R.id.viewBannerSale;
            View viewBannerSale = ViewBindings.findChildViewById(rootView, id);
            if (viewBannerSale == null) {
                break missingId;
            }
            // Children of the include are resolved by BannerSaleIapViewBinding.bind, which runs
            // before any of the remaining lookups.
            BannerSaleIapViewBinding binding_viewBannerSale = BannerSaleIapViewBinding.bind(viewBannerSale);

            id = R.id.view_container_header;
            ConstraintLayout viewContainerHeader = ViewBindings.findChildViewById(rootView, id);
            if (viewContainerHeader == null) {
                break missingId;
            }

            id = R.id.view_gen_image_header;
            ConstraintLayout viewGenImageHeader = ViewBindings.findChildViewById(rootView, id);
            if (viewGenImageHeader == null) {
                break missingId;
            }

            id = R.id.view_header;
            LinearLayout viewHeader = ViewBindings.findChildViewById(rootView, id);
            if (viewHeader == null) {
                break missingId;
            }

            id = R.id.view_home_shimmer;
            View viewHomeShimmer = ViewBindings.findChildViewById(rootView, id);
            if (viewHomeShimmer == null) {
                break missingId;
            }
            // The shimmer include is bound the same way, before the lookups that follow it.
            LayoutHomeShimmerBinding binding_viewHomeShimmer = LayoutHomeShimmerBinding.bind(viewHomeShimmer);

            id = R.id.viewInput;
            InputView viewInput = ViewBindings.findChildViewById(rootView, id);
            if (viewInput == null) {
                break missingId;
            }

            id = R.id.viewQuota;
            QuotaView viewQuota = ViewBindings.findChildViewById(rootView, id);
            if (viewQuota == null) {
                break missingId;
            }

            id = R.id.view_suggestions_header;
            ConstraintLayout viewSuggestionsHeader = ViewBindings.findChildViewById(rootView, id);
            if (viewSuggestionsHeader == null) {
                break missingId;
            }

            id = R.id.view_suggestions_shimmer;
            View viewSuggestionsShimmer = ViewBindings.findChildViewById(rootView, id);
            if (viewSuggestionsShimmer == null) {
                break missingId;
            }
            // Third include, bound as soon as its root is found.
            LayoutSuggestionListShimmerBinding binding_viewSuggestionsShimmer = LayoutSuggestionListShimmerBinding
                    .bind(viewSuggestionsShimmer);

            id = R.id.view_tools_header;
            ConstraintLayout viewToolsHeader = ViewBindings.findChildViewById(rootView, id);
            if (viewToolsHeader == null) {
                break missingId;
            }

            // Reached only when every check has passed. Several parameters share a type, such as
            // ConstraintLayout and RecyclerView, so the argument order must match the constructor
            // exactly; a swap would still compile but bind the wrong view.
            return new FragmentChatBinding((ConstraintLayout) rootView, btnChatAi, btnMenuDrawer, btnSeeAllSuggestions,
                    btnSeeMoreTemplates, frameListView, frameTemplatesView, linearLayout13, listSuggestions,
                    listTemplates, listTools, listView, scrollContent, tvFeaturedModelsTitle, tvGenImageTitle,
                    tvToolsTitle, binding_viewBannerSale, viewContainerHeader, viewGenImageHeader, viewHeader,
                    binding_viewHomeShimmer, viewInput, viewQuota, viewSuggestionsHeader, binding_viewSuggestionsShimmer,
                    viewToolsHeader);
        }
        // Worked example: if btn_see_all_suggestions is absent, id still holds
        // R.id.btn_see_all_suggestions, getResourceName turns it into a name of the form
        // package:id/btn_see_all_suggestions, and the message reads Missing required view with ID:
        // followed by that name.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null means callers never receive a partly bound instance.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
