/*
 * Sends chat requests through the shared NetworkRepository and reports results to the caller only
 * through callbacks, with each method launching its work in the caller's scope and returning that
 * Job. Send, detail and title-update requests go through executeNetworkCall together with a lambda
 * that rebuilds the same request. Conversation listing, deletion and TTS collect or call the
 * repository directly inside scope.launch. streamChat runs its own retry. When a streamed error
 * refreshes the token, it starts a new stream and sets flags so that onComplete fires only once
 * across the attempts.
 */
package com.example.cca.network.modules

import android.util.Log
import com.example.cca.model.network_model.ChatCompletionChunk
import com.example.cca.model.network_model.ChatModel
import com.example.cca.model.network_model.ConversationDetailModel
import com.example.cca.model.network_model.ConversationModel
import com.example.cca.model.network_model.ErrorModel
import com.example.cca.model.network_model.MenuToolType
import com.example.cca.network.ApiErrorType
import com.example.cca.network.operations.ChatOperation
import com.example.cca.network.repository.NetworkRepository
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.launch

/**
 * Chat Network Module
 * Handles chat messaging, conversations, and AI-powered features
 */
class ChatNetworkModule {

    /**
     * A getter with no backing field, so every use calls getInstance() again and the module keeps
     * no repository reference.
     */
    private val repo get() = NetworkRepository.getInstance()

    /**
     * Send chat message (normal or stream)
     */
    fun sendMessage(
        scope: CoroutineScope,
        message: String,
        files: List<String>? = null,
        maskPath: String? = null,
        type: String,
        toolType: MenuToolType,
        service: String,
        model: String,
        botId: String? = null,
        chatId: String? = null,
        isStream: Boolean = false,
        preset: String? = null,
        onSuccess: (ChatModel) -> Unit,
        onError: (String) -> Unit = {},
        onLoading: (Boolean) -> Unit = {}
    ): Job {
        // Built once, so every doSend call reuses this operation object, while
        // repo.chatOperation(operation) is called again each time to get a new flow.
        val operation = ChatOperation.SendMessage(
            message = message,
            files = files,
            maskPath = maskPath,
            type = type,
            toolType = toolType,
            service = service,
            botId = botId,
            chatId = chatId,
            isStream = isStream,
            model = model,
            preset = preset
        )
        // Retries resend the same operation
        fun doSend(): Job = executeNetworkCall(
            scope,
            repo.chatOperation(operation),
            onLoading,
            onSuccess,
            onError
        ) { doSend() }
        // The returned Job belongs to this first attempt only, and Jobs from any later doSend call
        // are not given back to the caller.
        return doSend()
    }

    /**
     * Get conversations
     */
    fun getConversations(
        scope: CoroutineScope,
        onSuccess: (ArrayList<ConversationModel>) -> Unit,
        onError: (String) -> Unit = {},
        onLoading: (Boolean) -> Unit = {},
        onMetadata: (String) -> Unit = {}
    ): Job {
        // Launched directly instead of through executeNetworkCall, so no retry lambda is supplied
        // for this request.
        return scope.launch {
            onLoading(true)
            val operation = ChatOperation.GetConversations
            repo.chatOperation<ArrayList<ConversationModel>>(operation).collect { baseResponse ->
                onMetadata(baseResponse.next_page_url)
                when {
                    baseResponse.error != null -> {
                        val error = baseResponse.error
                        // The local copy lets the compiler treat the error as non-null, and a null
                        // message reaches onError as an empty string.
                        if (error != null) {
                            onError(error.message ?: "")
                        }
                    }
                    baseResponse.data != null -> {
                        @Suppress("UNCHECKED_CAST")
                        val data = baseResponse.data as? ArrayList<ConversationModel> ?: arrayListOf()
                        onSuccess(data)
                    }
                    else -> {}
                }
                // Runs inside collect, so loading is switched off after each emitted response.
                onLoading(false)
            }
        }
    }

    /**
     * Get conversation detail
     */
    fun getConversationDetail(scope: CoroutineScope, chatId: String, onSuccess: (ConversationDetailModel) -> Unit, onError: (String) -> Unit = {}, onLoading: (Boolean) -> Unit = {}): Job {
        // Each retry rebuilds GetConversationDetail from the same chatId.
        fun doGet(): Job = executeNetworkCall(scope, repo.chatOperation(ChatOperation.GetConversationDetail(chatId)), onLoading, onSuccess, onError) { doGet() }
        return doGet()
    }

    /**
     * Update conversation title
     */
    fun updateConversation(scope: CoroutineScope, chatId: String, title: String, onSuccess: (Any?) -> Unit, onError: (String) -> Unit = {}): Job {
        // Named arguments are used because no loading callback is passed.
        fun doUpdate(): Job = executeNetworkCall(scope, repo.chatOperation(ChatOperation.UpdateConversation(chatId, title)), onSuccess = onSuccess, onError = onError) { doUpdate() }
        return doUpdate()
    }

    /**
     * Delete conversation
     */
    fun deleteConversation(scope: CoroutineScope, chatId: String, onSuccess: (Boolean) -> Unit, onError: (String) -> Unit = {}): Job {
        return scope.launch {
            try {
                // A false result still goes to onSuccess, and only a thrown exception reaches
                // onError.
                val deleted = repo.deleteConversation(chatId)
                onSuccess(deleted)
            } catch (e: Exception) {
                Log.e("ChatNetworkModule", "deleteConversation error: ${e.message}")
                // An exception with no message is reported as "Delete failed".
                onError(e.message ?: "Delete failed")
            }
        }
    }

    /**
     * Get TTS AI audio
     */
    fun getTTSAI(scope: CoroutineScope, content: String, onSuccess: (String) -> Unit, onError: (ErrorModel) -> Unit = {}): Job {
        return scope.launch {
            val audio = repo.getTTSAI(content)
            // An empty audio string counts as failure, and there is no try/catch around the
            // repository call.
            if (audio.isNotEmpty()) {
                onSuccess(audio)
            } else {
                onError(ErrorModel("TTS failed", "tts_error"))
            }
        }
    }

    /**
     * Stream chat response with real-time updates
     */
    fun streamChat(
        scope: CoroutineScope,
        message: String,
        filePath: String? = null,
        toolType: String,
        service: String,
        model: String,
        chatId: String,
        botId: String,
        preset: String? = null,
        tattooStyle: String? = null,
        tattooPalette: String? = null,
        tattooPosition: String? = null,
        logoColor: String? = null,
        onChunk: (ChatCompletionChunk) -> Unit,
        onError: (String) -> Unit = {},
        onComplete: () -> Unit = {},
        onRetrying: () -> Unit = {}
    ): Job {
        // Each call launches a separate coroutine in scope with its own retried and completed
        // flags.
        fun doStream(): Job = scope.launch {
            // Set when this stream hands the request to its retry, whose completion then ends it.
            var retried = false
            // Set by a "done" chunk so that onCompletion does not report completion a second time.
            var completed = false
            // onCompletion sits before catch, so it sees upstream exceptions first. catch handles
            // only upstream errors, and exceptions thrown inside the collect block are not routed
            // to onError.
            repo.streamChat(
                message, filePath, toolType, service, model, chatId, botId, preset,
                tattooStyle = tattooStyle,
                tattooPalette = tattooPalette,
                tattooPosition = tattooPosition,
                logoColor = logoColor
            )
                .onCompletion { e ->
                    if (e != null) {
                        // The exception is logged here; the catch below passes it to onError.
                        Log.e("ChatNetworkModule", "Stream flow completed exceptionally: ${e.message}")
                    }
                    // This runs on normal, exceptional or cancelled completion; onComplete is
                    // skipped after a failure or when a "done" chunk already reported it.
                    if ((e == null || e is CancellationException) && !retried && !completed) onComplete()
                }
                .catch { e -> onError(e.message ?: "") }
                .collect { chunk ->
                    if (chunk.status == "done") {
                        completed = true
                        onComplete()
                        // Collection continues after this. For chunks "a", "b", "done", onChunk
                        // runs twice and onComplete runs once, and onCompletion then skips it
                        // because completed is true.
                        return@collect
                    }
                    val error = chunk.error
                    if (error != null) {
                        Log.e("ChatNetworkModule", "Stream error: ${error.error?.message}")
                        // The refresh result arrives through the callback: true starts a retry,
                        // and false reports an error.
                        repo.tokenExpired(error.error) { isTokenRefreshed, sessionMessage ->
                            if (isTokenRefreshed) {
                                onRetrying.invoke()
                                // Set before the new stream starts, so this flow's onCompletion
                                // skips onComplete. The retry is launched in scope rather than as
                                // a child of this coroutine, so cancelling the originally returned
                                // Job does not cancel it.
                                retried = true
                                doStream()
                            } else {
                                if (sessionMessage == ApiErrorType.USER_SESSION_EXPIRED.value) {
                                    // Only the session-expired message is broadcast on the shared
                                    // event.
                                    NetworkModule.sessionExpiredEvent.postValue(sessionMessage)
                                }
                                // A non-empty message on the chunk's error wins, and otherwise the
                                // session message from tokenExpired is used.
                                onError(if (error.message.isNotEmpty()) error.message else sessionMessage)
                            }
                        }
                    } else {
                        onChunk(chunk)
                    }
                }
        }
        // Returns the Job of the first attempt only.
        return doStream()
    }
}
