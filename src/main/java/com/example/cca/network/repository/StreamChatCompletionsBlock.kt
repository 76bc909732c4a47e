/*
 * Collects the repository's chat stream for textInput and filePath and passes each chunk, on
 * geminiService.dispatcher, to one of the callbacks. A chunk carrying an error goes through the
 * repository's token refresh. A new token restarts the whole request through
 * geminiService.streamChatCompletions; otherwise a message is picked for onFailure. A chunk with
 * status "failed" goes to onFailure, and any other chunk goes to onSuccess. service, model, type
 * and botId are used only for that restart.
 */
package com.example.cca.network.repository

import android.util.Log
import com.example.cca.model.network_model.ChatCompletionChunk
import com.example.cca.network.ApiErrorType
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

class StreamChatCompletionsBlock(private val geminiService: GeminiService, private val textInput: String, private val service: String, private val model: String, private val type: String, private val botId: String, private val filePath: String, private val onSuccess: (ChatCompletionChunk) -> Unit, private val onFailure: (String) -> Unit) {

    suspend operator fun invoke() {

        val chunkHandler = geminiService.repository.streamChat(textInput, filePath)
        chunkHandler.collect(object : FlowCollector<ChatCompletionChunk> {
            override suspend fun emit(chunk: ChatCompletionChunk) {
                withContext(geminiService.dispatcher) {
                    chunk.error?.let { err ->
                        Log.e(geminiService.tag, "Stream chat error: ${err.message}, type: ${err.error?.type}")
                        // Refresh the token and retry the stream, or report the error
                        geminiService.repository.tokenExpired(chunk.error.error) { isNewToken, tokenError ->
                            if (isNewToken) {
                                // The restart passes the same arguments and callbacks, so chunks
                                // from the new stream keep arriving at this onSuccess.
                                geminiService.streamChatCompletions(textInput, service, model, type, botId, filePath, onSuccess, onFailure)
                            } else {
                                // A session-expired result is reported as that value alone,
                                // without looking at the chunk's message.
                                if (tokenError == ApiErrorType.USER_SESSION_EXPIRED.value) {
                                    onFailure.invoke(tokenError)
                                    return@tokenExpired
                                }
                                // The first match wins. A message containing
                                // CONTENT_POLICY_VIOLATION.value reports just that value, an
                                // unmatched non-empty message is passed on whole, and an empty one
                                // gets the generic text.
                                onFailure.invoke( when {
                                    chunk.error.message.contains(ApiErrorType.CONTENT_POLICY_VIOLATION.value) -> ApiErrorType.CONTENT_POLICY_VIOLATION.value
                                    chunk.error.message.contains(ApiErrorType.EMPTY_POINT.value) -> ApiErrorType.EMPTY_POINT.value
                                    chunk.error.message.isNotEmpty() -> chunk.error.message
                                    else -> "Network error. Please try again."
                                } )
                            }
                        }
                        // Without this return, the error chunk would also reach onSuccess.
                        return@withContext
                    }
                    if (chunk.status == "failed") {
                        Log.e(geminiService.tag, "Stream chat failed with status: ${chunk.status}")
                        onFailure.invoke("Streaming failed. Please try again.")
                        return@withContext
                    }
                    onSuccess.invoke(chunk) // Cập nhật UI với chunk stream
                }
            }
        })
    }
}
