/*
 * Holds the one conversation a chat screen works with and keeps it in step with the local
 * database, AppPreferences and the server. initSession or loadFromDatabase must run first, because
 * every later call reads conversationBotModel: its chatId drives the sync request, its botId the
 * bot lookup and its id the database updates. Network callbacks write their results through
 * DBManager before notifying the caller. The current chat id is shared through
 * AppPreferences.newChatWithBot, which loadFromDatabase sets and clearSession blanks.
 */
package com.example.cca.manager.conversation

import android.util.Log
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.DBManager
import com.example.cca.model.database_model.ConversationBotModel
import com.example.cca.model.database_model.MessagesModel
import com.example.cca.model.network_model.BotModel
import com.example.cca.model.network_model.user.User
import com.example.cca.network.modules.NetworkModule
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import org.bson.types.ObjectId

/**
 * Manages conversation state: loading from DB, initializing bot, syncing with API.
 */
class ChatSessionManager {

    companion object {
        private const val TAG = "ChatSessionManager"
    }

    /**
     * Starts as an empty model, so reads made before initialization never see null; initSession
     * and loadFromDatabase replace it as a whole.
     */
    var conversationBotModel: ConversationBotModel = ConversationBotModel()
        private set

    /**
     * Reads the preference on each access rather than the model, so it shows whatever last wrote
     * newChatWithBot; null becomes "".
     */
    val chatId: String
        get() = AppPreferences.newChatWithBot ?: ""

    // ─── Initialization ───────────────────────────────────────────────────────

    /**
     * Initializes session from either an [id] (from DB) or a [jsonBot] JSON string.
     * Returns the initialized [ConversationBotModel].
     */
    fun initSession(id: String, jsonBot: String, searchAiMode: Boolean): ConversationBotModel {
        // Search-AI mode takes precedence over both inputs; an empty id falls back to the JSON
        // bot, and otherwise the database is used.
        if (searchAiMode) {
            conversationBotModel = ConversationBotModel().applySearchAIBotInfo()
        } else if (id.isEmpty()) {
            Log.d(TAG, "id empty")
            val json = jsonBot
            // When Gson yields null the previous model is kept and returned; a parse exception
            // propagates to the caller, since no catch surrounds it here.
            Gson().fromJson(json, BotModel::class.java)?.let { botModel ->
                conversationBotModel = ConversationBotModel().applyBotInfo(botModel)
            }
        } else {
            loadFromDatabase(id)
        }
        return conversationBotModel
    }

    /**
     * Restores conversation state from the database by [id].
     */
    fun loadFromDatabase(id: String) {
        // Every failure path (empty or invalid id, missing row, exception) resets to a fresh empty
        // model, so a failed load never leaves the previous session in place.
        conversationBotModel = try {
            // Checking ObjectId.isValid first keeps the ObjectId constructor from throwing on a
            // malformed id string.
            if (id.isEmpty() || !ObjectId.isValid(id)) {
                ConversationBotModel()
            } else {
                val model = DBManager.getConversationBotByID(ObjectId(id))
                if (model != null) {
                    // Only a found conversation updates the shared preference, so the chatId
                    // getter then matches this model.
                    AppPreferences.newChatWithBot = model.chatId
                    model
                } else ConversationBotModel()
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error loading conversation: ${e.message}")
            ConversationBotModel()
        }
    }

    // ─── API sync ─────────────────────────────────────────────────────────────

    /**
     * Fetches conversation detail from API and saves messages into DB.
     *
     * @param scope     CoroutineScope the request runs in.
     * @param onMessages Called with the message list on success.
     * @param onError   Called on failure.
     */
    fun syncDataFromApi(
        scope: CoroutineScope,
        onMessages: (List<MessagesModel>) -> Unit,
        onError: () -> Unit = {}
    ): Job? {
        Log.d(TAG, "syncDataFromApi for chatId=${conversationBotModel.chatId}")
        // The request uses the current model's chatId, so the session must be initialized first;
        // the returned Job comes straight from the network layer.
        return NetworkModule.chat.getConversationDetail(scope,
            conversationBotModel.chatId,
            onSuccess = { conversation ->
                if (conversation != null) {
                    // The list always begins with a fixed system entry of type 7, ahead of the
                    // server's messages.
                    val messages = mutableListOf<MessagesModel>()
                    // Leading system message
                    messages.add(
                        MessagesModel(
                            msg = "",
                            type = 7,
                            role = "system",
                            isLoading = false,
                            content = "",
                            botIdRoot = ""
                        )
                    )
                    conversation.messages.forEach { message ->
                        val msg = MessagesModel(
                            type = when {
                                // Type mapping: role "user" gives 1; any other role gives 8 in an
                                // image-generation conversation and 2 otherwise. For example, an
                                // assistant reply in an image conversation becomes type 8 with an
                                // empty msg, while its text stays in content.
                                message.role == "user" -> 1
                                conversationBotModel.isGenImage -> 8
                                else -> 2
                            },
                            msg = when {
                                conversationBotModel.isGenImage && message.role != "user" -> ""
                                else -> message.content
                            },
                            role = message.role,
                            content = message.content,
                            isReceived = message.role != "user",
                            model = message.modelData.model,
                            modelId = message.modelData.point,
                            urlIcon = message.modelData.icon,
                            botName = message.modelData.name
                        )
                        // Guards against a null or empty image list in the response before
                        // copying.
                        if (!message.images.isNullOrEmpty()) {
                            msg.images.addAll(message.images)
                        }
                        messages.add(msg)
                    }
                    if (messages.isNotEmpty()) {
                        // Messages are saved before onMessages runs, so the callback sees a
                        // database that is already updated; a null conversation triggers neither
                        // onMessages nor onError.
                        DBManager.saveConversationBot(conversationBotModel, messages)
                        onMessages(messages)
                    }
                }
            },
            onError = {
                Log.e(TAG, "Failed to sync data for chatId=${conversationBotModel.chatId}")
                onError()
            }
        )
    }

    /**
     * Fetches bot info from API to update the bot's point.
     *
     * @param scope     CoroutineScope the request runs in.
     * @param onUpdated Called after DB update on success.
     * @param onError   Called on failure.
     */
    fun getInfoBot(
        scope: CoroutineScope,
        onUpdated: () -> Unit = {},
        onError: () -> Unit = {}
    ): Job? {
        // Returns null without any request when there is no botId, or when the bot is in neither
        // the conversation table nor the store; no callback fires in those cases.
        if (conversationBotModel.botId.isEmpty()) return null

        val botModelExist = DBManager.checkBotModelExist(conversationBotModel.botId)
        val botStoreModelExist = DBManager.checkBotStoreModelExist(conversationBotModel.botId)
        Log.d(TAG, "getInfoBot: exist=$botModelExist, existInStore=$botStoreModelExist")

        // The existence flags are captured before the request, so only tables that held the bot at
        // this moment get updated afterwards.
        if (!botModelExist && !botStoreModelExist) return null

        return NetworkModule.bot.getBotInfo(scope,
            conversationBotModel.botId,
            onSuccess = { bot ->
                if (bot != null) {
                    // The response is applied to the session model, then each table where the bot
                    // was found is updated, both of them when both existed.
                    conversationBotModel.applyBotInfo(bot)
                    if (botModelExist) DBManager.updatePointOfBotInConversation(bot, conversationBotModel.id)
                    if (botStoreModelExist) DBManager.updatePointOfBotInBotStore(bot, conversationBotModel.id)
                    onUpdated()
                }
            },
            onError = {
                Log.e(TAG, "getInfoBot error: $it")
                onError()
            }
        )
    }

    // ─── CRUD ─────────────────────────────────────────────────────────────────

    /**
     * Deletes a conversation. Hits API if logged in.
     *
     * @param scope    CoroutineScope the request runs in.
     */
    fun deleteConversation(scope: CoroutineScope, chatId: String, callback: (Boolean) -> Unit): Job? {
        // When logged in, the server decides the result and the local database is not touched
        // here; when offline, the delete is local, the callback runs synchronously and null is
        // returned.
        return if (User.hasLoggedIn()) {
            NetworkModule.chat.deleteConversation(scope,
                chatId,
                onSuccess = { data -> callback(data) },
                onError = { callback(false) }
            )
        } else {
            // An empty chatId means the conversation has no server id, so it is deleted by the
            // session model instead of by chatId.
            val result = if (chatId.isEmpty()) {
                DBManager.deleteConversationBotWithOutChatId(conversationBotModel)
            } else {
                DBManager.deleteConversationBot(chatId)
            }
            callback(result)
            null
        }
    }

    /**
     * Renames a conversation. Hits API if logged in.
     *
     * @param scope    CoroutineScope the request runs in.
     */
    fun renameConversation(
        scope: CoroutineScope,
        item: ConversationBotModel,
        newName: String,
        callback: (Boolean) -> Unit
    ): Job? {
        return if (User.hasLoggedIn()) {
            // Renames locally only after the server succeeds; a server failure reports false and
            // leaves the database unchanged.
            NetworkModule.chat.updateConversation(scope,
                item.chatId,
                newName,
                onSuccess = { callback(DBManager.renameConversationBot(item, newName)) },
                onError = { callback(false) }
            )
        } else {
            callback(DBManager.renameConversationBot(item, newName))
            null
        }
    }

    /** Clears session state. */
    fun clearSession() {
        // Blanks only the preference, so the chatId getter returns "" while conversationBotModel
        // keeps its current value.
        AppPreferences.newChatWithBot = ""
    }
}
