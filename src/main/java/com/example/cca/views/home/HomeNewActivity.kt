/*
 * Hosts the home screen: a Compose modal navigation drawer wraps the view-based layout from
 * ActivityHomeNewBinding, whose container holds one fragment per entry in tabTags, shown or hidden
 * by switchTab. The selected tab lives in HomeNewViewModel.currentTab. Composition reads it to
 * decide back handling and drawer gestures, and bind hands each value to a TabIndexCollector.
 * Launch intents, first in onCreate and then in onNewIntent, are routed by handleShortcutIntent to
 * a tab, another activity or a new chat through gotoNewChatFromHome. Over the lifecycle the
 * activity registers a purchase-success receiver, watches network and session state, rechecks
 * entitlements on resume and rebuilds tab fragments after a configuration change.
 */
package com.example.cca.views.home

import android.app.ActivityOptions
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.displayCutout
import androidx.compose.foundation.layout.ime
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.example.cca.CCApplication
import com.example.cca.hasApiOpenAppLoaded
import com.example.cca.common.RootActivity
import com.example.cca.databinding.ActivityHomeNewBinding
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.ChatAnalytics
import com.example.cca.manager.ChatRating
import com.example.cca.manager.DialogManager
import com.example.cca.manager.SourceShowIAP
import com.example.cca.manager.TextToSpeechManager
import com.example.cca.manager.VIPStatusManager
import com.example.cca.manager.qonversion_iap.NWQonversion
import com.example.cca.model.network_model.BotModel
import com.example.cca.model.network_model.MenuToolType
import com.example.cca.network.NetworkMonitor
import com.example.cca.network.extensions.showUserSessionExpired
import com.example.cca.thirdparty.LoadingDialog
import com.example.cca.views.home.components.AppDrawer
import com.example.cca.views.home.frgaments.ai_image.AiImageFragment
import com.example.cca.views.home.frgaments.ai_store.AiStoreActivity
import com.example.cca.views.home.frgaments.chat.ChatFragment
import com.example.cca.views.home.frgaments.settings.SettingsActivity
import com.example.cca.views.new_chat.NewChatActivity
import com.example.cca.R
import com.facebook.appevents.AppEventsLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.FeedbackFragment
import unnamed.FeedbackFragmentInterface
import com.google.gson.Gson

class HomeNewActivity : RootActivity() {

    /**
     * Assigned in onCreate before setContent and before anything that touches binding.container,
     * so switchTab and the keyboard listener can rely on it being initialized.
     */
    private lateinit var binding: ActivityHomeNewBinding

    /**
     * Comes from ViewModelProvider, so it survives configuration changes; it holds the current
     * tab, the swipe flag, the speech flag and the search-AI flag that gotoNewChatFromHome reads
     * and resets.
     */
    internal lateinit var viewModel: HomeNewViewModel

    /**
     * Reassigned during composition to a lambda that opens the drawer; it stays null until
     * setContent has composed once, so callers must handle null.
     */
    var openDrawerAction: (() -> Unit)? = null

    /**
     * Tags indexed by tab number. switchTab, recreateFragments and getChatFragment find fragments
     * by these tags, and createTabFragment maps each index to a fragment type, so adding a tab
     * means extending both.
     */
    internal val tabTags = arrayOf(
        "home_tab_chat",        // 0: chat
        "home_tab_ai_image",    // 1: AI image
    )

    /**
     * Set when a configuration change arrives below RESUMED; onResume clears it and rebuilds the
     * fragments once.
     */
    private var pendingRecreateFragments = false

    /**
     * Yields null when no fragment has the chat tag or it is not a ChatFragment, so every caller
     * chains with ?. and skips the call in that case.
     */
    private fun getChatFragment() = supportFragmentManager.findFragmentByTag(tabTags[0]) as? ChatFragment

    /**
     * Log tag used throughout; the lambda parameters named tag in recreateFragments and switchTab
     * shadow it inside those loops.
     */
    internal val tag = "HomeNewActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        // The window draws behind the system bars, which is why the AndroidView below pads itself
        // with system-bar, cutout and IME insets.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        // Initialize ViewModel
        viewModel = ViewModelProvider(this)[HomeNewViewModel::class.java]

        // Inflated once; the AndroidView factory returns this same root, so binding.container
        // stays the same view across recompositions.
        binding = ActivityHomeNewBinding.inflate(layoutInflater)

        setContent {
            val drawerState = rememberDrawerState(initialValue = DrawerValue.Closed)
            val scope = rememberCoroutineScope()
            // collectAsState recomposes the drawer whenever the tab or the swipe flag changes.
            val currentTab by viewModel.currentTab.collectAsState()
            val isDrawerSwipeEnabled by viewModel.isDrawerSwipeEnabled.collectAsState()
            
            // Passed to AppDrawer as selectedItem: tab 0 gives "Create new chat", tab 2 gives
            // "Explore AI", and any other index, including 1, gives an empty string.
            val screenTitle = when (currentTab) {
                0 -> "Create new chat"
                2 -> "Explore AI"
                else -> ""
            }

            // Expose action to open drawer
            openDrawerAction = remember<() -> Unit>(scope, drawerState) {
                {
                    // The lambda is remembered against scope and drawerState, so recompositions
                    // reuse it; opening the drawer suspends, which is why it is launched in the
                    // composition scope.
                    scope.launch {
                        drawerState.open()
                    }
                }
            }

            // Handle back press for tab switching
            BackHandler(enabled = currentTab != 0 && !drawerState.isOpen) {
                // Active only on a non-zero tab while the drawer is closed; there back returns to
                // tab 0, and otherwise the press falls through to other handlers.
                viewModel.setCurrentTab(0)
            }

            LaunchedEffect(drawerState) {
                // Keyed on drawerState, so observeDrawerOpen starts once for this drawer and is
                // cancelled when the composition leaves.
                observeDrawerOpen(drawerState)
            }

            // Swiping is allowed only on tab 0, and there only if the view model allows it or the
            // drawer is already open. Example: tab 0, swipe off, drawer closed gives false; the
            // same with the drawer open gives true, so it can be swiped shut; tab 1 always gives
            // false.
            val drawerGesturesEnabled = currentTab == 0 && (isDrawerSwipeEnabled || drawerState.isOpen)

            // Each drawer callback first logs its item name to ChatAnalytics, then launches its
            // suspend helper in the composition scope with drawerState and this activity.
            ModalNavigationDrawer(
                drawerContent = {
                    AppDrawer(
                        selectedItem = screenTitle,
                        onNewChatClick = {
                            ChatAnalytics.drawerItemClick("new_chat")
                            scope.launch { closeDrawerAndResetTab(drawerState, this@HomeNewActivity) }
                        },
                        onAiImageClick = {
                            ChatAnalytics.drawerItemClick("ai_image")
                            scope.launch { closeDrawerAndOpenGenImageTemplates(drawerState, this@HomeNewActivity) }
                        },
                        onExploreAiClick = {
                            ChatAnalytics.drawerItemClick("explore_ai")
                            scope.launch { closeDrawerAndOpenAiStore(drawerState, this@HomeNewActivity) }
                        },
                        onSettingsClick = {
                            ChatAnalytics.drawerItemClick("settings")
                            scope.launch { openSettings(drawerState, this@HomeNewActivity) }
                        },
                        onWhatsNewClick = {
                            ChatAnalytics.drawerItemClick("whats_new")
                            scope.launch { showWhatsNew(drawerState, this@HomeNewActivity) }
                        },
                        onHistoryItemClick = { conv ->
                            ChatAnalytics.drawerItemClick("history_item")
                            scope.launch { openConversation(drawerState, this@HomeNewActivity, conv) }
                        },
                        onViewAllHistoryClick = {
                            ChatAnalytics.drawerItemClick("view_all_history")
                            scope.launch { openHistory(drawerState, this@HomeNewActivity) }
                        },
                        onUpgradeProClick = {
                            ChatAnalytics.drawerItemClick("upgrade_pro")
                            scope.launch { openIap(drawerState, this@HomeNewActivity) }
                        },
                        onUserInfoClick = {
                            ChatAnalytics.drawerItemClick("user_info")
                            scope.launch { openProfile(drawerState, this@HomeNewActivity) }
                        },
                        onLoginClick = {
                            ChatAnalytics.drawerItemClick("login")
                            scope.launch { closeDrawerAndGotoRegister(drawerState, this@HomeNewActivity) }
                        }
                    )
                },
                drawerState = drawerState,
                gesturesEnabled = drawerGesturesEnabled,
            ) {
                // The Box paints bg_main behind the embedded view, which shows in any area the
                // inset padding leaves uncovered.
                Box(modifier = Modifier.fillMaxSize().background(colorResource(R.color.bg_main))) {
                    // Existing Activity UI
                    AndroidView(
                        factory = {
                            binding.root
                        },
                        modifier = Modifier
                            .fillMaxSize()
                            .windowInsetsPadding(WindowInsets.systemBars.only(WindowInsetsSides.Top + WindowInsetsSides.Bottom))
                            .windowInsetsPadding(WindowInsets.displayCutout.only(WindowInsetsSides.Top))
                            .windowInsetsPadding(WindowInsets.ime)
                    )
                }
            }
        }

        // Both need binding, set above. They do not depend on the composition having run.
        setupKeyboardVisibilityListener()
        bind()

        //  Register GLOBAL broadcast
        val filter = IntentFilter("com.example.cca.PURCHASE_SUCCESS")
        // On Android 13 and later the receiver is registered as not exported, so only broadcasts
        // from this app reach it; older versions use the two-argument overload. A failure is only
        // logged, and the activity goes on without purchase updates.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(globalBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
            } else {
                registerReceiver(globalBroadcastReceiver, filter)
            }
        } catch (e: Exception) {
            Log.e(tag, "Error registering broadcast receiver: ${e.message}")
        }

        loadingDialog = LoadingDialog.newInstance()
        TextToSpeechManager.initialize(this)
        ChatRating.openApp(this)
        setUpZendesk()
        viewModel.setup()
        
        // The result callback is empty, so whether notification permission is granted does not
        // change anything here.
        lifecycleScope.launch(Dispatchers.Main) {
            permissionManager.requestNotificationPermission {}
        }

        // Routes the launch intent; onNewIntent routes any later ones in the same way.
        handleShortcutIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        AppEventsLogger.activateApp(CCApplication.appInstance)
        // The flag is cleared before rebuilding so that the rebuild runs only once per deferred
        // change.
        if (pendingRecreateFragments) {
            pendingRecreateFragments = false
            recreateFragments()
        }

        // Checked only when the app has a purchase stored locally. A null or inactive entitlement
        // calls notifyVIPExpired; a failed check is only logged and leaves the status as it is.
        if (AppPreferences.isPurchased()) {
            NWQonversion.shared.checkEntitlementsOpenApp({ entitlement ->
                if (entitlement == null || !entitlement.isActive) {
                    Log.d(tag, "⚠️ Qonversion Sub expired in background: downgrading to free")
                    VIPStatusManager.notifyVIPExpired()
                }
            }, { error ->
                Log.e(tag, "❌ Failed to check entitlements on resume: $error")
            })
        }
    }

    /**
     * Changes only the view model's tab; the drawer and back handling react through
     * collectAsState.
     */
    fun gotoHomeTab() {
        viewModel.setCurrentTab(0)
    }

    override fun onNewIntent(intent: Intent) {
        // setIntent makes later getIntent calls return this intent, and handleShortcutIntent then
        // routes it exactly as it routes the launch intent.
        super.onNewIntent(intent)

        // Set the new intent
        setIntent(intent)

        // Handle the shortcut
        handleShortcutIntent(intent)
    }

    override fun onPause() {
        super.onPause()
        hideKeyboard()
        // A recognizer still listening when the activity pauses is stopped, and the speech-closed
        // flag is recorded; handleWidgetVoiceAction resets this flag to false before opening voice
        // again.
        if (speechRecognizerManager?.ismIsListening() == true)  {
            Log.e(tag, "onPause: stopping speech recognition")
            // Stop listening before going to background
            speechRecognizerManager?.stopListening(true)

            // Set flag to indicate speech was closed
            viewModel.setHasSpeechClosed(true)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        TextToSpeechManager.finishTTS()

        // Destroyed and nulled, so the null-safe calls in onPause stop reaching it.
        speechRecognizerManager?.let {
            it.destroy()
            speechRecognizerManager = null
        }

        //  Unregister broadcast receivers
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that was never
            // registered, as happens if registration failed in onCreate, so the call is wrapped
            // and failures are only logged.
            unregisterReceiver(globalBroadcastReceiver)
        } catch (e: Exception) {
            Log.e(tag, "Error unregistering broadcast receivers: ${e.message}")
        }
    }

    /**
     * Runs for configuration changes the activity handles itself, so existing fragments would keep
     * views built under the old configuration. Removing and re-adding them rebuilds those views,
     * now when resumed or else on the next onResume.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Recreate fragments when locale/configuration changes
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            recreateFragments()
        } else {
            pendingRecreateFragments = true
        }
    }

    /**
     * Removes every tab fragment it finds in one transaction and then re-adds only the current tab
     * through switchTab; other tabs get new instances when next selected. If no tab fragment
     * exists, nothing is committed and switchTab is not called.
     */
    private fun recreateFragments() {
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        var hasFragments = false

        tabTags.forEach { tag ->
            val fragment = fragmentManager.findFragmentByTag(tag)
            if (fragment != null) {
                transaction.remove(fragment)
                hasFragments = true
            }
        }

        if (hasFragments) {
            // Committed synchronously so the removal is complete before switchTab looks up tags;
            // otherwise it would find the old fragment and reuse it instead of creating a new one.
            transaction.commitNowAllowingStateLoss()
            // Re-add current fragment
            switchTab(viewModel.currentTab.value)
        }
    }

    /**
     * index must be a valid position in tabTags. An existing fragment is reused by tag, and only a
     * missing one is created and added to the container.
     */
    internal fun switchTab(index: Int) {
        // Đảm bảo container đã được attach vào window
        if (!binding.container.isAttachedToWindow) {
            // Until the container is attached, the call re-posts itself to a later pass of the
            // message loop and returns, repeating until attachment.
            binding.container.post {
                switchTab(index)
            }
            return
        }

        val fm = supportFragmentManager
        val tx = fm.beginTransaction()

        //  Tìm fragment theo tag
        var fragment = fm.findFragmentByTag(tabTags[index])

        if (fragment == null) {
            // Fragment chưa tồn tại → tạo mới
            fragment = createTabFragment(index)
            tx.add(R.id.container, fragment, tabTags[index])
        }

        //  Đảm bảo fragment view đã được add trước khi show
        if (fragment.isAdded && fragment.view != null && fragment.view?.parent == null) {
            // An added fragment whose view has lost its parent gets that view put straight back
            // into the container before it is shown.
            binding.container.addView(fragment.view)
        }

        //  Tab được chọn → VISIBLE, RESUMED
        tx.show(fragment)
        // The selected tab may reach RESUMED, while every other tab is hidden and capped at
        // STARTED, so only the visible tab is resumed; the isResumed checks in the widget handlers
        // depend on this.
        tx.setMaxLifecycle(fragment, Lifecycle.State.RESUMED)

        //  Hide tất cả các tab khác
        tabTags.forEachIndexed { i, tag ->
            if (i != index) {
                fm.findFragmentByTag(tag)?.let { f ->
                    tx.hide(f)
                    tx.setMaxLifecycle(f, Lifecycle.State.STARTED)
                }
            }
        }
        // Synchronous, so callers such as openTabSearchAi can find the fragment right after
        // switchTab returns. Allowing state loss lets it run after state is saved without
        // throwing, at the cost that the change may not be saved.
        tx.commitNowAllowingStateLoss()
    }

    private fun createTabFragment(index: Int): Fragment {
        return when (index) {
            // Index 1 gives AiImageFragment; any other index, 0 included, gives ChatFragment.
            1 -> AiImageFragment()
            else -> {
                ChatFragment()
            }
        }
    }

    /**
     * Empty strings are still put for file path, input, conversation id and strategy, while the
     * image path is put only when non-empty. The bot JSON is chosen in this order: the botModel
     * argument, then the view model's JSON, else none. Example: botModel null and
     * getJsonBotModel() empty gives no bot_model extra.
     */
    fun gotoNewChatFromHome(
        imagePath: String = "",
        filePath: String = "",
        inputData: String = "",
        botConversationId: String = "",
        strategy: String = "",
        transitionName: String? = null,
        sharedElementView: View? = null,
        chatSource: String = "home",
        botModel: String? = null // Optional: Custom bot JSON to override default
    ) {
        // The stored new-chat bot is cleared before every launch from here.
        AppPreferences.setNewChatWithBot("")
        val i = Intent(this, NewChatActivity::class.java).apply {
            if(imagePath.isNotEmpty()) putExtra("image_path_new_chat", imagePath)
            putExtra("file_path_new_chat", filePath)
            putExtra("string_input_new_chat", inputData)
            putExtra("conversation_bot_id", botConversationId)
            // isFromSearchAi is read here and reset to false below, along with the tool type going
            // back to CHAT, so both apply to one launch only.
            putExtra("search_ai_mode", viewModel.isFromSearchAi)
            putExtra("menu_tool_mode", strategy)
            
            //  Add chat_source parameter
            if (chatSource.isNotEmpty()) {
                putExtra("chat_source", chatSource)
            }
            
            // Add custom bot model
            if (!botModel.isNullOrEmpty()) {
                putExtra("bot_model", botModel)
            } else if (viewModel.getJsonBotModel().isNotEmpty()) {
                putExtra("bot_model", viewModel.getJsonBotModel())
            }
            if (transitionName != null && transitionName.isNotEmpty()) {
                putExtra("transition_name", transitionName)
            }
        }

        // Reset flags
        viewModel.isFromSearchAi = false
        viewModel.setToolType(MenuToolType.CHAT)

        // The scene transition runs only when both a name and a view are given; otherwise the
        // default transition is used.
        if (transitionName != null && sharedElementView != null) {
            val options = android.app.ActivityOptions.makeSceneTransitionAnimation(
                this,
                sharedElementView,
                transitionName
            )
            navigationManager.goto(i, options.toBundle())
        } else {
            // Default transition
            navigationManager.goto(i)
        }
    }

    /**
     * The VIP observer only logs. The collectors below run in lifecycleScope, so they last until
     * the activity is destroyed.
     */
    private fun bind() {

        val vipStatusObserver = Observer<VIPStatusManager.VIPStatusChange> { change ->
            Log.d(tag, "VIP Status Changed: $change")
        }
        VIPStatusManager.vipStatusChanged.observe(this, vipStatusObserver)

        lifecycleScope.launch {
            NetworkMonitor.isConnected().collect { isConnected ->
                Log.d(tag, "NetworkMonitorisConnected: $isConnected")
                if (!isConnected) {
                    // The dialog is shown on every emitted false, including emissions while the
                    // activity is in the background.
                    showNoInternetDialog()
                }
            }
        }

        // Observed with the activity as lifecycle owner, so values are delivered only while it is
        // started.
        showUserSessionExpired.observe(this) { t ->
            DialogManager.getInstance().checkAndShowUserSessionExpiredDialog(this, t)
        }

        lifecycleScope.launch {
            // Each tab index from currentTab goes to a TabIndexCollector built around this
            // activity; a StateFlow emits its current value at once, so the initial tab arrives as
            // soon as bind runs.
            viewModel.currentTab.collect(TabIndexCollector(this@HomeNewActivity))
        }
    }

    fun setUpZendesk() {
        FeedbackFragment.setUp(this)
    }

    private fun showNoInternetDialog() {
        // Retry shows a toast when a network is available and otherwise shows the dialog again,
        // and cancel always shows it again, so the dialog keeps returning until a retry finds a
        // network.
        DialogManager.getInstance().showDialog(this, title = "Internet connection 🚫🌐", message = this.getString(R.string.please_check_your_internet_connection), false, positiveTitle = this.getString(R.string.try_again), onDone = {
            if(NetworkMonitor.isNetworkAvailable()) {
                Toast.makeText(this, "Đã có kết nối", Toast.LENGTH_SHORT).show()
            } else {
                showNoInternetDialog()
            }
        }, onCancel = {
            showNoInternetDialog()
        })
    }

    fun showFeedback() {
        // A new fragment is created on every call, and a successful send is answered with a
        // thank-you dialog.
        val feedbackFragment = FeedbackFragment()

        feedbackFragment.setListener(object : FeedbackFragmentInterface {
            override fun sentFeedbackSuccessfully() {
                DialogManager.getInstance().showDialog(this@HomeNewActivity, this@HomeNewActivity.getString(R.string.feedback), com.example.cca.thirdparty.getString(R.string.thank_report))
            }
        })

        feedbackFragment.show(supportFragmentManager, "FeedbackFragment")
    }

    // ====== Fragments are managed internally; no external fragment getters ======

    fun openTabSearchAi() {
        // switchTab is posted directly instead of waiting for the tab flow, so the chat fragment
        // is committed synchronously before handleSelectSearchAI runs; if it is not added, the
        // action is skipped.
        viewModel.setCurrentTab(0)

        // Đảm bảo fragment đã được tạo xong trước khi gọi methods
        binding.container.post {
            switchTab(0)
            // Chuyển sang tab Chat và dispatch action xuống ChatFragment
            // Get the fragment from container
            getChatFragment()?.takeIf { it.isAdded }?.handleSelectSearchAI()
        }
    }

    fun activateAiBattleMode() {
        // Works the same way as openTabSearchAi but calls activateAiBattleModeFromWhatsNew
        // instead.
        viewModel.setCurrentTab(0)

        binding.container.post {
            switchTab(0)
            getChatFragment()?.takeIf { it.isAdded }?.activateAiBattleModeFromWhatsNew()
        }
    }

    fun openAiImageTab() {
        // Changes only the view model's tab.
        viewModel.setCurrentTab(1)
    }

    private fun setupKeyboardVisibilityListener() {
        var isKeyboardVisible = false
        val rootView = binding.root

        // The listener keeps isKeyboardVisible between calls and reports only changes. The
        // keyboard counts as open when the part of the root hidden below the visible frame is more
        // than 15% of its height. Example: height 2000 gives a threshold of 300; a visible bottom
        // of 1200 gives 800, which means open, while 1900 gives 100, which means closed.
        rootView.viewTreeObserver.addOnGlobalLayoutListener {
            val rect = Rect()
            rootView.getWindowVisibleDisplayFrame(rect)
            val heightDiff = rootView.rootView.height - rect.bottom
            val keyboardHeightThreshold = rootView.rootView.height * 0.15

            val isOpen = heightDiff > keyboardHeightThreshold
            if (isOpen != isKeyboardVisible) {
                isKeyboardVisible = isOpen
                onKeyboardVisibilityChanged(isKeyboardVisible)
            }
        }
    }

    /**
     * Acts only when the keyboard closes. The posted block runs after the current layout pass and
     * refreshes the chat fragment only while tab 0 is current and the fragment is added.
     */
    private fun onKeyboardVisibilityChanged(isVisible: Boolean) {
        // When keyboard closes, force refresh the chat fragment layout
        if (!isVisible) {
            // Force the container to recalculate its layout
            binding.container.post {
                binding.container.requestLayout()

                // Get the current fragment and force it to recalculate its layout
                getChatFragment()?.takeIf { viewModel.currentTab.value == 0 && it.isAdded }?.let {
                    it.view?.requestLayout()
                    it.reloadReview()
                }
            }
        }
    }

    /**
     * Only the first matching branch runs, in this order: the ASK_AI action, the OPEN_TAB and
     * OPEN_HISTORY flags, OPEN_CHAT_ID, widget voice, widget camera, widget conversation, open
     * keyboard, deep link and dynamic shortcut. Example: an intent with both OPEN_TAB_SETTINGS and
     * OPEN_CHAT_ID only opens settings.
     */
    private fun handleShortcutIntent(intent: Intent?) {
        intent?.let {
            val shortcutSource = it.getStringExtra("shortcut_source")
            val shortcutType = it.getStringExtra("shortcut_type")
            val openKeyboardChat = it.getBooleanExtra("open_keyboard_chat", false)
            val deeplinkRoute = it.getStringExtra("deeplink_route")
            val deeplinkBotId = it.getStringExtra("bot_id")
            val actionStr = it.action
            
            //  Extract widget-related extras
            val widgetOpenVoice = it.getBooleanExtra("widget_open_voice", false)
            val widgetOpenCamera = it.getBooleanExtra("widget_open_camera", false)
            val widgetConversationId = it.getStringExtra("widget_conversation_id")
            
            // A widget voice or camera request is recognized from either its boolean extra or its
            // action string.
            val isWidgetVoiceAction = widgetOpenVoice || actionStr == "com.example.cca.widget.ACTION_VOICE"
            val isWidgetCameraAction = widgetOpenCamera || actionStr == "com.example.cca.widget.ACTION_CAMERA"
            
            val finalWidgetConvId = widgetConversationId ?: it.getStringExtra("widget_conversation_id")

            Log.d("ShortcutIntent", "Source: $shortcutSource, Type: $shortcutType, OpenKeyboard: $openKeyboardChat, Deeplink: $deeplinkRoute, bot_id: $deeplinkBotId, widgetVoice: $isWidgetVoiceAction, widgetCamera: $isWidgetCameraAction, widgetConvId: $finalWidgetConvId, action: $actionStr")

            // Priority Handling for Widget Actions
            if (actionStr == "com.example.cca.widget.ACTION_ASK_AI") {
                handleOpenKeyboardChat()
                // The action is cleared on the intent object, so later reads of it no longer match
                // this branch.
                it.action = null
            } else if (it.getBooleanExtra("OPEN_TAB_EXPLORE", false)) {
                AiStoreActivity.start(this)
            } else if (it.getBooleanExtra("OPEN_TAB_NEW_CHAT", false)) {
                viewModel.setCurrentTab(0)
            } else if (it.getBooleanExtra("OPEN_TAB_SEARCH_AI", false)) {
                openTabSearchAi()
            } else if (it.getBooleanExtra("OPEN_TAB_SETTINGS", false)) {
                SettingsActivity.start(this)
            } else if (it.getBooleanExtra("OPEN_HISTORY", false)) {
                navigationManager.gotoHistory()
            } else {
                val openChatId = it.getStringExtra("OPEN_CHAT_ID")
                if (!openChatId.isNullOrEmpty()) {
                    gotoNewChatFromHome(
                        botConversationId = openChatId
                    )
                } else if (isWidgetVoiceAction) {
                    //  Widget: Open voice-to-text
                    handleWidgetVoiceAction()
                    it.action = null // Clear action
                } else if (isWidgetCameraAction) {
                    //  Widget: Open camera/gallery
                    handleWidgetCameraAction()
                    it.action = null // Clear action
                } else if (!finalWidgetConvId.isNullOrEmpty()) {
                    //  Widget: Open specific conversation
                    handleWidgetOpenConversation(finalWidgetConvId)
                    it.action = null // Clear action
                } else if (openKeyboardChat) {
                    handleOpenKeyboardChat()
                } else if (!deeplinkRoute.isNullOrEmpty()) {
                    // A missing bot id is passed on as an empty string.
                    handleDeepLinkRoute(deeplinkRoute, deeplinkBotId ?: "")
                } else if (shortcutSource == "dynamic_shortcut") {
                    handleDynamicShortcut(shortcutType, it)
                }
            }
        }
    }
    
    /**
     *  Widget Voice Action - open voice-to-text in ChatFragment
     */
    private fun handleWidgetVoiceAction() {
        // The speech flag is reset before the tab switch. After 300 ms the voice screen opens only
        // if the chat fragment is added and resumed; otherwise nothing happens and nothing
        // retries.
        Log.d(tag, "Widget: Opening voice-to-text")
        
        // Reset speech flags
        viewModel.setHasSpeechClosed(false)
        
        // Switch to Chat tab
        viewModel.setCurrentTab(0)
        
        // Open voice fragment after tab switch
        binding.container.postDelayed({
            getChatFragment()?.takeIf { it.isAdded && it.isResumed }?.openVoiceFromWidget()
        }, 300)
    }
    
    /**
     *  Widget Camera Action - open camera in ChatFragment
     */
    private fun handleWidgetCameraAction() {
        // Follows the same 300 ms, added-and-resumed rule as the voice action.
        Log.d(tag, "Widget: Opening camera")
        
        // Switch to Chat tab
        viewModel.setCurrentTab(0)
        
        // Open camera fragment after tab switch
        binding.container.postDelayed({
            getChatFragment()?.takeIf { it.isAdded && it.isResumed }?.openCameraFromWidget()
        }, 300)
    }
    
    /**
     *  Widget Open Conversation - Open specific chat conversation
     */
    private fun handleWidgetOpenConversation(conversationId: String) {
        Log.d(tag, "Widget: Opening conversation $conversationId")
        gotoNewChatFromHome(
            botConversationId = conversationId
        )
    }

    /**
     * Unknown routes are ignored.
     */
    private fun handleDeepLinkRoute(route: String, botId: String) {
        when (route) {
            "tab-explore-ai" -> {
                viewModel.setCurrentTab(2)
            }
            "tab-ai-image" -> {
                viewModel.setCurrentTab(1)
            }
            "chat", "gen-image" -> {
                // A new chat with the linked bot (the chat asks the server for one it hasn't cached),
                // not the home's current bot; gen-image opens it in image generation.
                val bot = AppPreferences.getBotById(botId)?.takeIf { it.id == botId } ?: BotModel(id = botId)
                gotoNewChatFromHome(
                    strategy = if (route == "gen-image") MenuToolType.GENERATE_IMAGE.value else "",
                    botModel = Gson().toJson(bot)
                )
            }
            "voice-mode" -> {
                // The speak screen opens from home, and when it reports a chat id, that
                // conversation is opened as a new chat screen.
                navigationManager.gotoSpeak(
                    sourceScreen = SourceShowIAP.HOME,
                    isFromShortcut = true,
                    onChatIdAvailable = { chatId ->
                        gotoNewChatFromHome(
                            botConversationId = chatId
                        )
                    }
                )
            }
        }
    }

    private fun handleOpenKeyboardChat() {
        // Switch to Chat tab and open keyboard
        viewModel.setCurrentTab(0)

        // Posted to a later pass of the message loop, after the tab change has had a chance to
        // take effect; nothing happens if the chat fragment is not added by then.
        binding.container.post {
            getChatFragment()?.takeIf { it.isAdded }?.showKeyboardFromIntent()
        }
    }

    private fun handleDynamicShortcut(shortcutType: String?, intent: Intent) {
        Log.e("HomeNewActivity", "handleDynamicShortcut called with intent: ${intent}")

        // Acts only for main_chat and only while hasApiOpenAppLoaded is false: it sends the user
        // to the splash screen and finishes this activity. Any other type does nothing.
        if (shortcutType == "main_chat") {
            // Main chat shortcut clicked - check API
            if (!hasApiOpenAppLoaded) {
                navigationManager.gotoSplashFromShortcut("main_chat")
                finish()
            }
        }
    }

    /**
     * Initialized with the instance, before onCreate registers it. Registered without a handler,
     * onReceive runs on the main thread, where it asks an added chat fragment to reloadReview.
     */
    private val globalBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {

            Log.d(tag, "Global purchase success broadcast received")

            // Trigger refresh for ChatFragment
            getChatFragment()?.takeIf { it.isAdded }?.reloadReview()

        }
    }
}
