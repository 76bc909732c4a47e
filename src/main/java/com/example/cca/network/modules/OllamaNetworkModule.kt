/*
 * Wraps one OllamaRepository in callback-style methods that launch on a scope the caller supplies.
 * streamChat sorts each streamed chunk: a "done" status triggers onComplete, a 404 with status
 * "failed" becomes an error message, and any other chunk passes through. chat maps a Result to
 * onSuccess or onError.
 */
package com.example.cca.network.modules

import android.util.Log
import com.example.cca.model.network_model.ChatCompletionChunk
import com.example.cca.network.ollama.OllamaRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private const val TAG = "OllamaNetworkModule"

class OllamaNetworkModule {
    private val repo = OllamaRepository()

    /**
     * Call Ollama with streaming, passing each chunk to onChunk
     */
    fun streamChat(
        scope: CoroutineScope,
        message: String,
        modelName: String,
        onChunk: (ChatCompletionChunk) -> Unit,
        onError: (String) -> Unit = {},
        onComplete: () -> Unit = {}
    ) = scope.launch {
        repo.streamChat(message, modelName).collect { chunk ->
            if (chunk.status == "done") {
                onComplete()
            } else if (chunk.code == 404 && chunk.status == "failed") {
                // Error encoded in chunk
                Log.e(TAG, "Stream error: ${chunk.error?.message}")
                onError(chunk.error?.message ?: "Ollama connection failed")
            } else {
                // Pass through all other chunks
                onChunk(chunk)
            }
        }
    }

    /**
     * Call Ollama (non-streaming) - full response at once
     */
    fun chat(
        scope: CoroutineScope,
        message: String,
        modelName: String,
        onSuccess: (String) -> Unit,
        onError: (String) -> Unit = {}
    ) = scope.launch {
        val result = repo.chat(message, modelName)
        if (result.isSuccess) {
            // getOrThrow cannot throw here because isSuccess was checked first.
            onSuccess(result.getOrThrow())
        } else {
            onError(result.exceptionOrNull()?.message ?: "Ollama error")
        }
    }

    /**
     * Suspends, so it must be called from a coroutine.
     */
    suspend fun listModels(): List<String> = repo.listModels()

    fun clearHistory() = repo.clearHistory()
}
