/*
 * Shows chat suggestions in a bottom sheet, grouped under category tabs, and loads both through
 * the activity-scoped HomeNewViewModel. setupContent builds the adapter and observes categories,
 * suggestions and a loading flag. The first non-empty category list picks a selected key, requests
 * that category's suggestions if needed, and rebuilds the tabs. A tab click stores the new key
 * locally and in the view model, moves tabIndicator under the clicked label, fades the list out
 * and requests the new category. Picking a suggestion logs analytics, hands it to
 * onSuggestionClick and dismisses the sheet.
 */
package com.example.cca.views.home.frgaments.chat

import android.os.Bundle
import android.transition.ChangeBounds
import android.transition.Fade
import android.transition.TransitionManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.cca.R
import com.example.cca.databinding.DialogSuggestionsBottomSheetBinding
import com.example.cca.manager.ChatAnalytics
import com.example.cca.model.network_model.SuggestionCategoryModel
import com.example.cca.model.ui_model.SuggestionModel
import com.example.cca.common.dp
import com.example.cca.views.home.HomeNewViewModel
import com.example.cca.views.home.frgaments.chat.adapter.SuggestionsAdapter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class SuggestionsBottomSheet : BottomSheetDialogFragment() {

    private var _binding: DialogSuggestionsBottomSheetBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because _binding is null.
     */
    private val binding get() = _binding!!

    /**
     * Scoped to the activity, so the remembered category key and loaded lists are shared with
     * other users of that activity's HomeNewViewModel and with later instances of this sheet.
     */
    private val viewModel: HomeNewViewModel by lazy {
        ViewModelProvider(requireActivity())[HomeNewViewModel::class.java]
    }

    private lateinit var suggestionsAdapter: SuggestionsAdapter
    /**
     * A plain field, not stored in arguments; when it is null, the safe call in the click handler
     * skips it and the sheet still dismisses.
     */
    var onSuggestionClick: ((SuggestionModel) -> Unit)? = null

    private var categories = listOf<SuggestionCategoryModel>()
    /**
     * An empty string means no category has been chosen yet for this view; the categories observer
     * fills it once.
     */
    private var selectedCategoryKey: String = ""

    companion object {
        const val TAG = "SuggestionsBottomSheet"
        fun newInstance(onClick: (SuggestionModel) -> Unit) =
            SuggestionsBottomSheet().apply {
                onSuggestionClick = onClick
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogSuggestionsBottomSheetBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ChatAnalytics.suggestionBottomsheetView()

        // Pads the bottom by the system-bar inset so the list stays above the navigation bar; the
        // insets are returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(0, 0, 0, systemBars.bottom)
            insets
        }

        setupContent()
    }

    override fun onStart() {
        super.onStart()
        val bottomSheet = requireView().parent as View
        val behavior = BottomSheetBehavior.from(bottomSheet)
        // Multiplies before dividing in integer math, e.g. 2400 px * 8 / 10 = 1920 px.
        val fixedHeight = resources.displayMetrics.heightPixels * 8 / 10
        // The height is applied after a layout pass; the listener removes itself first so it runs
        // once per registration, and onStart registers a new one each time.
        requireView().viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                requireView().viewTreeObserver.removeOnGlobalLayoutListener(this)
                val lp = requireView().layoutParams
                lp.height = fixedHeight
                requireView().layoutParams = lp
            }
        })
        // Opens fully expanded, and skipCollapsed makes dragging down hide the sheet instead of
        // stopping at the peek height.
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        behavior.skipCollapsed = true
    }

    private fun setupContent() {
        // Starts empty; the suggestions observer fills it.
        suggestionsAdapter = SuggestionsAdapter(emptyList()) { suggestion ->
            val isVip = suggestion.isVip == 1
            ChatAnalytics.suggestionClick(
                suggestion.id,
                suggestion.categoryKey ?: "",
                isVip,
                "bottomsheet"
            )
            ChatAnalytics.homeFirstAction("suggestion")
            onSuggestionClick?.invoke(suggestion)
            dismiss()
        }

        binding.rvSuggestions.layoutManager = LinearLayoutManager(requireContext())
        binding.rvSuggestions.adapter = suggestionsAdapter

        // Observe categories
        viewModel.suggestionCategories.observe(viewLifecycleOwner) { cats ->
            if (cats.isNotEmpty()) {
                categories = cats
                // Runs only while no key is chosen, so later emissions keep the user's pick and
                // just rebuild the tabs.
                if (selectedCategoryKey.isEmpty()) {
                    // Prefers the view model's remembered key; otherwise it takes a category whose
                    // key is "popular" or whose name is "Popular", ignoring case, and falls back
                    // to the first category.
                    selectedCategoryKey = if (viewModel.currentBottomSheetCategoryKey.isNotEmpty()) {
                        viewModel.currentBottomSheetCategoryKey
                    } else {
                        categories.firstOrNull { 
                            it.key.equals("popular", true) || it.name.equals("Popular", true) 
                        }?.key ?: categories.first().key
                    }
                        
                    // After the branch above, the remembered key equals the selection whenever it
                    // was non-empty, so a reload happens when the cached list is null or empty or
                    // when no key was remembered.
                    if (viewModel.bottomSheetSuggestions.value.isNullOrEmpty() || 
                        viewModel.currentBottomSheetCategoryKey != selectedCategoryKey) {
                        viewModel.currentBottomSheetCategoryKey = selectedCategoryKey
                        viewModel.loadBottomSheetSuggestions(selectedCategoryKey)
                    }
                }
                // Called on every non-empty emission, so the tabs always mirror the latest
                // category list.
                setupTabs()
            }
        }

        // Observe suggestions
        viewModel.bottomSheetSuggestions.observe(viewLifecycleOwner) { suggestions ->
            suggestionsAdapter.updateData(suggestions)
            // Only a non-empty list gets the fade-in, which restores the alpha the tab click drops
            // to 0.
            if (suggestions.isNotEmpty()) {
                binding.rvSuggestions.alpha = 0f
                binding.rvSuggestions.animate().alpha(1f).setDuration(200).start()
            }
        }

        viewModel.isBottomSheetLoading.observe(viewLifecycleOwner) { loading ->
            TransitionManager.beginDelayedTransition(binding.root, Fade())
            if (loading) {
                binding.viewShimmer.root.visibility = View.VISIBLE
                binding.rvSuggestions.visibility = View.GONE
            } else {
                binding.viewShimmer.root.visibility = View.GONE
                binding.rvSuggestions.visibility = View.VISIBLE
            }
        }

        // Load categories if not present
        if (viewModel.suggestionCategories.value.isNullOrEmpty()) {
            viewModel.loadSuggestionCategories()
        }
    }

    private fun setupTabs() {
        // Clears both rows first so repeated calls do not duplicate tabs.
        binding.layoutTabsBg.removeAllViews()
        binding.layoutTabs.removeAllViews()
        val ctx = requireContext()

        // Indices match categories, which the click handler relies on to update selection.
        val tvViews = ArrayList<TextView>()

        categories.forEach { cat ->
            // Text TV
            val tv = TextView(ctx).apply {
                text = cat.name
                textSize = 13f
                // A font that fails to load is ignored and the default typeface stays.
                try {
                    typeface = ResourcesCompat.getFont(ctx, R.font.noto_sans_medium)
                } catch (_: Exception) {}
                setPadding(16.dp, 0, 16.dp, 0)
                gravity = Gravity.CENTER
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, 34.dp
                ).apply { marginEnd = 8.dp }
                background = null // Transparent
                setTextColor(ContextCompat.getColorStateList(ctx, R.color.selector_suggestion_tab_text))
                // The text-colour selector switches on isSelected, so this flag drives the
                // highlighted label.
                isSelected = cat.key == selectedCategoryKey
                setOnClickListener { clicked ->
                    if (selectedCategoryKey != cat.key) {
                        selectedCategoryKey = cat.key
                        viewModel.currentBottomSheetCategoryKey = cat.key
                        ChatAnalytics.suggestionCategoryChange(cat.key)
                        
                        // Update states
                        for (i in tvViews.indices) {
                            // Marks only the tab at the index whose category key matches the new
                            // selection.
                            tvViews[i].isSelected = categories[i].key == selectedCategoryKey
                        }

                        // Animate indicator
                        val transition = ChangeBounds().apply {
                            duration = 200
                            interpolator = DecelerateInterpolator()
                        }
                        // ChangeBounds animates the indicator's width and margin change over 200
                        // ms.
                        TransitionManager.beginDelayedTransition(binding.scrollTabs, transition)
                        
                        binding.tabIndicator.layoutParams = (binding.tabIndicator.layoutParams as FrameLayout.LayoutParams).apply {
                            // The indicator copies the clicked label's measured width and left
                            // offset.
                            width = clicked.width
                            leftMargin = clicked.left
                        }

                        // Fade out rv then load
                        binding.rvSuggestions.animate().alpha(0f).setDuration(150).withEndAction {
                            suggestionsAdapter.updateData(emptyList())
                            viewModel.loadBottomSheetSuggestions(selectedCategoryKey)
                        }.start()
                    }
                }
            }

            // Background TV
            val tvBg = TextView(ctx).apply {
                text = cat.name
                textSize = 13f
                try {
                    typeface = ResourcesCompat.getFont(ctx, R.font.noto_sans_medium)
                } catch (_: Exception) {}
                setPadding(16.dp, 0, 16.dp, 0)
                gravity = Gravity.CENTER
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, 34.dp
                ).apply { marginEnd = 8.dp }
                setTextColor(android.graphics.Color.TRANSPARENT) // hide text
                background = ContextCompat.getDrawable(ctx, R.drawable.bg_suggestion_tab_unselected)
            }

            tvViews.add(tv)
            binding.layoutTabsBg.addView(tvBg)
            binding.layoutTabs.addView(tv)
        }

        // Set initial indicator position without animation
        binding.layoutTabs.post {
            // indexOfFirst returns -1 for an unknown key, which falls back to the first tab; the
            // size check covers an empty tab list.
            val index = categories.indexOfFirst { it.key == selectedCategoryKey }.takeIf { it >= 0 } ?: 0
            if (index < tvViews.size) {
                val tv = tvViews[index]
                binding.tabIndicator.layoutParams = (binding.tabIndicator.layoutParams as FrameLayout.LayoutParams).apply {
                    width = tv.width
                    leftMargin = tv.left
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed views are not held while the fragment lives on.
        _binding = null
    }
}
