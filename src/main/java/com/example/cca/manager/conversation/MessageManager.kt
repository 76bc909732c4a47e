/*
 * Keeps the in-memory list of chat messages for the conversation that sessionManager returns,
 * saves it through DBManager and reports each change on a shared flow of ChatEvent values.
 * loadMessages seeds the list from the stored conversation. The add methods build a MessagesModel,
 * pass it through addMessage for the duplicate check and saving, then emit an event. After every
 * change to the list, lastItem is recomputed so that only the final entry is true. A
 * per-conversation response counter, kept in AppPreferences as "id_count", decides when a rating
 * message is inserted.
 */
package com.example.cca.manager.conversation

import android.util.Log

import com.example.cca.R
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.ChatRating
import com.example.cca.manager.DBManager
import com.example.cca.manager.conversation.model.ChatEvent
import com.example.cca.model.database_model.LoadingState
import com.example.cca.model.database_model.MessagesModel
import com.example.cca.model.network_model.ChatCompletionModel
import com.example.cca.thirdparty.getString

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class MessageManager(
    private val sessionManager: ChatSessionManager
) {
    private val _messages = mutableListOf<MessagesModel>()
    /**
     * Built with no replay and no extra buffer, so emit suspends until every current collector
     * takes the event, and an event sent while nothing is collecting is dropped.
     */
    private val _messageFlow = MutableSharedFlow<ChatEvent>()
    val messageFlow: SharedFlow<ChatEvent> = _messageFlow.asSharedFlow()
    /**
     * Each read copies the backing list, so callers get a snapshot they cannot use to change
     * internal state.
     */
    val messages: List<MessagesModel> get() = _messages.toList()

    suspend fun emitEvent(event: ChatEvent) {
        _messageFlow.emit(event)
    }

    fun loadMessages(): List<MessagesModel> {
        val originalMessages = sessionManager.getConversationBotModel().listMessages
        _messages.clear()

        // Remove duplicates based on message.id
        val uniqueMessages = originalMessages
            .distinctBy { message -> message.id.toString() }

        // Log warning if duplicates were found
        if (uniqueMessages.size != originalMessages.size) {
            Log.w("MessageManager", "Duplicate messages detected in loadMessages: ${originalMessages.size} -> ${uniqueMessages.size}")
        }

        // distinctBy keeps the first copy of each id in the original order, so ids a, b, a load as
        // a, b; the trimmed list is only held in memory and is not written back to the database
        // here.
        _messages.addAll(uniqueMessages)
        updateLastItemFlag()
        return messages
    }

    suspend fun addUserMessage(content: String, images: List<String>, filePath: String?) {
        val userMessage = MessagesModel(
            content = content,
            type = 1,
            role = "user",
            isIap = false
        )
        userMessage.images.addAll(images)
        userMessage.filePath = filePath
        // The event is emitted even when addMessage skips the message because its id is already
        // present.
        addMessage(userMessage)
        _messageFlow.emit(ChatEvent.MessageAdded(userMessage))
    }

    suspend fun addAiMessage(content: String, imagePath: String?, model: ChatCompletionModel) {
        // isShowCursor is based on the untrimmed text, so content " " stores "" but still shows
        // the cursor.
        val aiMessage = MessagesModel(
            content = content.trim(),
            type = 2,
            role = "assistant",
            imagePath = imagePath,
            isShowCursor = content.isNotEmpty(),
            model = model.name,
            icon = model.icon,
            modelId = model.model,
            point = model.point
        )
        addMessage(aiMessage)
        _messageFlow.emit(ChatEvent.MessageAdded(aiMessage))
    }

    suspend fun updateStreamingMessage(message: MessagesModel) {
        // Find message with exact same ID
        val index = _messages.indexOfFirst {
            it.id == message.id
        }

        // An id that is not in the list is ignored: nothing is written to the database and no
        // event is emitted.
        if (index >= 0) {
            _messages[index] = message
            DBManager.updateMessageModel(sessionManager.getConversationBotModel().id, message)
            _messageFlow.emit(ChatEvent.StreamingUpdate(message))
        }
    }

    /**
     * Unlike most add methods, this one emits Error carrying the text rather than MessageAdded.
     */
    suspend fun addErrorMessage(content: String = getString(R.string.content_network)) {
        val errorMessage = MessagesModel(
            content = content,
            type = 3,
            role = "system"
        )
        addMessage(errorMessage)
        _messageFlow.emit(ChatEvent.Error(content))
    }

    suspend fun addUpgradeMessage(content: String = getString(R.string.out_of_quota), isIap: Boolean = true) {
        val upgradeMessage = MessagesModel(
            content = content,
            type = 4,
            role = "system",
            isIap = isIap
        )
        addMessage(upgradeMessage)
        _messageFlow.emit(ChatEvent.PointInsufficient)
    }

    suspend fun addBotInfoMessage() {
        val botMessage = MessagesModel(
            content = "",
            type = 7,
            role = "system",
            isIap = false,
            imagePath = "",
            icon = ""
        )
        addMessage(botMessage)
        _messageFlow.emit(ChatEvent.MessageAdded(botMessage))
    }

    suspend fun addSystemMessage(content: String) {
        val message = MessagesModel(
            content = content,
            type = 3,
            role = "system",
            isIap = false
        )
        addMessage(message)
        _messageFlow.emit(ChatEvent.MessageAdded(message))
    }

    /**
     * At most one type 0 placeholder exists, because older ones are removed first; it is not saved
     * through addMessage and no event is emitted, so the caller must use the returned instance.
     */
    fun addLoadingMessage(): MessagesModel {
        val status = MessagesModel(type = 0, role = "system")
        status.loadingState = LoadingState.SENDING
        _messages.removeAll { it.type == 0 }
        _messages.add(status)
        updateLastItemFlag()
        return status
    }

    fun removeLoadingMessage() {
        _messages.removeAll { it.type == 0 }
        updateLastItemFlag()
    }

    suspend fun addGenImageMessage(content: String, imagePath: String?) {
        // The counter is incremented before the check, so the rating prompt can appear only on the
        // first generated image of the conversation, and only if the user has not given a
        // five-star rating.
        sessionManager.getConversationBotModel().numberShowRateInGenImage += 1
        val message = MessagesModel(
            type = 8,
            role = "assistant",
            imagePath = imagePath,
            customPrompt = imagePath,
            description = content
        )
        addMessage(message)
        _messageFlow.emit(ChatEvent.GenImageReceived(message))
        if (
            sessionManager.getConversationBotModel().numberShowRateInGenImage == 1 &&
            !AppPreferences.isRate5Star()
        ) {
            addRatingMessageInternal()
        }
    }

    suspend fun addRatingMessage() {

        val isRatingExist = _messages.any { it.type == 5 }
        // The stored value has the form "conversationId_count"; the text after the first
        // underscore is parsed, so "abc_3" gives 3, and a non-numeric count returns with no
        // change.
        val responseId = AppPreferences.getNumberResponseID()
        if (responseId.isNotEmpty() && responseId.contains("_")) {
            val responseCount = responseId.substring(responseId.indexOf("_") + 1, responseId.length)
            val count = responseCount.toIntOrNull() ?: return
            // The prompt appears only when the count is exactly 3 and no type 5 message is already
            // in the list; the counter then restarts at 1, so later prompts need another run up to
            // 3.
            if (count == 3 && !isRatingExist && ChatRating.checkShowInMessage()) {
                addRatingMessageInternal()
                resetNumberResponseId()
            }
        }
    }

    private suspend fun addRatingMessageInternal() {
        val ratingMessage = MessagesModel(
            type = 5,
            role = "system",
            isIap = false
        )
        addMessage(ratingMessage)
        _messageFlow.emit(ChatEvent.ShowRating)
    }

    suspend fun addPremiumSuccessMessage() {
        val successMessage = MessagesModel(
            content = getString(R.string.content_premium_success_new),
            type = 3,
            role = "system",
            isIap = false
        )
        addMessage(successMessage)
        _messageFlow.emit(ChatEvent.MessageAdded(successMessage))
    }

    suspend fun removeMessage(message: MessagesModel) {
        // The database row is removed first, then the in-memory entry, which is matched by
        // MessagesModel equality rather than by id.
        DBManager.removeMessageModel(sessionManager.getConversationBotModel().id.toHexString(), message)
        _messages.remove(message)
        updateLastItemFlag()
        _messageFlow.emit(ChatEvent.MessageRemoved(message))
    }

    /**
     * When the stored prefix matches this conversation's hex id, the count goes up by one ("x_2"
     * becomes "id_3"); any other prefix, a missing underscore or an empty value starts over at 1.
     */
    fun numberResponse() {
        val id = sessionManager.getConversationBotModel().id.toString()
        var numberResponseID = AppPreferences.getNumberResponseID()
        if (numberResponseID.isNotEmpty() && numberResponseID.contains("_")) {
            val oldId = numberResponseID.substring(0, numberResponseID.indexOf("_"))
            numberResponseID = numberResponseID.substring(numberResponseID.indexOf("_") + 1)
            if (oldId == sessionManager.getConversationBotModel().id.toHexString()) {
                val count = numberResponseID.toIntOrNull() ?: 0
                AppPreferences.setNumberResponseID("$id" + "_" + (count + 1))
            } else {
                AppPreferences.setNumberResponseID("$id" + "_1")
            }
        } else {
            AppPreferences.setNumberResponseID("$id" + "_1")
        }
        Log.d("MessageManager", "numberResponseID: ${AppPreferences.getNumberResponseID()}")
    }

    private fun resetNumberResponseId() {
        AppPreferences.setNumberResponseID("${sessionManager.getConversationBotModel().id.toHexString()}_1")
    }

    /**
     * This clears memory only: the database, the lastItem flags and the flow are untouched.
     */
    fun clearAll() {
        _messages.clear()
    }

    fun addMessage(message: MessagesModel) {
        // Check for duplicate before adding
        if (_messages.any { it.id == message.id }) {
            return
        }

        _messages.add(message)

        // The whole list is saved as a copy, and only once it holds a user message, so a
        // conversation with only system or bot entries is never persisted.
        if (_messages.any { it.role == "user" }) {
            DBManager.saveConversationBot(sessionManager.getConversationBotModel(), ArrayList(_messages))
        }
        updateLastItemFlag()
    }

    private fun updateLastItemFlag() {
        // This pass runs over the full list on every call, so each change costs time in proportion
        // to the list's length.
        _messages.forEachIndexed { index, msg ->
            msg.lastItem = (index == _messages.lastIndex)
        }
    }
}
