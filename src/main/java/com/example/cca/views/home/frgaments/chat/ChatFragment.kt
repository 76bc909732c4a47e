/*
 * Builds and drives the home chat screen: a horizontal strip of featured models, a three-row tools
 * grid, a suggestions list, a template list that is kept hidden, a quota view, a sale banner and a
 * prompt input bar. It shares its state with the host activity through the activity-scoped
 * HomeNewViewModel and reads purchase, promo and tutorial flags from AppPreferences. Taps are
 * routed into other screens through the HomeNewActivity managers for permissions, media,
 * navigation and speech. setUpView must run before bind, because bind's observers call showShimmer
 * and the pager adapter that setupViewPager creates. onResume re-reads the purchase, speech and
 * promo state each time the screen comes back.
 */
package com.example.cca.views.home.frgaments.chat

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import com.example.cca.R
import com.example.cca.common.BaseFragment
import com.example.cca.common.shareActionImagePath
import com.example.cca.common.shareActionString
import com.example.cca.databinding.FragmentChatBinding
import com.example.cca.manager.AppOpeningManager
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.ChatAnalytics
import com.example.cca.manager.DBManager
import com.example.cca.manager.DeepLinkHandler
import com.example.cca.manager.DialogManager
import com.example.cca.manager.SourceShowIAP
import com.example.cca.manager.VIPStatusManager
import com.example.cca.manager.speech_manager.onResultsReady
import com.example.cca.model.database_model.ChatType
import com.example.cca.model.network_model.BotModel
import com.example.cca.model.network_model.user.User
import com.example.cca.thirdparty.input_view.contract.InputListener
import com.example.cca.thirdparty.input_view.model.AiMode
import com.example.cca.thirdparty.input_view.model.PickerItem
import com.example.cca.thirdparty.input_view.util.InputViewUtil
import com.example.cca.thirdparty.getDp
import com.example.cca.thirdparty.safeSetOnClickListener
import com.example.cca.views.ai_battle.AiBattleActivity
import com.example.cca.views.ai_lens.AiLensActivity
import com.example.cca.views.home.HomeNewActivity
import com.example.cca.views.home.HomeNewViewModel
import com.example.cca.views.home.frgaments.chat.adapter.FeatureToolsAdapter
import com.example.cca.views.home.frgaments.chat.adapter.FeatureToolsListener
import com.example.cca.views.home.frgaments.chat.adapter.GenImageHomeAdapter
import com.example.cca.views.home.frgaments.chat.adapter.SuggestionsAdapter
import com.example.cca.views.home.frgaments.chat.adapter.ToolsAdapter
import com.example.cca.views.logo.LogoMakerActivity
import com.example.cca.views.new_chat.NewChatActivity
import com.example.cca.views.new_chat.gen_image_template.ChooseImageBottomSheet
import com.example.cca.views.new_chat.gen_image_template.GenImageTemplateListActivity
import com.example.cca.views.tattoo.TattooMakerActivity
import com.example.cca.views.tutorial.TutorialOverlayView
import com.google.gson.Gson
import java.io.File
import java.util.Locale
import kotlinx.coroutines.launch
import org.bson.types.ObjectId

class ChatFragment : BaseFragment() {

    /**
     * Assigned in onCreateView and read by nearly every method, so any call that comes before
     * onCreateView throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentChatBinding
    /**
     * Created in setupViewPager. showShimmer and the pagerHomeData observer use it without an
     * isInitialized check, while handleHasPurchased checks first.
     */
    private lateinit var adapter: FeatureToolsAdapter
    /**
     * Created in setupTemplates. showShimmer and hideHomeGenImageTemplates guard it with
     * isInitialized, so they can run before it exists.
     */
    private lateinit var templateAdapter: GenImageHomeAdapter
    /**
     * Scoped to the host activity, so the current bot, picker items, textSend, hasSpeechClosed and
     * the home data are shared with the activity and its other screens. The lazy lookup waits
     * until first use, when requireActivity can succeed.
     */
    private val viewModel: HomeNewViewModel by lazy {
        ViewModelProvider(requireActivity())[HomeNewViewModel::class.java]
    }
    /**
     * Null when the host is not a HomeNewActivity. Every call made through it is then skipped
     * silently.
     */
    private val homeActivity: HomeNewActivity?
        get() = activity as? HomeNewActivity
    /**
     * Registered as a field so it exists before the fragment starts, as the Activity Result API
     * requires. Both the tools grid and aiModeAction launch it for users who have not seen AI
     * Battle yet.
     */
    private val aiBattleTutorialLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // RESULT_OK hides the badge for good and selects AI Battle mode. Any other result
            // clears the mode from the input, so a half-chosen AI Battle chip is not left active.
            binding.viewInput.hideAiBattleBadgeForever()
            viewModel.setAiMode(AiMode.AI_BATTLE)
        } else {
            binding.viewInput.clearAiMode()
        }
    }

    /**
     * A fragment field rather than view state, so it outlives onDestroyView. Each section name is
     * reported at most once for the life of the fragment instance.
     */
    private val viewedHomeSections = mutableSetOf<String>()
    /**
     * Reports a section the first time it is VISIBLE and getLocalVisibleRect finds some part of it
     * on screen. The cheap visibility and duplicate checks run first. The geometry call also
     * overwrites scrollRect with this view's visible area.
     */
    private fun checkSection(scrollRect: Rect, view: View, name: String) {
        if (view.visibility != View.VISIBLE) return
        if (name in viewedHomeSections) return
        if (view.getLocalVisibleRect(scrollRect)) {
            viewedHomeSections.add(name)
            ChatAnalytics.homeSectionView(name)
        }
    }
    private fun setupScrollTracking() {
        // Checks run only on scroll events, so a section is never reported before the user first
        // scrolls. Each event builds a new Rect and checks the four sections in a fixed order.
        binding.scrollContent.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { scrollView, _, _, _, _ ->
            val scrollBounds = Rect()
            scrollView.getHitRect(scrollBounds)
            checkSection(scrollBounds, binding.listSuggestions, "suggestions")
            checkSection(scrollBounds, binding.listTools, "tools")
            checkSection(scrollBounds, binding.listTemplates, "templates")
            checkSection(scrollBounds, binding.frameListView, "feature_model")
        })
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentChatBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Re-syncs the state that can change while another screen is on top: purchase, the
     * speech-closed flag, the deep-link promo, the banner and the AI Battle badge. gotoIAP also
     * calls this directly after a successful purchase.
     */
    override fun onResume() {
        super.onResume()
        Log.d(
            TAG,
            "onResume - isPurchased: ${AppPreferences.isPurchased()}"
        )
        handleHasPurchased()
        handleSpeechState()
        // Runs before setupBannerSaleIapView so the banner reads the promo flag after any stale
        // value has been cleared.
        handleDeeplinkPromo()
        setupBannerSaleIapView()
        binding.viewInput.showAiBattleBadge(!AppPreferences.hasSeenAiBattle)
    }

    private fun handleSpeechState() {
        // The flag is consumed once. The voice button is hidden and the flag reset, so later
        // resumes do not hide it again.
        if (viewModel.hasSpeechClosed) {
            binding.viewInput.handleShowHideBtnVoice(false)
            viewModel.hasSpeechClosed = false
        }
    }

    /**
     * Clears the promo flag in two cases: the user has purchased, or the saved deep link is gone.
     * For example, with the flag true, no purchase and checkSavedDeepLink returning null, the flag
     * is cleared. With a link still present, the flag is kept.
     */
    private fun handleDeeplinkPromo() {
        if (AppPreferences.isPurchased() && AppPreferences.hasDeeplinkPromo) {
            AppPreferences.hasDeeplinkPromo = false
            Log.d(TAG, "Cleared deeplink promo - user purchased")
            return
        }

        val deepLinkParams = DeepLinkHandler.checkSavedDeepLink()
        if (AppPreferences.hasDeeplinkPromo && deepLinkParams == null) {
            AppPreferences.hasDeeplinkPromo = false
            Log.d(TAG, "Cleared deeplink promo - expired")
        }
    }

    override fun onPause() {
        super.onPause()
        // Hides the keyboard on pause so it does not stay on screen over the next screen.
        hideKeyboard()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    //region UI Setup
    override fun setUpView() {
        // setupViewPager creates the adapter that bind's showShimmer needs. The share-action
        // handling runs last, after setupViewInput has configured the input.
        setupBannerSaleIapView()
        setupScrollTracking()
        setupViewPager()
        setupToolsList()
        setupSuggestionsList()
        setupTemplates()
        setupAction()
        setupViewInput()
        setupQuotaView()

        // ✅ Handle shared text / image actions
        if (shareActionString.isNotEmpty()) {
            // Shared text is moved into the input and the global is reset to empty, so a later
            // setUpView does not insert it again.
            binding.viewInput.setText(shareActionString)
            shareActionString = ""
        }

        if (shareActionImagePath.isNotEmpty()) {
            shareActionImagePath = ""
        }
    }
    //endregion

    //region Data Binding
    override fun bind() {
        // ✅ Collect AppOpeningManager state
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs in the view lifecycle scope and is cancelled when the view is
            // destroyed, which avoids touching a dead binding.
            AppOpeningManager.state.collect(AppOpeningStateCollector(this@ChatFragment))
        }

        // The emitted quota value is not used here. updateQuota refreshes the view on its own.
        User.getQuotaLiveData().observe(viewLifecycleOwner) { quota ->
            binding.viewQuota.updateQuota()
        }

        // A null model is ignored. Otherwise the model's name goes on the picker button, the input
        // is reconfigured with the model's file limit, its type and whether any MIME types are
        // allowed, and the button width is then animated to fit the name.
        viewModel.currentServiceAi.observe(viewLifecycleOwner) { botModel ->
            botModel?.let {
                binding.btnChatAi.text = it.name
                binding.viewInput.setupView(
                    it.maxFiles,
                    it.type,
                    isSearchAiVisible = true,
                    isMimeType = viewModel.mimeTypes.isNotEmpty()
                )
                animateButtonWidth(it.name)
            }
        }

        // The item animator is removed before the update so replaced items do not animate. An
        // empty list switches the screen into placeholder mode.
        viewModel.pagerHomeData.observe(viewLifecycleOwner) { data ->
            Log.d("ChatFragment", "📊 pagerHomeData updated - size: ${data.size}")

            // Temporarily disable item animation
            binding.listView.itemAnimator = null

            // Show placeholders while data is empty
            showShimmer(data.isEmpty())

            if (data.isNotEmpty()) {
                // Populated data leaves placeholder mode first through showShimmer(false), then
                // replaces the adapter contents.
                adapter.updateData(data.toTypedArray())

                // The post runs after the layout pass, so the default animator is restored only
                // once the new items are already placed.
                binding.listView.post {
                    // Re-enable animation after layout is complete
                    binding.listView.itemAnimator = DefaultItemAnimator()
                    applyAdaptiveTemplateLayout()
                }
            }
        }

        // ✅ Check if data is already loaded (don't show shimmer if we have data)
        if (viewModel.pagerHomeData.value.isNullOrEmpty()) {
            // Covers a LiveData that holds no value yet. The observer does not fire for null, so
            // placeholders would otherwise never appear.
            showShimmer(true)
        }

        // ✅ Image templates stay hidden on home
        viewModel.mockTemplatesData.observe(viewLifecycleOwner) { _ ->
            hideHomeGenImageTemplates()
        }

        // ✅ Observe VIP status changes to reload data
        VIPStatusManager.vipStatusChanged.observe(viewLifecycleOwner) { status ->
            if (status.isVip) {
                // Only a change to VIP acts. The pager data is reloaded and the quota redrawn for
                // the new status. A change to non-VIP does nothing here.
                Log.d("ChatFragment", "👑 VIP status changed, reloading data...")
                viewModel.reloadPagerData()
                binding.viewQuota.updateQuota()
            }
        }

        // An empty list is ignored so the placeholders stay. The tutorial check comes after the
        // update because it anchors to the first tool's view.
        viewModel.newToolsBotsData.observe(viewLifecycleOwner) { data ->
            if (data.isNotEmpty()) {
                (binding.listTools.adapter as? ToolsAdapter)?.updateData(data)
                checkAndShowTutorial()
            }
        }

        // The observer is attached before loadHomeSuggestions so the first result is delivered
        // here.
        viewModel.homeSuggestions.observe(viewLifecycleOwner) { suggestions ->
            (binding.listSuggestions.adapter as? SuggestionsAdapter)?.updateData(suggestions)
        }
        viewModel.loadHomeSuggestions()
    }

    /**
     * Refreshes every piece of the view that depends on purchase state. The pager items are
     * redrawn so VIP markers match the new status. The isInitialized check covers a call made
     * before setupViewPager.
     */
    private fun handleHasPurchased() {
        Log.e("Chat Fragment", "handleHasPurchased ${AppPreferences.isPurchased()}")
        binding.viewInput.setCount()
        binding.viewQuota.updateQuota()
        if (::adapter.isInitialized) {
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * ✅ Disable drawer swipe when interacting with RecyclerView
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun disableDrawerSwipeOnTouch(recyclerView: RecyclerView) {
        // ACTION_DOWN turns off the drawer swipe and ACTION_UP or ACTION_CANCEL turns it back on.
        // Other actions such as MOVE leave the state unchanged. Returning false never steals the
        // gesture, so the RecyclerView still scrolls.
        recyclerView.addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                when (e.actionMasked) {
                    MotionEvent.ACTION_DOWN -> {
                        // Disable drawer swipe when user starts touching RecyclerView
                        viewModel.setDrawerSwipeEnabled(false)
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        // Re-enable drawer swipe when touch ends
                        viewModel.setDrawerSwipeEnabled(true)
                    }
                }
                return false
            }
        })
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupViewPager() {
        // Starts with an empty array. The list is filled later by the pagerHomeData observer, and
        // item clicks go to handleOnClickedItemInPagerHome.
        adapter = FeatureToolsAdapter(
            false,
            arrayOf(),
            false
        ) { item, _ ->
            handleOnClickedItemInPagerHome(item)
        }

        binding.listView.apply {
            // Starts without an animator. The pagerHomeData observer restores DefaultItemAnimator
            // after the first data is laid out.
            itemAnimator = null
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            // The qualifier is required because inside apply, a bare adapter would resolve to the
            // RecyclerView's own property.
            adapter = this@ChatFragment.adapter
            // ✅ Disable drawer swipe when touching horizontal RecyclerView
            disableDrawerSwipeOnTouch(this)
        }
    }

    /**
     * ✅ Convert image Files to PickerItems
     * ✅ Files outside the app's internal directory are copied to the cache first
     */
    private fun convertFilesToPickerItems(files: List<File>): List<PickerItem> {
        // Keeps only existing image files. A file whose parent path contains the app files
        // directory is used as is, and any other file is copied to the cache. A failed copy or an
        // exception skips that file and continues with the rest.
        val items = mutableListOf<PickerItem>()
        
        files.forEach { file ->
            try {
                if (file.exists() && InputViewUtil.isImageFile(file)) {
                    // ✅ Check if file is already in app's internal directory
                    val isInternalFile = file.parent?.contains(requireContext().filesDir.absolutePath) == true
                    
                    val finalFile = if (isInternalFile) {
                        // Already in internal directory, use directly
                        file
                    } else {
                        // ✅ External files are copied to the app's cache
                        val copiedFile = InputViewUtil.copyImageToCache(requireContext(), file)
                        if (copiedFile == null) {
                            // Returning from the forEach lambda acts as continue for this one
                            // file.
                            return@forEach // Skip this file if copy fails
                        }
                        copiedFile
                    }
                    
                    // The id joins the current time with the list size. Two files handled in the
                    // same millisecond still differ, for example img_T_0 and img_T_1.
                    items.add(PickerItem(
                        id = "img_${System.currentTimeMillis()}_${items.size}",
                        name = finalFile.name,
                        extension = InputViewUtil.getFileExtension(finalFile),
                        type = 1,
                        path = finalFile.absolutePath
                    ))
                }
            } catch (e: Exception) {
                Log.e("ChatFragment", "Error processing file: ${file.absolutePath}", e)
            }
        }
        return items
    }

    private fun setupToolsList() {
        // The analytics tool type is chosen by the first matching rule, in the same order as the
        // navigation below. A bot named AI Battle whose type is voice-mode is therefore logged and
        // handled as voice-mode.
        val adapter = ToolsAdapter(emptyList()) { bot, position ->
            val jsonBot = Gson().toJson(bot)
            val toolName = when {
                bot.type == "voice-mode" -> "voice-mode"
                bot.type == "ai_battle" || bot.name == "AI Battle" -> "ai_battle"
                bot.name == "AI Lens" -> "ai_lens"
                bot.id == "tattoo_maker" || bot.name == "Tattoo Maker" -> "tattoo"
                bot.id == "logo_maker" || bot.name == "Logo Maker" -> "logo"
                bot.name == "Image Gen" || bot.name == "Image Generator" -> "generate_image"
                bot.name == "Web Search" -> "web_search"
                bot.name == "Code Writer" -> "write_code"
                else -> "chat"
            }
            // The free or paid label is read at click time, so it reflects a purchase made earlier
            // in the session.
            val vipStatus = if (AppPreferences.isPurchased()) "paid" else "free"

            ChatAnalytics.toolClick(
                toolName = bot.name ?: "",
                toolType = toolName,
                featureType = vipStatus,
                botId = bot.id
            )

            // The search info click is logged only for search_ai bots, only in the search info
            // scenario, and includes the grid position.
            if (bot.type == "search_ai" && AppPreferences.isSearchInfoScenario()) {
                ChatAnalytics.searchInfoClick(bot.id, "home_tools", vipStatus, position)
            }
            ChatAnalytics.homeFirstAction("tool")

            when {
                // The conversation id from the speak screen is parsed with ObjectId, which
                // requires a 24-character hex string. A new chat opens only if that conversation
                // exists in the database.
                bot.type == "voice-mode" -> {
                    homeActivity?.let { activity ->
                        activity.permissionManager.requestAudioPermission { granted ->
                            activity.navigationManager.gotoSpeak(
                                SourceShowIAP.HOME,
                                jsonBot,
                                null,
                                granted
                            ) { conversationId ->
                                if (DBManager.checkConversationBotExist(ObjectId(conversationId))) {
                                    activity.gotoNewChatFromHome(botConversationId = conversationId, strategy = "chat", botModel = jsonBot)
                                }
                            }
                        }
                    }
                }

                bot.type == "ai_battle" || bot.name == "AI Battle" -> {
                    // The first time, the tutorial runs and aiBattleTutorialLauncher handles its
                    // result. After that, AI Battle opens directly.
                    if (!AppPreferences.hasSeenAiBattle) {
                        val intent = Intent(requireContext(), AiBattleTutorialActivity::class.java)
                        aiBattleTutorialLauncher.launch(intent)
                    } else {
                        startActivity(Intent(requireContext(), AiBattleActivity::class.java))
                    }
                }

                bot.name == "AI Lens" -> {
                    // Both the camera and gallery paths convert the image into picker items,
                    // serialize them with Gson and open AiLensActivity with the same four extras.
                    // A denied permission, a null camera file or a non-image file starts nothing.
                    val bottomSheet = ChooseImageBottomSheet.newInstance { option ->
                        when (option) {
                            "camera" -> {
                                homeActivity?.permissionManager?.requestCameraPermission { given ->
                                    if (given) {
                                        homeActivity?.mediaManager?.let { mediaManager ->
                                            mediaManager.openCameraForFile { file ->
                                                file?.let {
                                                    // Convert file to PickerItem
                                                    val pickerItems = convertFilesToPickerItems(listOf(it))
                                                    if (pickerItems.isNotEmpty()) {
                                                        val imageItemsJson = Gson().toJson(pickerItems)
                                                        val intent = Intent(requireContext(), AiLensActivity::class.java).apply {
                                                            putExtra("bot_model", jsonBot)
                                                            putExtra("conversation_bot_id", bot.id)
                                                            putExtra("ai_lens_image_items", imageItemsJson)
                                                            putExtra("maker_source", "home")
                                                        }
                                                        startActivity(intent)
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            "gallery" -> {
                                homeActivity?.permissionManager?.requestGalleryPermission { given ->
                                    if (given) {
                                        // The gallery is limited to a single image for AI Lens.
                                        homeActivity?.mediaManager?.openGalleryForMultipleFiles(1) { files ->
                                            // ✅ Gallery files are converted (and copied if needed) before use
                                            val pickerItems = convertFilesToPickerItems(files)
                                            if (pickerItems.isNotEmpty()) {
                                                val imageItemsJson = Gson().toJson(pickerItems)
                                                val intent = Intent(requireContext(), AiLensActivity::class.java).apply {
                                                    putExtra("bot_model", jsonBot)
                                                    putExtra("conversation_bot_id", bot.id)
                                                    putExtra("ai_lens_image_items", imageItemsJson)
                                                    putExtra("maker_source", "home")
                                                }
                                                startActivity(intent)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Uses childFragmentManager so the sheet is tied to this fragment.
                    bottomSheet.show(childFragmentManager, "ChooseImageBottomSheet")
                }

                (bot.id == "tattoo_maker" || bot.name == "Tattoo Maker") -> {
                    // Tattoo Maker is matched by id or name. The Logo Maker branch below passes
                    // the same extras to a different activity.
                    val intent = Intent(requireContext(), TattooMakerActivity::class.java)
                    intent.putExtra("bot_model", jsonBot)
                    intent.putExtra("conversation_bot_id", bot.id)
                    intent.putExtra("maker_source", "home")
                    startActivity(intent)
                }

                (bot.id == "logo_maker" || bot.name == "Logo Maker") -> {
                    val intent = Intent(requireContext(), LogoMakerActivity::class.java)
                    intent.putExtra("bot_model", jsonBot)
                    intent.putExtra("conversation_bot_id", bot.id)
                    intent.putExtra("maker_source", "home")
                    startActivity(intent)
                }

                else -> {
                    // These strategy strings match the analytics tool types above for the same bot
                    // names.
                    val strategy = when (bot.name) {
                        "Image Gen", "Image Generator" -> "generate_image"
                        "Web Search" -> "web_search"
                        "Code Writer" -> "write_code"
                        else -> "chat"
                    }
                    // Any other tool opens a new chat keyed by the bot id.
                    homeActivity?.let { activity ->
                        activity.gotoNewChatFromHome(botConversationId = bot.id, strategy = strategy, botModel = jsonBot)
                    }
                }
            }
        }

        binding.listTools.apply {
            // In a HORIZONTAL GridLayoutManager the span count is the number of rows. Nine loading
            // placeholders therefore fill three columns of three.
            layoutManager = GridLayoutManager(requireContext(), 3, GridLayoutManager.HORIZONTAL, false)
            this.adapter = adapter
            // ✅ Disable drawer swipe when touching horizontal RecyclerView
            disableDrawerSwipeOnTouch(this)
        }
    }

    private fun setupSuggestionsList() {
        val adapter = SuggestionsAdapter(emptyList()) { suggestion ->
            // Handle Suggestion Click
            val isVipSuggestion = suggestion.isVip == 1
            ChatAnalytics.suggestionClick(suggestion.id, suggestion.categoryKey ?: "", isVipSuggestion, "home")
            ChatAnalytics.homeFirstAction("suggestion")
            // A tap fills the input but does not send it. The user still presses send.
            binding.viewInput.setText(suggestion.prompt)
        }
        binding.listSuggestions.apply {
            // The layout is vertical, unlike the horizontal pager, tools and template lists, so no
            // drawer-swipe guard is added.
            layoutManager = LinearLayoutManager(requireContext())
            this.adapter = adapter
        }
    }

    /**
     * ✅ Template list setup (kept hidden on home)
     */
    private fun setupTemplates() {
        // ✅ Template clicks are not handled on home
        templateAdapter = GenImageHomeAdapter { _ -> }

        binding.listTemplates.apply {
            // Uses the default two spans.
            layoutManager = createTemplateGridLayoutManager()

            this.adapter = templateAdapter
            // ✅ Disable drawer swipe when touching horizontal RecyclerView
            disableDrawerSwipeOnTouch(this)
        }
        // The list is hidden right after setup. The mockTemplatesData observer and showShimmer
        // hide it again on every update.
        hideHomeGenImageTemplates()
    }

    private fun setupTemplatesOpenList(homeFragment: ChatFragment, homeView: View) {
        GenImageTemplateListActivity.start(homeFragment.requireContext())
    }

    private fun applyAdaptiveTemplateLayout() {}

    private fun applyGridTemplateLayout(spanCount: Int) {
        templateAdapter.itemWidthPx = null

        val recyclerView = binding.listTemplates
        val currentLayoutManager = recyclerView.layoutManager

        if (currentLayoutManager !is GridLayoutManager || currentLayoutManager.spanCount != spanCount) {
            recyclerView.layoutManager = createTemplateGridLayoutManager(spanCount)
        }

        recyclerView.clipToPadding = true
        recyclerView.setPaddingRelative(0, 0, 0, 0)
    }

    private fun applyHorizontalTemplateLayout(parentWidth: Int) {
        val itemWidth = if (parentWidth >= getDp(500)) {
            (parentWidth * 0.3f).toInt()
        } else {
            (parentWidth * 0.45f).toInt()
        }
        val endPeek = (parentWidth * 0.1f).toInt()
        templateAdapter.itemWidthPx = itemWidth

        val recyclerView = binding.listTemplates
        val currentLayoutManager = recyclerView.layoutManager

        if (currentLayoutManager is LinearLayoutManager && currentLayoutManager.orientation == RecyclerView.HORIZONTAL) {
            recyclerView.clipToPadding = false
            recyclerView.setPaddingRelative(0, 0, endPeek, 0)
            return
        }

        recyclerView.layoutManager = LinearLayoutManager(
            requireContext(),
            RecyclerView.HORIZONTAL,
            false
        )
        recyclerView.clipToPadding = false
        recyclerView.setPaddingRelative(0, 0, endPeek, 0)
    }

    private fun createTemplateGridLayoutManager(
        spanCount: Int = 2
    ): GridLayoutManager {
        val context = requireContext()
        return object : GridLayoutManager(context, spanCount) {}
    }

    private fun setupViewInput() {
        // The badge shows until AppPreferences records that AI Battle has been seen.
        binding.viewInput.showAiBattleBadge(!AppPreferences.hasSeenAiBattle)
        binding.viewInput.onInputListener(object : InputListener {
            override fun searchAiAction(isSelected: Boolean) {
                // Stores the search toggle in the shared ViewModel. sendPromptToNewChat reads it
                // back before clearing the input.
                viewModel.setSearchAiService(isSelected)
            }

            override fun clickFileAction(path: String) {
                homeActivity?.documentFileManager?.openFile(path, requireActivity())
            }

            override fun voiceAction() {
                // On a grant, analytics records whether recognition was idle before the tap, then
                // recognition starts. On a denial, the voice button is hidden.
                setupSpeech { isGive ->
                    if (isGive) {
                        homeActivity?.let { activity ->
                            ChatAnalytics.speechToTextAction(SourceShowIAP.HOME, activity.speechRecognizerManager?.ismIsListening() == false)
                            activity.speechRecognizerManager?.clickSpeechRecognition(true)
                        }
                    } else {
                        binding.viewInput.handleShowHideBtnVoice(false)
                    }
                }
            }

            override fun aiModeAction(mode: AiMode?) {
                // AI Battle goes through the tutorial the first time. Every other mode, including
                // null, is passed straight to the ViewModel.
                if (mode == AiMode.AI_BATTLE) {
                    if (!AppPreferences.hasSeenAiBattle) {
                        val intent = Intent(requireContext(), AiBattleTutorialActivity::class.java)
                        aiBattleTutorialLauncher.launch(intent)
                    } else {
                        viewModel.setAiMode(AiMode.AI_BATTLE)
                    }
                } else {
                    viewModel.setAiMode(mode)
                }
            }

            override fun sendAction() {
                // Speech is stopped before the text is read, so a late recognition result cannot
                // change it afterwards. Empty text does nothing, even if attachments are present.
                checkRunningSpeech()
                val textInput = binding.viewInput.getText()
                if(textInput.isNotEmpty()) {
                    ChatAnalytics.homeFirstAction("send_prompt")
                    if (binding.viewInput.isAiBattleMode()) {
                        // Unpaid users in AI Battle mode are sent to purchase, and their text
                        // stays in the input.
                        if (!AppPreferences.isPurchased()) {
                            gotoIAP(SourceShowIAP.HOME)
                            return
                        }
                        binding.viewInput.clearViewInput()
                        launchAiBattleWithPrompt(textInput)
                    } else {
                        val handler = Handler(Looper.getMainLooper())
                        // Normal prompts are sent after SEND_DELAY_MS, which is 200 ms, on the
                        // main looper.
                        handler.postDelayed({ sendPromptToNewChat() }, SEND_DELAY_MS)
                    }
                }
            }

            override fun setTextInput(text: String) {
                homeActivity?.let {
                    // Typed text is copied into textSend only while recognition is not listening.
                    // Speech results are built on textSend, and this keeps mid-recognition echoes
                    // out of it.
                    if (it.speechRecognizerManager?.ismIsListening() != true) {
                        viewModel.textSend = text
                    }
                }
            }

            override fun pointAction() {
                gotoIAP(SourceShowIAP.POINT_LEFT_HOME)
            }

            override fun removeImageAction(path: PickerItem) {
                // Images and files are removed through the same ViewModel handler.
                viewModel.handleRemovePickerItem(path)
            }

            override fun removeFileAction(path: PickerItem) {
                viewModel.handleRemovePickerItem(path)
            }

            override fun galleryAction(maxFiles: Int) {
                this@ChatFragment.galleryAction(maxFiles)
            }

            override fun cameraAction() {
                this@ChatFragment.cameraAction()
            }

            override fun openDocumentAction() {
                homeActivity?.documentFileManager?.openDocumentPicker(viewModel.mimeTypes) { result ->
                    result?.let { pickerItem ->
                        if (pickerItem.id == "over_size") {
                            homeActivity?.let {
                                if (!it.isFinishing) {
                                    DialogManager.getInstance().showFileTooLargeDialog(it, { openDocumentAction() })
                                }
                            }
                        } else {
                            // A valid document is added to the ViewModel only after the input view
                            // has accepted it.
                            binding.viewInput.setFilePickerItem(pickerItem) {
                                viewModel.handleAddPickerItem(listOf(it))
                            }
                        }
                    }
                }
            }

            // Focusing the text field stops any running speech recognition.
            override fun focusTextInputAction() { checkRunningSpeech() }

            override fun speakAction() {
                // Uses the ViewModel's current bot JSON. A new chat opens with the current tool
                // type, but only if the returned conversation exists in the database.
                homeActivity?.let { activity ->
                    activity.permissionManager.requestAudioPermission { isGiven ->
                        activity.navigationManager.gotoSpeak(
                            SourceShowIAP.HOME,
                            viewModel.jsonBotModel,
                            null,
                            isGiven
                        ) { conversationId ->
                            if (DBManager.checkConversationBotExist(ObjectId(conversationId))) {
                                activity.gotoNewChatFromHome(botConversationId = conversationId, strategy = viewModel.toolType.value)
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * ✅ Activate AI Battle mode
     */
    private fun activateAiBattleMode() {
        viewModel.setAiMode(AiMode.AI_BATTLE)
    }

    /**
     * ✅ Activate AI Battle mode from What's New page.
     */
    fun activateAiBattleModeFromWhatsNew() {
        binding.viewInput.setActiveAiMode(AiMode.AI_BATTLE)
    }

    private fun launchAiBattleWithPrompt(prompt: String) {
        // The prompt travels to AiBattleActivity in the extra_battle_prompt extra.
        val intent = Intent(requireContext(), AiBattleActivity::class.java).apply {
            putExtra("extra_battle_prompt", prompt)
        }
        startActivity(intent)
    }


    private fun setupBannerSaleIapView() {
        val deepLinkParams = DeepLinkHandler.checkSavedDeepLink()
        val hasDeeplinkPromo = AppPreferences.hasDeeplinkPromo
        // The banner needs all three conditions: the promo flag is set, a saved deep link exists
        // and the user has not purchased.
        val shouldShowBanner = hasDeeplinkPromo && deepLinkParams != null && !AppPreferences.isPurchased()

        binding.viewBannerSale.apply {
            root.visibility = if (shouldShowBanner) View.VISIBLE else View.GONE
            root.layoutParams = root.layoutParams.apply {
                // The height is forced to 77 or 0 along with the visibility, so a hidden banner
                // reserves no space.
                height = getDp(if (shouldShowBanner) 77 else 0)
            }

            if (shouldShowBanner) {
                setupBannerContent()
                // The click listener is attached only when the banner is shown.
                root.safeSetOnClickListener {
                    ChatAnalytics.send("home_banner_sale_iap")
                    handleDeeplinkPromoClick()
                }
            }
        }

        binding.viewBannerSale.root.post {
            applyAdaptiveTemplateLayout()
        }
    }

    private fun setupBannerContent() {
        binding.viewBannerSale.lblDescription.text = buildBannerText()
    }

    /**
     * The spans cover startIndex up to the end. For example, with default text of 40 characters,
     * the newline sits at index 40, startIndex is 41, and a 10-character highlight gets spans over
     * 41 to 51. Locale.ROOT keeps the uppercasing free of locale-specific rules.
     */
    private fun buildBannerText(): SpannableStringBuilder {
        val spannableString = SpannableStringBuilder()
        val defaultText = getString(R.string.the_best_deal_for_you_you_have_a_discount_code)
        spannableString.append(defaultText)
        spannableString.append("\n")
        val highlightText = getString(R.string.get_it_now).uppercase(Locale.ROOT)
        val startIndex = spannableString.length
        spannableString.append(highlightText)
        spannableString.setSpan(
            ForegroundColorSpan(Color.parseColor("#FFFF59")),
            startIndex,
            spannableString.length,
            0
        )
        spannableString.setSpan(RelativeSizeSpan(1.1f), startIndex, spannableString.length, 0)

        return spannableString
    }

    /**
     * ✅ Handle deeplink promo click - Check validation & navigate
     */
    private fun handleDeeplinkPromoClick() {
        // The deep link is checked again at click time because it can expire after the banner was
        // drawn. A missing link or any exception clears the promo flag and falls back to the
        // normal purchase screen.
        try {
            val deepLinkParams = DeepLinkHandler.checkSavedDeepLink()

            if (deepLinkParams != null) {
                homeActivity?.navigationManager?.handleGotoDiscountFromDeepLink(deepLinkParams)
            } else {
                AppPreferences.hasDeeplinkPromo = false
                Log.w(TAG, "Deeplink expired")
                gotoIAP(SourceShowIAP.HOME)
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error handling deeplink: ${e.message}")
            AppPreferences.hasDeeplinkPromo = false
            gotoIAP(SourceShowIAP.HOME)
        }
    }

    private fun setupAction() {
        // The model dialog opens only while the activity is not finishing. Its choices come back
        // through listener.
        binding.btnChatAi.safeSetOnClickListener {
            ChatAnalytics.send("model_drop_down")
            activity?.let { act ->
                if (!act.isFinishing) {
                    ChooseAiModelFragment.newInstance(true, listener)
                        .show(parentFragmentManager, "ChooseAiModelDialog")
                }
            }
        }

        binding.btnMenuDrawer.safeSetOnClickListener {
            (activity as? HomeNewActivity)?.openDrawerAction?.invoke()
        }

        binding.btnSeeMoreTemplates.safeSetOnClickListener { setupTemplatesOpenList(this, it) }

        // A sheet the system restored without newInstance fills this input again.
        (parentFragmentManager.findFragmentByTag("SuggestionsBottomSheet") as? SuggestionsBottomSheet)?.onSuggestionClick = { suggestion ->
            binding.viewInput.setText(suggestion.prompt)
        }
        // Analytics for see-all is sent before the sheet opens. The sheet's callback fills the
        // input the same way as the inline suggestions list.
        binding.btnSeeAllSuggestions.safeSetOnClickListener {
            activity?.let { act ->
                if (!act.isFinishing) {
                    ChatAnalytics.homeFirstAction("see_all")
                    ChatAnalytics.suggestionSeeAllClick()
                    SuggestionsBottomSheet.newInstance { suggestion ->
                        binding.viewInput.setText(suggestion.prompt)
                    }.show(parentFragmentManager, "SuggestionsBottomSheet")
                }
            }
        }
    }

    private fun setupQuotaView() {
        binding.viewQuota.updateQuota()
        binding.viewQuota.safeSetOnClickListener {
            // A null quota counts as 0. The analytics label is the remaining count, or pro when it
            // is 0 or less. For example, 5 remaining logs "5" and null logs "pro".
            val remaining = User.quota?.chat?.remaining ?: 0
            ChatAnalytics.quotaClick(
                if (remaining > 0) remaining.toString() else "pro",
                "home"
            )
            gotoIAP(SourceShowIAP.POINT_LEFT_HOME)
        }
    }

    private fun setupSpeech(callback: (Boolean) -> Unit) {
        // The recognizer is created only when permission is granted and none exists yet. The
        // callback always receives the permission result, so callers handle a denial.
        homeActivity?.permissionManager?.requestAudioPermission { isGiven ->
            if (isGiven && homeActivity?.speechRecognizerManager == null) {
                setupSpeechRecognition()
            }
            callback(isGiven)
        }
    }

    private fun setupSpeechRecognition() {
        homeActivity?.initSpeechRecognition(object : onResultsReady {
            override fun onResults(results: ArrayList<String>?) {
                // Only the last result is used and appended to textSend with a space. For example,
                // textSend "hello" plus result " world " gives "hello world".
                results?.lastOrNull()?.let {
                    val completeTextSend = viewModel.textSend + " " + it.trim()
                    viewModel.textSend = completeTextSend
                    binding.viewInput.setText(completeTextSend)
                }
            }

            override fun onStreamingResult(partialResults: String) {
                // ✅ Show real-time speech recognition results (user talking)
                if (partialResults.isNotEmpty()) {
                    val combinedText = viewModel.textSend + " " + partialResults
                    binding.viewInput.setTextFromSpeech(combinedText)
                }
            }

            override fun onError(codeError: Int) {
                // The voice button is hidden only when nothing has been typed and the code is
                // nonzero. Code 7 also stops listening. textSend is then resynced from what the
                // input now shows.
                if (viewModel.textSend.isEmpty() && codeError != 0) {
                    binding.viewInput.handleShowHideBtnVoice(false)
                }
                if (codeError == 7) {
                    homeActivity?.speechRecognizerManager?.stopListening(true)
                }
                viewModel.textSend = binding.viewInput.getText()
            }

            override fun onUpdatedListening(isListening: Boolean, isResult: Boolean) {
                // The voice button follows the listening state.
                binding.viewInput.handleShowHideBtnVoice(isListening)
            }
        })
    }
    //endregion

    //region Helper Methods
    private fun showShimmer(isShow: Boolean) {
        // In loading mode, the full-page shimmer stays hidden and adapter placeholders are used
        // instead: 4 in the pager and 9 in the tools grid. The suggestions shimmer replaces the
        // list, and the scroll view swallows every touch so it cannot scroll.
        if (isShow) {
            binding.viewHomeShimmer.root.visibility = View.GONE
            binding.viewHomeShimmer.shimmerContainer?.stopShimmer()
            adapter.showLoadingPlaceholders(4)
            binding.listView.visibility = View.VISIBLE

            binding.tvFeaturedModelsTitle.visibility = View.VISIBLE
            binding.viewToolsHeader.visibility = View.VISIBLE
            binding.listTools.visibility = View.VISIBLE
            (binding.listTools.adapter as? ToolsAdapter)?.showLoadingPlaceholders(9)
            binding.viewSuggestionsHeader.visibility = View.VISIBLE
            binding.listSuggestions.visibility = View.GONE
            binding.viewSuggestionsShimmer.root.visibility = View.VISIBLE
            hideHomeGenImageTemplates()
            // Returning true consumes each touch, which blocks scrolling until showShimmer(false)
            // clears the listener.
            binding.scrollContent.setOnTouchListener { _, _ -> true }
        } else {
            // Leaves loading mode by removing the placeholders from each adapter and showing the
            // real lists again.
            adapter.hideLoadingPlaceholders()
            (binding.listTools.adapter as? ToolsAdapter)?.hideLoadingPlaceholders()
            if (::templateAdapter.isInitialized) {
                templateAdapter.hideLoadingPlaceholders()
            }

            binding.viewHomeShimmer.shimmerContainer?.stopShimmer()
            binding.viewHomeShimmer.root.visibility = View.GONE
            binding.listView.visibility = View.VISIBLE

            binding.tvFeaturedModelsTitle.visibility = View.VISIBLE
            binding.viewToolsHeader.visibility = View.VISIBLE
            binding.listTools.visibility = View.VISIBLE
            binding.viewSuggestionsHeader.visibility = View.VISIBLE
            binding.listSuggestions.visibility = View.VISIBLE
            binding.viewSuggestionsShimmer.root.visibility = View.GONE
            hideHomeGenImageTemplates()

            // Removing the listener restores normal scrolling.
            binding.scrollContent.setOnTouchListener(null)
        }
    }

    private fun hideHomeGenImageTemplates() {
        // The three template views are hidden on every call, whatever the data.
        if (::templateAdapter.isInitialized) {
            templateAdapter.hideLoadingPlaceholders()
        }
        binding.viewGenImageHeader.visibility = View.GONE
        binding.frameTemplatesView.visibility = View.GONE
        binding.listTemplates.visibility = View.GONE
    }

    private fun sendPromptToNewChat() {
        val currentBot = viewModel.currentServiceAi.value
        ChatAnalytics.sendPrompt(SourceShowIAP.HOME, currentBot?.id ?: "", currentBot?.type ?: "")
        hideKeyboard()
        // Files, strategy, search mode and text are read before the input, its AI mode and the
        // picker items are cleared below. Clearing first would send an empty prompt with no
        // attachments, outside search mode.
        val jsonFiles = viewModel.pickerItemsGson
        val strategy = viewModel.toolType.value
        val isFromSearchAi = viewModel.isFromSearchAi
        val textSend = binding.viewInput.getText()

        binding.viewInput.clearViewInput()
        binding.viewInput.clearAiMode()
        viewModel.clearPickerItems()
        // Navigation waits KEYBOARD_HIDE_DELAY_MS, 100 ms, after the keyboard is hidden. Together
        // with the send delay, that is 300 ms after the send tap. The search mode read before
        // clearing is restored on the ViewModel first.
        Handler(Looper.getMainLooper()).postDelayed({
            homeActivity?.let {
                viewModel.setSearchAiService(isFromSearchAi)
                it.gotoNewChatFromHome(jsonFiles, inputData = textSend, strategy = strategy)
            }
        }, KEYBOARD_HIDE_DELAY_MS)
    }

    private fun checkRunningSpeech() {
        // Skips when the fragment is not attached, because delayed and callback paths can reach
        // here after detach.
        if(isAdded) homeActivity?.speechRecognizerManager?.stopListening(true)
    }

    private val listener = object : FeatureToolsListener {
        // Serves the model picker dialog. A VIP model for a user who has not purchased opens the
        // purchase screen instead. Otherwise, setting the current model fires the currentServiceAi
        // observer.
        override fun clickItemAction(item: BotModel) {
            ChatAnalytics.send("model_home")
            ChatAnalytics.clickBot(item.id, item.name, SourceShowIAP.HOME)
            if (item.isVip && !AppPreferences.isPurchased()) {
                gotoIAP(SourceShowIAP.PICK_MODEL_HOME)
            } else {
                viewModel.setCurrentServiceAi(item)
            }
        }
    }

    /**
     * Voice mode asks for audio permission, then opens a new chat with the returned conversation
     * id. Realtime voice opens directly. Every other type opens a new chat from home with the
     * model JSON.
     */
    private fun handleOnClickedItemInPagerHome(item: BotModel) {
        val jsonModel = Gson().toJson(item)
        ChatAnalytics.clickFeature(item.name ?: "")
        ChatAnalytics.clickBot(item.id, item.name ?: "", SourceShowIAP.HOME)
        homeActivity?.let { activity ->
            when(item.type) {
                ChatType.VOICE_MODE.value -> {
                    activity.permissionManager.requestAudioPermission { isGiven ->
                        activity.navigationManager.gotoSpeak(
                            SourceShowIAP.HOME,
                            jsonModel,
                            null,
                            isGiven
                        ) { conversationId ->
                            activity.gotoNewChatFromHome(botConversationId = conversationId)
                        }
                    }
                }
                ChatType.VOICE_REALTIME.value -> {
                    activity.navigationManager.gotoVoiceRealTime(jsonModel)
                }
                else -> {
                    activity.navigationManager.gotoNewChat(botModel = jsonModel, from = "home")
                }
            }
        }
    }

    fun handleSelectSearchAI() { binding.viewInput.handleSelectSearchAI() }

    /**
     * On a successful purchase, onResume is called directly so the purchase-dependent UI refreshes
     * without waiting for a real resume.
     */
    private fun gotoIAP(type: SourceShowIAP) {
        homeActivity?.navigationManager?.let {
            it.gotoNewIAP(type) { isSuccess ->
                if (isSuccess) onResume()
            }
        }
    }

    /**
     * Speech is stopped and the tap logged before the permission request.
     */
    private fun galleryAction(maxFiles: Int) {
        checkRunningSpeech()
        ChatAnalytics.pickImageButton(SourceShowIAP.HOME)
        homeActivity?.let {
            it.permissionManager.requestGalleryPermission { given ->
                galleryActionOpen(it, maxFiles, this, given)
            }
        }
    }

    /**
     * A denied permission does nothing. Picked files go through the input view, and the picker
     * items it returns are added to the ViewModel.
     */
    private fun galleryActionOpen(activity: HomeNewActivity, maxFiles: Int, homeFragment: ChatFragment, given: Boolean) {
        if (given) {
            activity.mediaManager.openGalleryForMultipleFiles(maxFiles) { files ->
                binding.viewInput.processGalleryImages(files, requireContext()) { pickerItems ->
                    viewModel.handleAddPickerItem(pickerItems)
                }
            }
        }
    }

    /**
     * Mirrors galleryAction. A null camera file is ignored, as is a null picker item.
     */
    private fun cameraAction() {
        checkRunningSpeech()
        ChatAnalytics.captureButton(SourceShowIAP.HOME)
        homeActivity?.let { activity ->
            activity.permissionManager.requestCameraPermission { given ->
                if (given) {
                    activity.mediaManager.openCameraForFile {
                        if (it != null) {
                            binding.viewInput.setImagePicker(it, requireContext()) { pickerItem ->
                                pickerItem?.let { item -> viewModel.handleAddPickerItem(listOf(item)) }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The post delays the work until the view is attached. These entry points can be called from
     * an intent or widget before the view is ready.
     */
    fun showKeyboardFromIntent() {
        binding.root.post {
            binding.viewInput.focusAndShowKeyboard()
        }
    }

    fun openCameraFromWidget() {
        binding.root.post {
            cameraAction()
        }
    }

    fun openVoiceFromWidget() {
        binding.root.post {
            // Unlike voiceAction, the voice button is shown before recognition starts, and a
            // denial does nothing.
            setupSpeech { isGiven ->
                if (isGiven) {
                    binding.viewInput.handleShowHideBtnVoice(true)
                    homeActivity?.let { activity ->
                        ChatAnalytics.speechToTextAction(SourceShowIAP.HOME, activity.speechRecognizerManager?.ismIsListening() == false)
                        activity.speechRecognizerManager?.clickSpeechRecognition(true)
                    }
                }
            }
        }
    }

    /**
     * Hides the system keyboard for whichever view has focus, then clears the input's own focus
     * and keyboard. Any exception is logged, such as requireActivity being called after detach.
     */
    override fun hideKeyboard() {
        try {
            val imm = requireActivity().getSystemService(android.content.Context.INPUT_METHOD_SERVICE)
                    as? InputMethodManager
            val currentFocusView = requireActivity().currentFocus
            if (currentFocusView != null && imm != null) {
                imm.hideSoftInputFromWindow(currentFocusView.windowToken, 0)
            }
            binding.viewInput.clearFocus()
            binding.viewInput.hideKeyboard()
        } catch (e: Exception) {
            Log.e(TAG, "Error hiding keyboard: ${e.message}")
        }
    }

    fun reloadReview() {
        // Asks the ViewModel to fetch the pager data, whatever is already loaded.
        viewModel.getPagerHomeData()
    }

    fun reloadIfEmpty() {
        val currentData = viewModel.pagerHomeData.value
        // A reload happens only when the data is null or empty, so switching tabs does not refetch
        // loaded data.
        if (!currentData.isNullOrEmpty()) {
            Log.d(TAG, "✅ Tab selected - data already loaded (${currentData.size} pages)")
            return
        }
        Log.d(TAG, "🔄 Tab selected - data empty, reloading...")
        viewModel.reloadPagerData()
    }

    /**
     * ✅ Animate button width to fit text
     */
    private fun animateButtonWidth(text: String) {
        // Measure text width
        val paint = binding.btnChatAi.paint
        // If the text measures 100 px, the padding is 48 px, and getDp(32), getDp(80) and
        // getDp(200) return 64, 160 and 400, then the target is 212. That lies within 160 to 400,
        // so the button becomes 212 px wide.
        val textWidth = paint.measureText(text).toInt()

        // Add padding and extra space
        val totalPadding = binding.btnChatAi.paddingLeft + binding.btnChatAi.paddingRight
        val iconAndMargins = getDp(32)
        val targetWidth = textWidth + totalPadding + iconAndMargins

        // Constrain to min/max
        val minWidth = getDp(80)
        val maxWidth = getDp(200)
        val finalWidth = targetWidth.coerceIn(minWidth, maxWidth)

        // Animate with transition
        val transition = AutoTransition().apply {
            duration = BUTTON_ANIMATION_DURATION_MS
        }
        // beginDelayedTransition must come before the width change so the change is animated on
        // the next layout.
        TransitionManager.beginDelayedTransition(binding.root as ViewGroup, transition)

        // Apply new width
        binding.btnChatAi.layoutParams = binding.btnChatAi.layoutParams.apply {
            width = finalWidth
        }
    }

    private fun checkAndShowTutorial() {
        // Runs only in the search info scenario and only while the tutorial has not been marked as
        // shown.
        if (!(AppPreferences.isSearchInfoScenario() && !AppPreferences.isSearchInfoTutorialShown)) return
        // Posted so the first tool is laid out. If position 0 has no view yet, no overlay is
        // shown.
        binding.listTools.post {
            val layoutManager = binding.listTools.layoutManager ?: return@post
            val targetView = layoutManager.findViewByPosition(0)
            if (targetView != null) {
                val location = IntArray(2)
                targetView.getLocationOnScreen(location)
                val rect = Rect(
                    location[0],
                    location[1],
                    location[0] + targetView.width,
                    location[1] + targetView.height
                )
                val currentActivity = requireActivity()
                val rootView = currentActivity.window.decorView as ViewGroup
                // The tag stops duplicate overlays when the tools observer fires again. Only the
                // skip callback marks the tutorial as shown. The other callback removes the
                // overlay and opens a new chat with the tutorial flag and the first tool bot, when
                // one exists.
                if (rootView.findViewWithTag<View>("TutorialOverlay") == null) {
                    ChatAnalytics.searchInfoTutorialShow("chat")
                    ChatAnalytics.searchInfoTutorialStep("chat", 1)
                    val overlay = TutorialOverlayView(currentActivity, rect, 1, {
                        rootView.removeView(rootView.findViewWithTag("TutorialOverlay"))
                        val intent = Intent(currentActivity, NewChatActivity::class.java)
                        intent.putExtra("EXTRA_SHOW_TUTORIAL", true)
                        val firstBot = viewModel.newToolsBotsData.value?.getOrNull(0)
                        if (firstBot != null) {
                            intent.putExtra("bot_model", Gson().toJson(firstBot))
                        }
                        startActivity(intent)
                    }, {
                        rootView.removeView(rootView.findViewWithTag("TutorialOverlay"))
                        ChatAnalytics.searchInfoTutorialEnd("chat", "skipped")
                        AppPreferences.isSearchInfoTutorialShown = true
                    })
                    overlay.tag = "TutorialOverlay"
                    // The value -1 is MATCH_PARENT, so the overlay covers the whole decor view.
                    rootView.addView(overlay, ViewGroup.LayoutParams(-1, -1))
                }
            }
        }
    }

    private companion object {
        const val TAG = "ChatFragment"
        /**
         * Delays and durations in milliseconds. A normal send waits SEND_DELAY_MS, then
         * KEYBOARD_HIDE_DELAY_MS, before navigation.
         */
        const val SEND_DELAY_MS = 200L
        const val BUTTON_ANIMATION_DURATION_MS = 250L
        const val KEYBOARD_HIDE_DELAY_MS = 100L
    }
}
