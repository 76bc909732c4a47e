/*
 * Hosts a Compose screen that lists image-generation templates. The ViewModel owns the loading,
 * retry, pull-refresh and paging state, and the screen collects that state in a lifecycle-aware
 * way. VIP status is kept as Compose state and reread on every resume, so the screen recomposes
 * after the user returns from the purchase screen. A template click chooses a bot and opens a new
 * chat seeded with the template's prompt.
 */
package com.example.cca.views.new_chat.gen_image_template

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.example.cca.common.RootActivity
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.ChatAnalytics
import com.example.cca.manager.VIPStatusManager
import com.example.cca.model.network_model.BotModel
import com.example.cca.model.network_model.GenImageTemplate
import com.example.cca.thirdparty.toJson
import com.example.cca.ui.theme.CcaTheme
import com.example.cca.views.new_chat.gen_image_template.compose.GenImageTemplateListScreen
import com.example.cca.views.new_chat.gen_image_template.compose.GenImageTemplateListViewModel
import com.example.cca.views.purchase.IapNewV2Activity

class GenImageTemplateListActivity : RootActivity() {

    private lateinit var viewModel: GenImageTemplateListViewModel
    /**
     * Compose state, so assigning it in onResume recomposes GenImageTemplateListScreen with the
     * new VIP flag.
     */
    private var isVip by mutableStateOf(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        // Content is drawn behind the system bars, and the systemBarsPadding modifier below insets
        // the screen back out of them.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        viewModel = ViewModelProvider(this)[GenImageTemplateListViewModel::class.java]
        setContent {
            // Collection pauses while the activity is below STARTED and resumes with the latest
            // state.
            val uiState by viewModel.uiState.collectAsStateWithLifecycle()
            CcaTheme {
                GenImageTemplateListScreen(
                    uiState = uiState,
                    isVip = isVip,
                    onNavigateBack = { finish() },
                    onTemplateClick = { handleTemplateClick(it) },
                    onRetry = { viewModel.loadTemplates(isRefresh = false) },
                    onPullRefresh = { viewModel.refresh() },
                    onLoadMore = { viewModel.loadMore() },
                    onNavigateToVip = {
                        startActivity(Intent(this, IapNewV2Activity::class.java))
                    },
                    modifier = Modifier
                        .fillMaxSize()
                        .background(MaterialTheme.colorScheme.background)
                        .systemBarsPadding()
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reread on each resume, so a purchase made in IapNewV2Activity is reflected when the user
        // comes back.
        isVip = VIPStatusManager.isVIP()
    }

    private fun handleTemplateClick(template: GenImageTemplate) {
        // A null template name is logged as an empty string.
        ChatAnalytics.imageTemplateClick(template.name ?: "", "template_see_more")
        // This local reads VIP status again at click time and shadows the property, so the choice
        // does not depend on the last onResume.
        val isVip = VIPStatusManager.isVIP()
        // Falls back to a new BotModel with the same fixed id when preferences hold no bot for
        // that id.
        var currentBot = AppPreferences.getBotById("66446f6414e2f2ecdc0b1474")
            ?: BotModel(id = "66446f6414e2f2ecdc0b1474", name = "ChatbotAI", type = "chat")

        // VIP users get the bot matching the template's model and service
        if (isVip) {
            val newBot =
                AppPreferences.getBotByModelAndService(template.model, template.service)
            // If no bot matches the template's model and service, VIP users keep the default bot.
            if (newBot != null) {
                currentBot = newBot
            }
        }
        // The chosen bot is passed to the chat as a JSON string, along with the template's prompt.
        navigationManager.gotoNewChat(
            botModel = currentBot.toJson(),
            prompt = template.prompt,
            from = "template_home"
        )
    }

    companion object {
        private const val TAG = "GenImageTemplateList"

        fun start(context: Context) {
            context.startActivity(
                Intent(context, GenImageTemplateListActivity::class.java)
            )
        }
    }
}
