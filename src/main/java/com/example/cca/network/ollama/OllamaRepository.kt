/*
 * Talks to an Ollama server through Retrofit services from OllamaNetworkClient and keeps one
 * in-memory conversation that each chat request sends in full. Both streamChat and chat append the
 * user turn to conversationHistory before calling the server. They append the assistant reply once
 * it is complete, and drop the user turn again when the request fails before a reply is stored.
 * The history is a plain mutable list with no synchronization, shared by both chat calls and
 * clearHistory, and streamChat changes it on the IO dispatcher. listModels and isServerReachable
 * only query the server and leave the history untouched.
 */
package com.example.cca.network.ollama

import android.util.Log
import com.example.cca.model.network_model.ChatCompletionChunk
import com.example.cca.model.network_model.chatCompletionChunkDone
import com.example.cca.model.network_model.chatCompletionChunkFailed
import com.google.gson.Gson
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.cancellable
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class OllamaRepository {

    /**
     * These custom getters ask OllamaNetworkClient for the service on every access rather than
     * caching one instance in this class.
     */
    private val api get() = OllamaNetworkClient.getApi()
    private val streamApi get() = OllamaNetworkClient.getStreamApi()
    private val gson = Gson()
    /**
     * Holds user and assistant turns in order. Each request sends a copy made with toList(), so
     * turns added later do not alter a request that is already built.
     */
    private val conversationHistory = mutableListOf<OllamaChatMessage>()

    /**
     * Lấy danh sách tên model từ Ollama.
     * Trả empty list nếu lỗi hoặc không kết nối.
     */
    suspend fun listModels(): List<String> {
        return try {
            val response = api.listModels()
            if (response.isSuccessful) {
                // A null body and a null models list both give an empty list, and each model is
                // reduced to its name.
                response.body()?.models?.map { it.name } ?: emptyList()
            } else {
                Log.e("OllamaRepository", "listModels failed: ${response.code()}")
                emptyList()
            }
        } catch (e: Exception) {
            Log.e("OllamaRepository", "listModels exception: ${e.message}")
            emptyList()
        }
    }

    /**
     * Kiểm tra xem Ollama có đang chạy và phản hồi không.
     * Khi truyền baseUrl, dùng client riêng với timeout 3s. Trả true nếu request thành công và danh sách models không rỗng.
     */
    suspend fun isServerReachable(baseUrl: String? = null): Boolean {
        return try {
            // A given baseUrl is probed with a throwaway client that has 3-second connect and read
            // timeouts. Retrofit rejects a malformed URL or one without a trailing slash by
            // throwing, and the catch turns that into false.
            val tagsApi = if (baseUrl != null) {
                val client = OkHttpClient.Builder()
                    .connectTimeout(3, TimeUnit.SECONDS)
                    .readTimeout(3, TimeUnit.SECONDS)
                    .build()
                val retrofit = Retrofit.Builder()
                    .client(client)
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                retrofit.create(OllamaApiService::class.java)
            } else {
                api
            }
            val response = tagsApi.listModels()
            // A server that answers but has no models pulled still counts as unreachable.
            response.isSuccessful && (response.body()?.models?.isNotEmpty() == true)
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Stream chat: emits chunks theo SSE (Server-Sent Events) – typing effect (~15ms delay).
     */
    fun streamChat(message: String, modelName: String): Flow<ChatCompletionChunk> = flow {
        // The user turn is recorded before the call and removed again when the request fails
        // before a reply is stored.
        val userMessage = OllamaChatMessage(role = "user", content = message)
        conversationHistory.add(userMessage)
        // The copy already contains the new user turn, so the model sees the question as the last
        // message.
        val request = OllamaChatRequest(model = modelName, messages = conversationHistory.toList(), stream = true)

        val fullContent = StringBuilder()
        // Set by whichever comes first, [DONE] or finish_reason "stop", so the reply is stored and
        // Done is emitted only once even when a stream sends both.
        var completed = false

        try {
            val response = streamApi.chatCompletionStream(request)
            if (!response.isSuccessful) {
                Log.e("OllamaRepository", "Stream error: ${response.code()} ${response.errorBody()?.string()}")
                // lastIndexOf removes the most recent matching entry, which is the turn just added
                // unless another turn was appended since.
                conversationHistory.lastIndexOf(userMessage).takeIf { it >= 0 }?.let { conversationHistory.removeAt(it) }
                emit(chatCompletionChunkFailed(null))
                return@flow
            }

            val stream = response.body()?.byteStream()
            if (stream != null) {
                BufferedReader(InputStreamReader(stream, Charsets.UTF_8), 8192).use { reader ->
                    var line: String?
                    while (reader.readLine().also { line = it } != null) {
                        val raw = line ?: continue
                        // Only Server-Sent Events "data:" lines carry payload. For example, "data:
                        // {...}" becomes "{...}", while blank separators and other fields are
                        // skipped.
                        if (!raw.startsWith("data:")) continue
                        val data = raw.removePrefix("data:").trimStart()
                        if (data.isEmpty()) continue
                        // Đánh dấu kết thúc luồng
                        if (data.trim().equals("[DONE]", ignoreCase = true)) {
                            if (!completed) {
                                completed = true
                                conversationHistory.add(OllamaChatMessage(role = "assistant", content = fullContent.toString()))
                                emit(chatCompletionChunkDone)
                            }
                            continue
                        }
                        try {
                            // Each payload is read as a chunk in which choices[0].delta.content
                            // holds the new text and choices[0].finishReason marks the end.
                            val chunk = gson.fromJson(data, OllamaChatResponse::class.java)

                            val piece = chunk?.choices?.firstOrNull()?.delta?.content
                            if (!piece.isNullOrEmpty()) {
                                fullContent.append(piece)
                                // The delay comes before the emit, so pieces reach the collector
                                // at least 15 ms apart. The delay is also a point where
                                // cancellation can take effect.
                                delay(15) // Typing effect
                                emit(ChatCompletionChunk(text = piece, code = 200, status = "success", type = "text"))
                            }

                            // Kết thúc khi finish_reason="stop".
                            val finish = chunk?.choices?.firstOrNull()?.finishReason
                            if (finish == "stop" && !completed) {
                                completed = true
                                conversationHistory.add(OllamaChatMessage(role = "assistant", content = fullContent.toString()))
                                emit(chatCompletionChunkDone)
                            }
                        } catch (e: Exception) {
                            // Cancellation is rethrown so that cancelling the collector stops the
                            // read loop instead of being logged as a bad chunk.
                            if (e is CancellationException) throw e
                            Log.w("OllamaRepository", "Parse chunk failed: ${e.message}")
                        }
                    }
                }
            }

            // If the body ends with neither [DONE] nor "stop" but text has arrived, the partial
            // reply is stored and Done is emitted. If no text has arrived, the flow ends without
            // emitting anything further.
            if (!completed && fullContent.isNotEmpty()) {
                conversationHistory.add(OllamaChatMessage(role = "assistant", content = fullContent.toString()))
                emit(chatCompletionChunkDone)
            }
        } catch (e: Exception) {
            Log.e("OllamaRepository", "Stream exception: ${e.message}")
            // Once completed is set, the reply is already stored, so the user turn stays to keep
            // the pair intact.
            if (!completed) conversationHistory.lastIndexOf(userMessage).takeIf { it >= 0 }?.let { conversationHistory.removeAt(it) }
            emit(chatCompletionChunkFailed(null))
        }
    }.flowOn(Dispatchers.IO).cancellable()

    /**
     * Non-stream: one-shot response.
     */
    suspend fun chat(message: String, modelName: String): Result<String> {
        val userMessage = OllamaChatMessage(role = "user", content = message)
        conversationHistory.add(userMessage)
        val request = OllamaChatRequest(model = modelName, messages = conversationHistory.toList(), stream = false)

        return try {
            val response = api.chatCompletion(request)
            if (response.isSuccessful) {
                // A missing body, choice or message yields "", which is still stored as the
                // assistant turn and returned as a success.
                val content = response.body()?.choices?.firstOrNull()?.message?.content ?: ""
                conversationHistory.add(OllamaChatMessage(role = "assistant", content = content))
                Result.success(content)
            } else {
                // On an error status the user turn is removed again, as no reply follows it.
                conversationHistory.lastIndexOf(userMessage).takeIf { it >= 0 }?.let { conversationHistory.removeAt(it) }
                Result.failure(Exception("Ollama error: ${response.code()}"))
            }
        } catch (e: Exception) {
            conversationHistory.lastIndexOf(userMessage).takeIf { it >= 0 }?.let { conversationHistory.removeAt(it) }
            Result.failure(e)
        }
    }

    /**
     * With the list emptied, the next chat or streamChat call sends only its own user message.
     */
    fun clearHistory() {
        conversationHistory.clear()
    }
}
