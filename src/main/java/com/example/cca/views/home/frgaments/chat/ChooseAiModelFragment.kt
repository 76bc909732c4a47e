/*
 * Shows a bottom sheet where the user picks a bot, grouped into brand tabs over a pager, with a
 * search field that swaps the tabbed pages for one flat result list. onCreateView runs setupData,
 * then setupView, then setupSearch; setupData must come first because the other two read
 * allBrands. onStart then fixes the sheet height once the dialog exists. A bot click from either
 * the pages or the search list goes through one shared handler that records analytics, may store
 * the bot as the default, passes it to the listener and closes the sheet.
 */
package com.example.cca.views.home.frgaments.chat

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.cca.R
import com.example.cca.databinding.FragmentChooseAiModelBinding
import com.example.cca.databinding.ItemBrandTagBinding
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.ChatAnalytics
import com.example.cca.model.network_model.BotModel
import com.example.cca.model.network_model.BrandModel
import com.example.cca.thirdparty.GridSpacingItemDecoration
import com.example.cca.views.home.frgaments.chat.adapter.BrandPagerAdapter
import com.example.cca.views.home.frgaments.chat.adapter.BrandTagsAdapter
import com.example.cca.views.home.frgaments.chat.adapter.ChooseAiModelBotAdapter
import com.example.cca.views.home.frgaments.chat.adapter.FeatureToolsListener
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.gson.Gson

class ChooseAiModelFragment : BottomSheetDialogFragment() {

    private lateinit var binding: FragmentChooseAiModelBinding
    private var listener: FeatureToolsListener? = null

    private var hasUseIsVip = false

    /**
     * Set once in setupData; tab positions, pager pages and search results all index into this
     * list, so its order is the tab order.
     */
    private var allBrands = listOf<BrandModel>()
    private var currentSelectedBrand: BrandModel? = null

    private lateinit var tagsAdapter: BrandTagsAdapter

    private lateinit var pagerAdapter: BrandPagerAdapter
    /**
     * Seeded with the initial tab so that the selection made on open matches it and is not
     * reported to ChatAnalytics as a tab change.
     */
    private var lastBrandTabPosition = RecyclerView.NO_POSITION

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Binding is assigned before the setup calls because each of them reads it.
        binding = FragmentChooseAiModelBinding.inflate(inflater, container, false)
        setupData()
        setupView()
        setupSearch()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Pads the root by the bottom system bar inset so the list is not hidden behind the
        // navigation bar.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(0,0,0,systemBars.bottom)
            insets
        }
    }

    override fun onStart() {
        super.onStart()

        // The cast holds because BottomSheetDialogFragment builds a BottomSheetDialog; the sheet
        // view is looked up by the Material library's own id.
        val dialog = dialog as BottomSheetDialog
        val bottomSheet =
            dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)

        bottomSheet?.let { sheet ->

            val desiredHeight: Int =
                (requireContext().resources.displayMetrics.heightPixels * 0.6547085202).toInt()

            // The same height is applied to the sheet, its behavior and the root so that all three
            // agree.
            sheet.layoutParams = sheet.layoutParams.apply {
                height = desiredHeight
            }

            // Peek height equals the full height and skipCollapsed is on, so the sheet opens
            // expanded and a drag down dismisses it without stopping at a collapsed state.
            BottomSheetBehavior.from(sheet).apply {
                peekHeight = desiredHeight
                state = BottomSheetBehavior.STATE_EXPANDED
                skipCollapsed = true
            }

            binding.root.layoutParams.height = desiredHeight
            binding.root.requestLayout()
        }
    }



    private fun setupData() {
        // A stored brand list takes priority; otherwise the stored default services are wrapped in
        // one brand with id "all". For example, with no brands and five stored bots there is one
        // "All" tab holding five bots; with both stored values empty there are no tabs.
        val brands = if (AppPreferences.listBrands.isNotEmpty()){
            Gson().fromJson(AppPreferences.listBrands, Array<BrandModel>::class.java).toList()
        }else {
            val allBots = if (AppPreferences.listDefaultService.isNotEmpty()) {
                Gson().fromJson(AppPreferences.listDefaultService, Array<BotModel>::class.java)
                    .toCollection(ArrayList())
            } else {
                arrayListOf()
            }

            if (allBots.isNotEmpty()) {
                val allBrand = BrandModel(
                    id = "all",
                    name = "All",
                    bots = allBots
                )
                listOf(allBrand)
            } else emptyList()
        }

        allBrands = brands

        val currentBotId = AppPreferences.currentDefaultService
        // Picks the first brand containing the current bot, so a bot listed under several brands
        // opens on the earliest one; -1 when none contains it.
        val initialBrandPos = allBrands.indexOfFirst { it.bots?.any { bot -> bot.id == currentBotId } == true }

        val finalMergedBrand = allBrands.getOrNull(if (initialBrandPos != -1) initialBrandPos else 0)


        // Null only when allBrands is empty.
        currentSelectedBrand = finalMergedBrand ?: allBrands.firstOrNull()
    }

    private fun setupView() {
        val currentBotId = AppPreferences.currentDefaultService
        // Recomputed here because setupData keeps the brand but not its position.
        val initialBrandPos = allBrands.indexOfFirst { it.bots?.any { bot -> bot.id == currentBotId } == true }

        val initialPagerPos = if (initialBrandPos != -1) initialBrandPos else 0

        lastBrandTabPosition = initialPagerPos

        // Shared click handler for the brand pages and the search results
        val onBotClick: (BotModel, View) -> Unit = { bot, _ ->
            ChatAnalytics.homeFirstAction("model")
            if (!bot.isVip || AppPreferences.isPurchased) {
                // A VIP bot without a purchase leaves the stored default unchanged, though the
                // listener still receives it; a null id is stored as an empty string.
                AppPreferences.currentDefaultService = bot.id ?: ""
            }
            listener?.clickItemAction(bot)
            dismiss()
        }

        pagerAdapter = BrandPagerAdapter(allBrands, onBotClick)

        binding.viewPager.adapter = pagerAdapter

        // One tab per brand, in allBrands order; a brand with a null name is labelled "All".
        TabLayoutMediator(binding.viewTags, binding.viewPager) { tab, position ->
            val brand = allBrands[position]

            val tabView = LayoutInflater.from(requireContext()).inflate(R.layout.item_brand_tag, null)
            val binding = ItemBrandTagBinding.bind(tabView)
            binding.lblTagName.text = brand.name ?: "All"

            tab.customView = tabView
        }.attach()

        binding.viewTags.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tracks the visible brand whether the tab was tapped or the pager was swiped.
                currentSelectedBrand = allBrands.getOrNull(tab.position)
                val binding = tab.customView?.let { ItemBrandTagBinding.bind(it) }
                binding?.lblTagName?.setTextColor(requireContext().getColor(R.color.brand_tag_text_selected))

                if (tab.position != lastBrandTabPosition) {
                    lastBrandTabPosition = tab.position
                    ChatAnalytics.brandTabChange(allBrands.getOrNull(tab.position)?.name ?: "")
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                val binding = tab.customView?.let { ItemBrandTagBinding.bind(it) }
                binding?.lblTagName?.setTextColor(requireContext().getColor(R.color.brand_tag_text_unselected))
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })

        // Jumps without animation to the brand holding the current bot.
        binding.viewPager.setCurrentItem(initialPagerPos, false)
        // Colored here directly because when the initial position is 0, that tab was already
        // selected during attach, before the listener existed, so onTabSelected never fires for
        // it.
        binding.viewTags.getTabAt(initialPagerPos)?.customView?.let {
            val binding = ItemBrandTagBinding.bind(it)
            binding.lblTagName.setTextColor(requireContext().getColor(R.color.brand_tag_text_selected))
        }


        val layoutManager = GridLayoutManager(requireContext(), 1, GridLayoutManager.VERTICAL, false)
        // Starts empty; filterBots fills it once a non-blank query is typed.
        val bots: Array<BotModel> = emptyArray()
        searchAdapter = ChooseAiModelBotAdapter(bots, onBotClick)

        binding.listView.layoutManager = layoutManager
        binding.listView.adapter = searchAdapter
        // Prevents stacking a second spacing decoration if this setup runs again on the same
        // RecyclerView.
        if (binding.listView.itemDecorationCount == 0) {
            binding.listView.addItemDecoration(
                GridSpacingItemDecoration(
                    1,
                    0,
                    false
                )
            )
        }
    }

    /**
     * Assigned in setupView, which runs before setupSearch, so it is ready before the first text
     * change.
     */
    private lateinit var searchAdapter: ChooseAiModelBotAdapter

    private fun setupSearch() {
        binding.searchBar.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Runs after every edit, so the results follow each keystroke.
                val query = s?.toString() ?: ""
                filterBots(query)
            }
        })
    }

    private fun filterBots(query: String) {
        // A blank or whitespace-only query brings back the tabs and pager; the search list keeps
        // its last results but is hidden.
        if (query.isBlank()) {
            binding.viewPager.visibility = View.VISIBLE
            binding.viewTags.visibility = View.VISIBLE
            binding.listView.visibility = View.GONE
            return
        }

        binding.viewPager.visibility = View.GONE
        binding.viewTags.visibility = View.GONE
        binding.listView.visibility = View.VISIBLE

        // Bots with the same id in several brands appear once, the first one kept; a bot matches
        // when its name or short description contains the query, ignoring case, so "gpt" matches
        // "ChatGPT".
        val filteredData = allBrands
            .flatMap { it.bots ?: emptyList() }
            .distinctBy { it.id }
            .filter { bot ->
                bot.name?.contains(query, ignoreCase = true) == true ||
                        bot.shortDescription?.contains(query, ignoreCase = true) == true
            }

        searchAdapter.updateData(filteredData.toTypedArray())
    }

    companion object {
        /**
         * Sets both values as fields on the new instance before it is returned for showing.
         */
        fun newInstance(hasUseIsVip: Boolean, listener: FeatureToolsListener): ChooseAiModelFragment {
            return ChooseAiModelFragment().apply {
                this.hasUseIsVip = hasUseIsVip
                this.listener = listener
            }
        }
    }
}
