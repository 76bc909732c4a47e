/*
 * Sends a chat message, with an optional file, as a multipart streaming request, and turns the
 * server-sent-event reply into a cold Flow of ChatCompletionChunk values. The request parts are
 * built first. The response body is then read line by line, and each "data:" payload is sorted by
 * its content into done, model-info, point-update, created-chat or plain text chunks. Point
 * updates write User.point instead of emitting anything. Because this is a flow builder, nothing
 * runs until the flow is collected, and each collection sends a new request.
 */
package com.example.cca.network.repository

import android.util.Log
import com.example.cca.CCApplication
import com.example.cca.manager.AppPreferences
import com.example.cca.model.network_model.ChatCompletionChunk
import com.example.cca.model.network_model.ChatCompletionModel
import com.example.cca.model.network_model.ChatCompletionPoint
import com.example.cca.model.network_model.ErrorStreamChatModel
import com.example.cca.model.network_model.NewChatModel
import com.example.cca.model.network_model.chatCompletionChunkCreatedChat
import com.example.cca.model.network_model.chatCompletionChunkDone
import com.example.cca.model.network_model.chatCompletionChunkFailed
import com.example.cca.model.network_model.chatCompletionChunkModel
import com.example.cca.model.network_model.user.User
import com.example.cca.thirdparty.toRequestBodyString
import com.google.gson.Gson
import java.io.File
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * An extension on ChatRepository that relies on the repository's streamApi, networkHandler and
 * tag. Every argument except filePath is sent as a text part.
 */
fun ChatRepository.streamChat(
    filePath: String?,
    toolType: String,
    message: String,
    chatId: String,
    botID: String,
    service: String,
    model: String,
): Flow<ChatCompletionChunk> = flow {
    // A file part is added only when filePath is neither null nor empty, so passing "" sends the
    // request without a file part.
    val filePart = if (!filePath.isNullOrEmpty()) {
        val file = File(filePath)
        val fileBody = file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
        MultipartBody.Part.createFormData("file", file.name, fileBody)
    } else {
        null
    }
    val tools = toolType.toRequestBodyString()
    val messageBody = message.toRequestBodyString()
    // The signature is derived from the message text alone, not from the chat id, model or file.
    val signature = CCApplication.appInstance.getSignatureSafe(message).toRequestBodyString()
    try {
        val response = streamApi.chatCompletions(
            chatID = chatId.toRequestBodyString(),
            model = model.toRequestBodyString(),
            service = service.toRequestBodyString(),
            botID = botID.toRequestBodyString(),
            message = messageBody,
            signature = signature,
            file = filePart,
            streaming = "true".toRequestBodyString(),
            toolType = tools
        )


        Log.e(tag, "request info: ${response.isSuccessful}")
        // A failed response emits one error chunk with code 404 and status "failed", whatever the
        // real HTTP status was. Execution then still falls through to the body-reading code below.
        if (!response.isSuccessful) {
            val error = networkHandler.mapError<Any>(response.errorBody()?.string())
            Log.e(tag, "Streaming error: ${Gson().toJson(error)}")
            emit(
                ChatCompletionChunk(
                    "", 404, "failed", "error", ErrorStreamChatModel(
                        error.code,
                        error.message,
                        error.error
                    )
                )
            )
        }

        // use accepts a null reader. When there is no body, reader?.readLine() yields null, the
        // loop never runs, and the flow completes after any error chunk.
        response.body()?.byteStream()?.bufferedReader().use { reader ->
            var nextLine: String? = null
            // The also call stores each line in nextLine and tests it in the same expression, so
            // the loop stops at end of stream.
            while (reader?.readLine().also { nextLine = it } != null) {
                val line = nextLine
                if (line != null) {
                    when {
                        line.startsWith("data:") -> {
                            // Both the prefix and any leading whitespace are removed, so "data:
                            // {...}" and "data:{...}" are handled the same way.
                            val trimmedLine = line.removePrefix("data:").trimStart()
                            Log.d("StreamData:", trimmedLine)
                            when {
                                trimmedLine.isEmpty() -> Unit

                                // A data line that is exactly "[DONE]" is treated as the end
                                // marker, and matching is case-insensitive.
                                trimmedLine.trim().equals("[DONE]", ignoreCase = true) -> {
                                    emit(chatCompletionChunkDone)
                                }

                                // Order matters here. Any payload containing both "model": and
                                // "name": is routed to model info before the point, bot_id and
                                // text checks run. A parse failure still emits a model chunk,
                                // carrying null.
                                trimmedLine.contains(
                                    "\"model\":",
                                    ignoreCase = true
                                ) && trimmedLine.contains("\"name\":", ignoreCase = true) -> {
                                    val modelData: ChatCompletionModel? = try {
                                        Gson().fromJson(trimmedLine, ChatCompletionModel::class.java)
                                    } catch (e: Exception) {
                                        Log.e(tag, "Model info parsing failed: ${e.message}")
                                        null
                                    }
                                    Log.e(tag, "Processing model data update ${modelData?.name}")
                                    emit(chatCompletionChunkModel(modelData))
                                }

                                // Nothing is emitted for point lines. A malformed point payload
                                // falls back to ChatCompletionPoint(point = 0), which sets
                                // User.point to 0.
                                trimmedLine.contains("{\"point\":", ignoreCase = true) -> {
                                    val pointData: ChatCompletionPoint = try {
                                        Gson().fromJson(trimmedLine, ChatCompletionPoint::class.java)
                                    } catch (e: Exception) {
                                        ChatCompletionPoint(point = 0)
                                    }
                                    User.point =
                                        pointData.point
                                    Log.e(
                                        tag,
                                        "Processing point data update ${AppPreferences.pointOfUser}"
                                    )
                                }

                                // Payloads carrying bot_id describe a newly created chat. They are
                                // emitted even when parsing fails, with null data.
                                trimmedLine.contains("{\"bot_id\":", ignoreCase = true) -> {
                                    val pointData: NewChatModel? = try {
                                        Gson().fromJson(trimmedLine, NewChatModel::class.java)
                                    } catch (e: Exception) {
                                        null
                                    }
                                    emit(chatCompletionChunkCreatedChat(pointData))
                                    Log.e(
                                        tag, "Processing point data update " + AppPreferences.pointOfUser
                                    )
                                }

                                else -> {
                                    // Any remaining payload is parsed as a text chunk. A missing
                                    // or empty type is replaced, so {"content":"Hi"} arrives with
                                    // type "text".
                                    val parsedChunk: ChatCompletionChunk? = try {
                                        Gson().fromJson(trimmedLine, ChatCompletionChunk::class.java)
                                            ?.let { chunk ->
                                                if (chunk.type.isNullOrEmpty()) {
                                                    chunk.copy(type = "text")
                                                } else {
                                                    chunk
                                                }
                                            }
                                    } catch (e: Exception) {
                                        Log.e(tag, "JSON parsing failed: ${e.message}")
                                        null
                                    }

                                    if (parsedChunk != null) {
                                        // The 15 ms pause before each text chunk paces delivery to
                                        // the collector. It is also a suspension point where
                                        // cancellation can take effect.
                                        delay(15)
                                        emit(parsedChunk)
                                    } else {
                                        Log.w(tag, "Skipping unparseable chunk: $trimmedLine")
                                    }
                                }
                            }
                        }

                        // Empty lines (SSE event separators) and lines starting with ":" (SSE
                        // comments) are ignored silently. Other non-data lines, such as "event:"
                        // lines, are only logged.
                        line.isNotEmpty() && !line.startsWith(":") -> {
                            Log.w(tag, "Unexpected SSE line: $line")
                        }
                    }
                } else {
                    Log.e(tag, "Stream line is null")
                    emit(chatCompletionChunkFailed(null))
                }
            }
        }
    } catch (e: Exception) {
        // The exception is rethrown unchanged, so the downstream catch operator deals with it.
        throw e
    }
}.catch { e ->
    if (e !is Exception || e is CancellationException) throw e
    Log.e(tag, "Streaming exception: ${e.localizedMessage}")
    emit(chatCompletionChunkFailed(null))
}
