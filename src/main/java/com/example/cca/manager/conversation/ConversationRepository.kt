package com.example.cca.manager.conversation

import android.content.Context
import android.util.Log

import com.example.cca.R
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.conversation.model.ChatEvent
import com.example.cca.manager.conversation.model.ChatRequest
import com.example.cca.manager.conversation.model.ChatState
import com.example.cca.model.database_model.ChatType
import com.example.cca.model.database_model.ConversationBotModel
import com.example.cca.model.database_model.MessagesModel
import com.example.cca.model.network_model.ChatModel
import com.example.cca.model.network_model.MenuToolType
import com.example.cca.model.network_model.user.User
import com.example.cca.network.modules.NetworkModule
import com.example.cca.thirdparty.getString

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

class ConversationRepository private constructor(context: Context) {

    companion object {
        @Volatile
        private var INSTANCE: ConversationRepository? = null
        private const val TAG = "ConversationRepository"

        fun getInstance(context: Context): ConversationRepository {
            // Double-checked locking: the @Volatile read skips the lock once set. Only the first
            // caller's context is used; contexts passed on later calls are ignored.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: ConversationRepository(context).also {
                    INSTANCE = it
                }
            }
        }
    }

    // region Components
    val sessionManager = ChatSessionManager()
    /**
     * Property initializers run top to bottom, so sessionManager must be declared first; moving
     * this line above it would pass an uninitialized reference.
     */
    val messageManager = MessageManager(sessionManager)
    /**
     * Depends on both managers above, so it must stay after them.
     */
    val streamHandler = StreamChatHandler(sessionManager, messageManager)
    // endregion

    // region Public State
    val conversationBotModel: ConversationBotModel
        get() = sessionManager.conversationBotModel

    val messages: List<MessagesModel>
        get() = messageManager.messages

    val messageFlow: SharedFlow<ChatEvent>
        get() = messageManager.messageFlow

    val streamState: StateFlow<ChatState>
        get() = streamHandler.streamState

    val isStreaming: Boolean
        get() = streamHandler.isStreaming
    // endregion

    // region Session Lifecycle

    /**
     * Initializes a new chat session.
     * Handles syncing data from API, loading messages, and fetching bot info.
     *
     * @param id - conversation ID (empty string for new chat)
     * @param jsonBot - JSON string of bot config
     * @param searchAiMode - whether search AI mode is active
     */
    fun startSession(id: String, jsonBot: String, searchAiMode: Boolean, scope: CoroutineScope) {
        // Reset stream and message state
        streamHandler.reset()
        // Cleared before initSession so messages from the previous conversation never mix with the
        // new one.
        messageManager.clearAll()

        // Initialize session data
        sessionManager.initSession(id, jsonBot, searchAiMode)
        Log.d(TAG, "startSession: id=$id, botId=${conversationBotModel.botId}, chatId=${conversationBotModel.chatId}")

        // Sync messages from API if needed
        if (id.isNotEmpty() && messageManager.loadMessages().isEmpty() && conversationBotModel.isSync && conversationBotModel.chatId.isNotEmpty()) {
            // Remote sync runs only for an existing conversation with no local messages, a
            // sync-enabled bot and a known chatId.
            sessionManager.syncDataFromApi(scope) { cachedMessages ->
                messageManager.clearAll()
                // The list is cleared again because messages may have been added between the
                // request and this callback; without it they would be duplicated.
                cachedMessages.forEach { messageManager.addMessage(it) }
                scope.launch {
                    replayCachedChat(this@ConversationRepository, cachedMessages)
                }
            }
        }

        // Refresh bot info
        sessionManager.getInfoBot(scope) {
            scope.launch {
                refreshBotInfo(this@ConversationRepository)
            }
        }
    }

    /**
     * Ends the current session.
     * Stops any pending stream, clears all state.
     */
    fun endSession() {
        // Stopping the stream before clearing keeps late stream output from being added to the
        // emptied message list.
        streamHandler.stopStream()
        messageManager.clearAll()
        sessionManager.clearSession()
        Log.d(TAG, "endSession: cleared all state")
    }
    // endregion

    // region Message Operations

    /**
     * Sends a new message. Handles quota check, user message display,
     * loading indicator, and actual API call.
     *
     * @param text - user's message text
     * @param images - attached image paths
     * @param request - pre-built ChatRequest
     * @param toolType - current menu tool type
     * @param onStreamingStarted - callback when streaming begins
     * @param onStreamingFinished - callback when streaming ends
     */
    suspend fun sendMessage(
        scope: CoroutineScope,
        text: String,
        images: List<String> = emptyList(),
        request: ChatRequest,
        toolType: MenuToolType = MenuToolType.CHAT,
        onStreamingStarted: (() -> Unit)? = null,
        onStreamingFinished: (() -> Unit)? = null
    ) {
        // 1. Add user message to display
        val displayFile = request.files.firstOrNull().orEmpty()
        // The user message is shown before the quota check, so it stays visible even when the send
        // is refused.
        messageManager.addUserMessage(text, images, displayFile)

        // 2. Check quota/points
        if (!checkPointsAvailable(toolType)) return

        // 3. Add loading indicator
        messageManager.addLoadingMessage()

        // 4. Determine chat mode and execute
        val bot = sessionManager.conversationBotModel
        // The bot's stream flag picks the path; both paths end by calling onStreamingFinished.
        if (bot.stream) {
            streamHandler.streamChat(
                scope = scope,
                chatRequest = request,
                onStreamingStarted = onStreamingStarted,
                onStreamingFinished = onStreamingFinished
            )
        } else {
            normalChat(
                scope = scope,
                chatRequest = request,
                menuToolType = toolType,
                onFinished = { onStreamingFinished?.invoke() }
            )
        }
    }

    private fun normalChat(
        scope: CoroutineScope,
        chatRequest: ChatRequest,
        menuToolType: MenuToolType,
        onFinished: () -> Unit,
    ) {
        // The bot is captured once, so every request field comes from the same session snapshot.
        val bot: ConversationBotModel = conversationBotModel
        NetworkModule.chat.sendMessage(
            scope = scope,
            prompt = chatRequest.text,
            pathImage = chatRequest.files.ifEmpty { null },
            pathVideo = chatRequest.maskPath,
            type = bot.type,
            typeChatStart = menuToolType,
            service = bot.service,
            model = bot.model,
            botId = bot.botId,
            chatId = bot.chatId,
            isStream = false,
            callback = { response: ChatModel? ->
                scope.launch {
                    // A null response only signals completion; no AI message, counter increment or
                    // rating is added.
                    if (response == null) {
                        onFinished()
                        return@launch
                    }
                    // The loading indicator is removed first so the AI reply takes its place at
                    // the end of the list.
                    messageManager.removeLoadingMessage()
                    // Counted only for non-null responses; error and null paths leave it
                    // unchanged.
                    AppPreferences.numberResponseChatSuccess++
                    messageManager.addAiMessage(
                        responseText = response.content.orEmpty(),
                        pathImage = response.pathImage.orEmpty(),
                        modelDataInfo = response.modelDataInfo
                    )
                    messageManager.numberResponse()
                    messageManager.addRatingMessage()
                    onFinished()
                }
            },
            errorCallback = { error ->
                scope.launch {
                    reportChatError(this@ConversationRepository, error = error, onFinished = onFinished )
                }
            }
        )
    }
    // endregion

    // region Quota/Points Check

    /**
     * Checks if user has enough points. Shows upgrade message if not.
     *
     * @return true if points available, false otherwise
     */
    private suspend fun checkPointsAvailable(menuToolType: MenuToolType): Boolean {
        val bot = sessionManager.conversationBotModel

        // VIP mode check
        if (bot.isVip && !AppPreferences.isPurchased) {
            val message = getString(R.string.content_premium)
            messageManager.addUpgradeMessage(message)
            return false
        }

        // Quota check
        val quota = User.getQuota()
        // Image quota applies to agent bots in image-generation mode and to both image bot types;
        // everything else uses chat quota.
        val isImageType = (bot.type == ChatType.CHAT_AGENT.value &&
                menuToolType == MenuToolType.GENERATE_IMAGE) ||
                bot.type == ChatType.GEN_IMAGE.value ||
                bot.type == ChatType.CHAT_IMAGE.value

        if (isImageType) {
            // A missing quota counts as zero remaining and not allowed, so a null quota always
            // refuses image requests.
            val imageRemaining = quota?.image?.remaining ?: 0
            val imageAllowed = quota?.image?.allowed == true
            if (imageRemaining <= 0 || !imageAllowed) {
                val stringId = when {
                    AppPreferences.isPurchased -> R.string.out_of_quota_image
                    else -> if (!bot.isVip) R.string.out_of_quota else R.string.content_premium
                }
                val message = getString(stringId)
                // The upgrade dialog is offered only to users who have not purchased.
                messageManager.addUpgradeMessage(message, showDialogUpgrade = !AppPreferences.isPurchased)
                return false
            }
        } else {
            // A missing quota counts as not unlimited with zero remaining, so chat is refused.
            val isPremium = quota?.chat?.isUnlimited ?: false
            val chatRemaining = quota?.chat?.remaining ?: 0
            // Unlimited chat passes regardless of the remaining count.
            if (!isPremium && chatRemaining <= 0) {
                val stringId = when {
                    AppPreferences.isPurchased -> R.string.empty_point_vip
                    else -> if (!bot.isVip) R.string.out_of_quota else R.string.content_premium
                }
                val message = getString(stringId)
                messageManager.addUpgradeMessage(message, showDialogUpgrade = !AppPreferences.isPurchased)
                return false
            }
        }

        return true
    }
    // endregion

    // region Bot Initialization

    /**
     * Initializes the conversation with a bot from JSON.
     *
     * @param botModelJson - JSON string of bot configuration
     * @param greetingMessage - greeting message to display
     * @return true if initialization successful
     */
    suspend fun initNewBotFromJson(botModelJson: String?, greetingMessage: String?): Boolean {
        return try {
            // Initialize session with new bot data
            sessionManager.initSession(id = "", jsonBot = botModelJson, searchAiMode = false)

            // An empty botId means the JSON yielded no usable bot; nothing is added to the message
            // list.
            if (sessionManager.conversationBotModel.botId.isEmpty()) {
                Log.e(TAG, "initNewBotFromJson: botId empty after initSession")
                return false
            }

            // Add bot info and greeting
            messageManager.addBotInfoMessage()
            messageManager.addSystemMessage(greetingMessage)

            true
        } catch (e: Exception) {
            Log.e(TAG, "initNewBotFromJson error", e)
            false
        }
    }

    /**
     * Loads an existing conversation from the DB.
     */
    fun loadFromDb(conversationId: String) {
        // An empty jsonBot means no bot config is supplied here; the loaded messages are not
        // returned to the caller.
        sessionManager.initSession(id = conversationId, jsonBot = "", searchAiMode = false)
        messageManager.loadMessages()
    }

    /**
     * Refreshes data from DB.
     */
    fun refreshData(conversationId: String) {
        loadFromDb(conversationId)
    }
    // endregion

    // region Conversation Management

    /**
     * Delete a conversation by chatId.
     */
    fun deleteConversation(scope: CoroutineScope, chatId: String, callback: (Boolean) -> Unit): Job {
        return sessionManager.deleteConversation(scope, chatId, callback)
    }

    /**
     * Rename a conversation.
     */
    fun renameConversation(
        scope: CoroutineScope,
        item: ConversationBotModel,
        newName: String,
        callback: (Boolean) -> Unit
    ): Job {
        return sessionManager.renameConversation(scope, item, newName, callback)
    }
    // endregion

    // region Cleanup

    /**
     * Ends the session and clears all state.
     */
    fun destroy() {
        // INSTANCE is not reset, so getInstance keeps returning this same object after destroy.
        endSession()
    }

    // endregion
}
