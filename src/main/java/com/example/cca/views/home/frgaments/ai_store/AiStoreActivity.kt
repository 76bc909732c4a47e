/*
 * Hosts a Compose AI store screen. It creates a view model, loads data through setup and renders
 * AiStoreRoute with back, search and bot-click callbacks. A bot click is logged, then routed by
 * the bot's type to one of four navigation paths; some of these bring back HomeNewActivity with a
 * tab or chat extra and close this screen. After the content is set, observers reload data when
 * the network returns while the list is null or empty, and whenever the app opening state reports
 * Ready. Another observer shows a session-expired dialog.
 */
package com.example.cca.views.home.frgaments.ai_store

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.example.cca.common.RootActivity
import com.example.cca.manager.AppOpeningManager
import com.example.cca.manager.AppOpeningState
import com.example.cca.manager.BotNavigationTarget
import com.example.cca.manager.ChatAnalytics
import com.example.cca.manager.DialogManager
import com.example.cca.manager.SourceShowIAP
import com.example.cca.model.network_model.BotModel
import com.example.cca.network.NetworkMonitor
import com.example.cca.network.extensions.showUserSessionExpired
import com.example.cca.ui.theme.CcaTheme
import com.example.cca.views.home.HomeNewActivity
import com.example.cca.views.home.frgaments.ai_store.compose.AiStoreRoute
import com.google.gson.Gson
import kotlinx.coroutines.launch

class AiStoreActivity : RootActivity() {

    companion object {
        /**
         * Starts the screen with a plain intent and no extras, so its content comes only from the
         * view model's own loading.
         */
        fun start(context: Context) {
            val intent = Intent(context, AiStoreActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Assigned in onCreate before setContent and loadData, which both read it; reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: AiStoreViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        // Edge-to-edge is enabled before super.onCreate, and the Box's systemBarsPadding keeps
        // content clear of the bars drawn behind it.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this)[AiStoreViewModel::class.java]
        // Setup is the one load entry point and is called again by the network and opening-state
        // observers in loadData.
        viewModel.setup()
        setContent {
            CcaTheme {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(MaterialTheme.colorScheme.background)
                        .systemBarsPadding(),
                    contentAlignment = Alignment.TopStart
                ) {
                    // Keyed on the activity, so each callback keeps the same instance across
                    // recompositions instead of being rebuilt each time.
                    val onBack: () -> Unit = remember(this@AiStoreActivity) {
                        { finish() }
                    }
                    val onSearchAi: () -> Unit = remember(this@AiStoreActivity) {
                        {
                            // The block is handed to gotoSearchBot. When it runs, CLEAR_TOP drops
                            // activities above an existing HomeNewActivity and SINGLE_TOP delivers
                            // the intent to that instance, asking it to open the search tab before
                            // this screen closes.
                            navigationManager.gotoSearchBot {
                                val intent = Intent(this@AiStoreActivity, HomeNewActivity::class.java).apply {
                                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                    putExtra("OPEN_TAB_SEARCH_AI", true)
                                }
                                startActivity(intent)
                                finish()
                            }
                        }
                    }
                    val onBotSelected: (BotModel) -> Unit = remember(this@AiStoreActivity) {
                        { model ->
                            // Track bot click from AI Store
                            ChatAnalytics.clickBot(model.id, model.name ?: "", SourceShowIAP.AI_STORE)
                            // A second event follows the click event, which gets an empty string
                            // when model.name is null.
                            ChatAnalytics.send("model_ai_explore")
                            didSelectBotModel(model)
                        }
                    }
                    AiStoreRoute(
                        viewModel = viewModel,
                        onBackClick = onBack,
                        onSearchClick = onSearchAi,
                        onBotClick = onBotSelected
                    )
                }
            }
        }
        loadData()
    }

    private fun loadData() {
        // Observe user session expired
        showUserSessionExpired.observe(this) { userId ->
            DialogManager.getInstance().checkAndShowUserSessionExpiredDialog(
                this,
                userId
            )
        }

        // Observe network changes and reload data when connection is restored
        lifecycleScope.launch {
            // Collection stops below STARTED and restarts on return, so a reconnect is only acted
            // on while visible. The null-or-empty check skips a loaded list: connected with 0
            // stores calls setup, with 5 stores it does nothing.
            repeatOnLifecycle(androidx.lifecycle.Lifecycle.State.STARTED) {
                NetworkMonitor.isConnected.collect { isConnected ->
                    if (isConnected && viewModel.aiStores.value.isNullOrEmpty()) {
                        Log.d("AiStoreActivity", "🔄 Network restored - reloading empty data")
                        viewModel.setup()
                    }
                }
            }
        }
        // Observe AppOpeningManager state to detect when background loading completes
        lifecycleScope.launch {
            // This collector is not tied to STARTED, so it runs until the lifecycle scope is
            // cancelled on destroy and reloads even while the screen is in the background.
            AppOpeningManager.state.collect { state ->
                if (state is AppOpeningState.Ready) {
                    Log.d("AiStoreActivity", "✅ Background data ready - reloading data")
                    // An exception thrown by setup is logged instead of escaping, which would end
                    // this collector.
                    try {
                        viewModel.setup()
                    } catch (e: Exception) {
                        android.util.Log.e("AiStoreActivity", "Error reloading data: ${e.message}", e)
                    }
                }
            }
        }
    }

    private fun didSelectBotModel(itemModel: BotModel) {
        // The whole model is serialized once and passed to the voice and new-chat paths; the
        // search path does not use it.
        val jsonString = Gson().toJson(itemModel)

        // Sử dụng type để xác định navigation target
        val target = BotNavigationTarget.fromType(itemModel.type)

        // Only SEARCH_AI and the voice-mode callback call finish; the realtime and new-chat paths
        // leave this activity running.
        when (target) {
            BotNavigationTarget.SEARCH_AI -> {
                val intent = Intent(this, HomeNewActivity::class.java).apply {
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    putExtra("OPEN_TAB_SEARCH_AI", true)
                }
                startActivity(intent)
                finish()
            }
            
            BotNavigationTarget.VOICE_MODE -> {
                // Prompt permission trước khi chat voice
                permissionManager.requestAudioPermission { granted ->
                    navigationManager.gotoSpeak(SourceShowIAP.AI_STORE, jsonString, null, granted) { chatId ->
                        val intent = Intent(this@AiStoreActivity, HomeNewActivity::class.java).apply {
                            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                            // The chat id returned by gotoSpeak and the source tag tell
                            // HomeNewActivity which chat to open and where it came from.
                            putExtra("OPEN_CHAT_ID", chatId)
                            putExtra("chat_source", "ai_store")
                        }
                        startActivity(intent)
                        finish()
                    }
                }
            }
            
            BotNavigationTarget.VOICE_REALTIME -> {
                navigationManager.gotoVoiceRealTime(jsonString)
            }
            
            BotNavigationTarget.NEW_CHAT -> {
                navigationManager.gotoNewChat(jsonString, from = "ai_store")
            }
        }
    }
}
