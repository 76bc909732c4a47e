package com.example.cca.manager.conversation

import android.util.Log
import com.example.cca.R
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.conversation.model.ChatEvent
import com.example.cca.manager.conversation.model.ChatRequest
import com.example.cca.manager.conversation.model.ChatState
import com.example.cca.model.database_model.MessagesModel
import com.example.cca.model.network_model.ChatCompletionChunk
import com.example.cca.network.modules.NetworkModule
import com.example.cca.thirdparty.getString
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Handles streaming AI response.
 * Responsibilities:
 * - Start/cancel stream request
 * - Handle all chunk types: text, image, model, error
 * - Manage Loading → error cleanup
 * - Handle stream completion and finalization
 */
class StreamChatHandler(
    private val sessionManager: ChatSessionManager,
    private val messageManager: MessageManager
) {
    companion object {
        private const val TAG = "StreamChatHandler"
    }

    private val _streamState = MutableStateFlow<ChatState>(ChatState.Idle)
    val streamState: StateFlow<ChatState> = _streamState.asStateFlow()

    // ── Stream state guards — prevent cross-generation interference ──
    private var streamJob: Job? = null
    /**
     * Each streamChat call bumps this and its callbacks capture the new value. A late callback
     * from an earlier call sees a mismatch and is ignored. For example, the first call captures 1,
     * the second raises it to 2, and a late chunk from the first finds 2 != 1.
     */
    private var streamId = 0                                    // incremented per streamChat call, captured in closures
    private var streamScope: CoroutineScope? = null             // scope used for current stream

    // ── Stream response state ──
    var currentStreamMessage: MessagesModel? = null
        private set

    private var isStreamFinished = false
    private var streamFinishedCallback: (() -> Unit)? = null

    val isStreaming: Boolean
        get() = _streamState.value is ChatState.Streaming || _streamState.value is ChatState.Loading

    /**
     * Start streaming a chat response.
     * Coordinates with the API layer and accumulates chunks via NetworkModule.
     */
    fun streamChat(
        scope: CoroutineScope,
        request: ChatRequest,
        onStreamingStarted: (() -> Unit)? = null,
        onStreamingFinished: (() -> Unit)? = null
    ) {
        // Cancel previous stream chain
        streamJob?.cancel()

        // Reset stream-specific state
        currentStreamMessage = null
        isStreamFinished = false
        streamId++
        streamScope = scope
        streamFinishedCallback = onStreamingFinished

        // Capture stream ID for this generation — late chunks will be rejected
        val currentStreamId = streamId
        var startedNotified = false

        // Loading makes isStreaming true before the first chunk arrives.
        _streamState.value = ChatState.Loading

        val conversationBotModel = sessionManager.getConversationBotModel()

        streamJob = NetworkModule.chat.streamChat(
            scope = scope,
            text = request.text,
            fileUri = request.files.firstOrNull(),
            toolType = request.toolType,
            service = conversationBotModel.service,
            model = conversationBotModel.model,
            chatIdByBot = conversationBotModel.chatId,
            botId = conversationBotModel.botId,
            onChunkReceived = { chunk ->
                // Stream ID guard: reject chunks from a cancelled generation
                if (streamId == currentStreamId) {
                    if (!startedNotified) {
                        startedNotified = true
                        onStreamingStarted?.invoke()
                    }
                    // Chunk handling runs on Main, where the message list and currentStreamMessage
                    // are mutated.
                    scope.launch(Dispatchers.Main) {
                        if (streamId != currentStreamId) return@launch
                        handleChunk(chunk)
                    }
                }
            },
            onStreamError = { errorMsg ->
                // Stream ID guard: reject error from a cancelled generation
                if (streamId == currentStreamId) {
                    Log.e(TAG, "Stream error: $errorMsg")
                    if (!isStreamFinished) {
                        isStreamFinished = true
                        // An empty error string falls back to the generic network text for the
                        // chat message.
                        val errorMessage = errorMsg.takeIf { it.isNotEmpty() } ?: getString(R.string.content_network)
                        _streamState.value = ChatState.Error(errorMsg)
                        // This is captured before the launch, so the branch reflects whether
                        // content had started when the error arrived, not later.
                        val isFirstError = currentStreamMessage == null
                        scope.launch(Dispatchers.Main) {
                            if (streamId != currentStreamId) return@launch
                            if (isFirstError) {
                                messageManager.removeLoadingMessage()
                                messageManager.addErrorMessage(errorMessage)
                            } else {
                                handleStreamCompletion()
                            }
                            onStreamingFinished?.invoke()
                        }
                    }
                }
            },
            onStreamFinished = {
                // Stream ID guard: reject completion from a cancelled generation
                if (streamId == currentStreamId) {
                    scope.launch(Dispatchers.Main) {
                        if (streamId != currentStreamId) return@launch
                        // The flag is read on Main. Once an error path or a 999 chunk has set it,
                        // this does nothing, so completion and rating run at most once per stream.
                        if (!isStreamFinished) {
                            isStreamFinished = true
                            handleStreamCompletion()
                            onStreamingFinished?.invoke()
                        }
                    }
                }
            },
            onTokenExpired = {
                Log.d(TAG, "Token expired, retrying stream...")
            }
        )
    }

    internal suspend fun handleChunk(chunk: ChatCompletionChunk) {
        // The type "error" check comes first, so such a chunk goes to error handling whatever its
        // code.
        if (chunk.type == "error") {
            handleChunkError(chunk)
            return
        }

        // 200 carries content, 909 assigns a chat id and 999 marks the end. Every other code is
        // treated as an error.
        when (chunk.code) {
            200 -> {
                handleContentChunk(chunk)
            }
            909 -> {
                handleChatIdAssignment(chunk)
            }
            999 -> {
                handleStreamDone()
            }
            else -> {
                // Any other code is an error
                handleChunkError(chunk)
            }
        }
    }

    /**
     * Handle content chunks (text, image, model).
     */
    private suspend fun handleContentChunk(chunk: ChatCompletionChunk) {
        Log.d(TAG, "handleContentChunk: type=${chunk.type}, code=${chunk.code}, " +
                "textLen=${chunk.text?.length ?: -1}, images=${chunk.images?.size ?: 0}, " +
                "related=${chunk.related?.size ?: 0}, sources=${chunk.sources?.size ?: 0}")
        // Create or get current stream message
        if (currentStreamMessage == null) {
            // The first content chunk creates the reply. The loading row is removed and the reply
            // added only once per stream.
            currentStreamMessage = MessagesModel(type = 2, role = "assistant")

            // Remove any lingering loading message before adding the AI reply
            messageManager.removeLoadingMessage()
            messageManager.addMessage(currentStreamMessage!!)
        }

        currentStreamMessage?.let { msg ->
            when (chunk.type) {
                "text" -> {
                    // Text is concatenated across chunks, and a null text adds nothing.
                    msg.content += chunk.text ?: ""
                    // Append sources if present (simple inline display)
                    if (!chunk.sources.isNullOrEmpty()) {
                        Log.d(TAG, "handleContentChunk: Appending ${chunk.sources.size} sources to content")
                        // The heading is written again for every chunk that carries sources.
                        msg.content += "\n\n**Nguồn tham khảo:**\n"
                        chunk.sources.forEach { source ->
                            msg.content += "- $source\n"
                        }
                    }
                    // Save related questions to model (not inline in content)
                    if (!chunk.related.isNullOrEmpty()) {
                        Log.d(TAG, "handleContentChunk: Saving ${chunk.related.size} related questions to msg.relatedQuestions")
                        // This replaces any earlier list, so the last non-empty list wins.
                        msg.relatedQuestions = chunk.related
                    }
                    // Save images from text chunk to model
                    if (!chunk.images.isNullOrEmpty()) {
                        Log.d(TAG, "handleContentChunk: Adding ${chunk.images.size} images to msg.images (current size=${msg.images.size})")
                        chunk.images.forEach { img ->
                            if (!msg.images.contains(img)) {
                                msg.images.add(img)
                            }
                        }
                        Log.d(TAG, "handleContentChunk: After adding, msg.images.size=${msg.images.size}")
                    }
                }
                "image" -> {
                    // For image chunks the path comes in the text field, and the message counts as
                    // complete at once.
                    msg.imagePath = chunk.text
                    msg.thumbPath = chunk.text
                    msg.completed = true
                }
                "model" -> {
                    chunk.model?.let { modelInfo ->
                        msg.modelAI = modelInfo.model
                        msg.modelName = modelInfo.name
                        msg.modelIcon = modelInfo.icon
                        msg.modelPoint = modelInfo.point
                    }
                }
            }

            Log.d(TAG, "handleContentChunk: After update → msg.content.length=${msg.content.length}, msg.images.size=${msg.images.size}")
            // This is emitted for every content chunk, including types not matched above.
            _streamState.value = ChatState.Streaming(msg)

            // Push the updated message to the message list
            messageManager.updateStreamingMessage(msg)
        }
    }

    /**
     * Handle chatId assignment (code 909).
     */
    private suspend fun handleChatIdAssignment(chunk: ChatCompletionChunk) {
        chunk.createdChat?.let { createdChat ->
            if (!createdChat.chatId.isNullOrEmpty()) {
                // A null or empty id is ignored. A valid one is stored on the bot model and in
                // preferences.
                sessionManager.getConversationBotModel().chatId = createdChat.chatId ?: ""
                AppPreferences.newChatWithBot = createdChat.chatId ?: ""
                Log.d(TAG, "ChatId assigned: ${createdChat.chatId}")
                messageManager.emitEvent(ChatEvent.ChatIdAssigned(createdChat.chatId ?: ""))
            }
        }
    }

    /**
     * Handle stream done (code 999).
     */
    private suspend fun handleStreamDone() {
        // This sets the flag, marks the message complete and runs handleStreamCompletion, which
        // gives Idle state, rating and StreamingCompleted.
        if (isStreamFinished) return
        isStreamFinished = true
        currentStreamMessage?.let {
            it.completed = true
            messageManager.updateStreamingMessage(it)
        }
        handleStreamCompletion()
        streamFinishedCallback?.invoke()
    }

    /**
     * Handle chunk-level errors (type "error" or an unexpected code).
     */
    private suspend fun handleChunkError(chunk: ChatCompletionChunk) {
        // The first error or finish wins, and later errors are dropped.
        if (isStreamFinished) return
        isStreamFinished = true

        val code = chunk.code
        val errorMessage = chunk.error?.message ?: chunk.status

        Log.e(TAG, "Stream error code: $code - message: $errorMessage")

        // Type "error" always shows the generic text. Other codes show the server message when one
        // is given.
        val displayMessage = if (chunk.type == "error") {
            getString(R.string.content_network)
        } else {
            chunk.error?.message ?: getString(R.string.content_network)
        }

        _streamState.value = ChatState.Error(displayMessage)

        // If error arrives before any content, replace the loading message with the error
        if (currentStreamMessage == null) {
            messageManager.removeLoadingMessage()
            messageManager.addErrorMessage(displayMessage)
        } else {
            // Partial content already streamed — just finalize in-place, no duplicate error
            handleStreamCompletion()
        }
        streamFinishedCallback?.invoke()
    }

    /**
     * Complete the stream — finalize message, update state.
     */
    internal suspend fun handleStreamCompletion() {
        // This is called whether or not any content arrived.
        messageManager.numberResponse()

        currentStreamMessage?.let { msg ->
            msg.completed = true
            messageManager.updateStreamingMessage(msg)
            messageManager.emitEvent(ChatEvent.StreamingCompleted(msg))
        } ?: run {
            // No content received — just clean up loading / add error
            if (messageManager.messages.any { it.type == 0 }) {
                messageManager.removeLoadingMessage()
                messageManager.addErrorMessage()
            }
        }

        _streamState.value = ChatState.Idle
        // This is cleared so a later stopStream does not touch the finished message.
        currentStreamMessage = null

        // Add rating message
        messageManager.addRatingMessage()
    }

    /**
     * Stop the current stream.
     */
    fun stopStream() {
        // This ends in Idle without StreamingCompleted or a rating row. The message is flagged
        // complete but not pushed through updateStreamingMessage.
        streamJob?.cancel()
        streamId++
        currentStreamMessage?.completed = true
        currentStreamMessage = null
        _streamState.value = ChatState.Idle
    }

    /**
     * Reset stream state.
     */
    fun reset() {
        stopStream()
    }
}
