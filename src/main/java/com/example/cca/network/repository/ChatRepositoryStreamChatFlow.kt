/*
 * Sends one chat completion request as a multipart upload and turns the server's line-based
 * streamed reply into ChatCompletionChunk emissions. invoke builds the parts from the constructor
 * fields and signs the message in one of two ways, depending on whether the bot or tool type
 * counts as a tool. It then calls repository.streamApi.chatCompletions and reads the response body
 * line by line. Each line is reduced to a data payload and routed through ordered checks: [DONE],
 * a wrapped code/data object, model info, quota, created chat, and finally a generic chunk. Quota
 * payloads also overwrite the shared User.quota, network failures become a failed chunk, and
 * coroutine cancellation is always rethrown.
 */
package com.example.cca.network.repository

import android.util.Log
import com.example.cca.CCApplication
import com.example.cca.manager.AppPreferences
import com.example.cca.model.network_model.ChatCompletionChunk
import com.example.cca.model.network_model.ChatCompletionModel
import com.example.cca.model.network_model.ErrorStreamChatModel
import com.example.cca.model.network_model.MenuToolType
import com.example.cca.model.network_model.NewChatModel
import com.example.cca.model.network_model.chatCompletionChunkCreatedChat
import com.example.cca.model.network_model.chatCompletionChunkDone
import com.example.cca.model.network_model.chatCompletionChunkFailed
import com.example.cca.model.network_model.chatCompletionChunkModel
import com.example.cca.model.network_model.user.QuotaModel
import com.example.cca.model.network_model.user.User
import com.example.cca.thirdparty.toRequestBodyString
import com.google.gson.Gson
import com.google.gson.JsonParser
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File
import kotlin.io.use
import kotlin.text.contains
import kotlin.text.startsWith

/**
 * Holds every request parameter for one call, so each invoke sends a fresh request with the same
 * values; taking a FlowCollector lets invoke serve as the body of a flow builder.
 */
internal class ChatRepositoryStreamChatFlow(
    private val filePath: String?,
    private val toolType: String,
    private val message: String,
    private val botID:String,
    private val repository: ChatRepository,
    private val chatId: String,
    private val service: String,
    private val model: String,
    private val preset: String?,
    private val tattooStyle:String?,
    private val tattooPalette: String?,
    private val logoColor: String?,
    private val tattooPosition: String?,
) {
    suspend operator fun invoke(collector: FlowCollector<ChatCompletionChunk>) {
        // A null or empty path sends no file part; the file is not checked for existence here, so
        // a missing file only fails once the request body is written, inside the try below.
        val filePart: MultipartBody.Part? = filePath?.takeIf { it.isNotEmpty() }?.let { path ->
            val file = File(path)
            MultipartBody.Part.createFormData("file", file.name, file.asRequestBody("multipart/form-data".toMediaTypeOrNull()))
        }


        val multiMessage = message.toRequestBodyString()
        val multiToolType = toolType.toRequestBodyString()

        // Tool bots (and non-chat tool types) are signed with the HMAC signature
        val isToolBot = ChatRepository.TOOLS_BOT_IDS.contains(botID) || (toolType != MenuToolType.CHAT.value && toolType.isNotEmpty()) || AppPreferences.listNewToolsBotsData.contains(botID)

        try {
            // Only the message text is signed, and this happens inside the try so that a signing
            // failure becomes a failed chunk rather than a thrown exception.
            val signature = if (isToolBot) {
                CCApplication.appInstance.getHmacSignature(message).toRequestBodyString()
            }else{
                CCApplication.appInstance.getSignatureSafe(message).toRequestBodyString()
            }

            // Streaming is always requested; the optional preset, tattoo and logo fields are
            // passed as null when they are unset.
            val response = repository.streamApi.chatCompletions(
                chatID = chatId.toRequestBodyString(),
                model = model.toRequestBodyString(),
                service = service.toRequestBodyString(),
                botID = botID.toRequestBodyString(),
                message = multiMessage,
                signature = signature,
                file = filePart,
                streaming = "true".toRequestBodyString(),
                toolType = multiToolType,
                preset = preset?.toRequestBodyString(),
                tattooStyle= tattooStyle?.toRequestBodyString(),
                tattooPalette = tattooPalette?.toRequestBodyString(),
                logoColor = logoColor?.toRequestBodyString(),
                tattooPosition = tattooPosition?.toRequestBodyString(),
            )
            Log.e(repository.tag, "request info: ${response.isSuccessful}")

            if (!response.isSuccessful) {
                // The error body may be absent, so mapError can receive null.
                val mappedError = repository.networkHandler.mapError<Any>(response.errorBody()?.string())

                Log.e(repository.tag, "Streaming error: ${Gson().toJson(mappedError)}")

                // The emitted code is always 404 whatever the HTTP status; the mapped server code
                // travels in error.code. There is no return here, so control goes on to
                // response.body(), which is null for an unsuccessful Retrofit response, so the
                // reader block below is skipped.
                collector.emit(
                    ChatCompletionChunk(
                        text = "",
                        code = 404,
                        status = "failed",
                        type = "error",
                        error = ErrorStreamChatModel(
                            code = mappedError.code,
                            message = mappedError.message,
                            error = mappedError.error,
                        )
                    )
                )
            }

            // use closes the reader and the underlying body stream when the loop ends or throws.
            // The loop blocks on each readLine and ends only when the server closes the stream.
            response.body()?.byteStream()?.bufferedReader()?.use { reader ->
                var line: String?

                while (reader.readLine().also { line = it } != null) {
                    val currentLine = line
                    if (currentLine == null) {
                        Log.e(repository.tag, "Stream line is null")
                        collector.emit(chatCompletionChunkFailed(null))
                        continue
                    }

                    // SSE line should start with "data:"; a bare JSON object is accepted as data too
                    val dataPart = if (currentLine.startsWith("data:")) {
                        // For example, "data: {\"text\":\"Hi\"}" becomes "{\"text\":\"Hi\"}".
                        currentLine.removePrefix("data:").trimStart() // remove extra space
                    } else if (currentLine.isNotEmpty() && !currentLine.startsWith(":") && currentLine.trimStart().startsWith("{")) {
                        Log.w(repository.tag, "Unexpected SSE line (treating as data): $currentLine")
                        currentLine.trimStart()
                    } else {
                        // lines starting with ":" are SSE comments and are skipped silently
                        if (currentLine.isNotEmpty() && !currentLine.startsWith(":")) {
                            Log.w(repository.tag, "Unexpected SSE line: $currentLine")
                        }
                        ""
                    }

                    // Blank lines, such as the separators between SSE events, comments and
                    // unrecognised lines, all end up here and emit nothing.
                    if (dataPart.isEmpty()) continue

                    Log.d("StreamData:",dataPart)

                    // Matches a payload that is exactly "[DONE]", ignoring case. Reading goes on
                    // until the stream closes, so chunks can still follow done.
                    if (dataPart.trim().equals("[DONE]", ignoreCase = true)) {
                        // Done is emitted for each [DONE] line, so a collector that stops at done
                        // must cancel or ignore later chunks itself.
                        collector.emit(chatCompletionChunkDone)
                        continue
                    }

                    // Payload wrapped as {"code":..., "data":{...}}
                    try {
                        // The substring test is a cheap filter before real parsing. For example,
                        // {"code":200,"data":{"content":"Hi"}} emits a text chunk "Hi" followed by
                        // done. If "data" is not an object, or parsing throws, the payload falls
                        // through to the checks below.
                        if (dataPart.startsWith("{") && dataPart.contains("\"code\":") && dataPart.contains("\"data\":")) {
                            val json = JsonParser.parseString(dataPart).asJsonObject

                            if (json.has("data") && json.get("data").isJsonObject) {
                                val dataObject = json.getAsJsonObject("data")

                                // Created chat, quota and content are checked in that order, and
                                // each may appear in the same payload; each of the first two has
                                // its own catch, so a bad created_chat does not stop the quota or
                                // the content.
                                if (dataObject.has("created_chat")) {
                                    try {
                                        val createdChat = Gson().fromJson(dataObject.getAsJsonObject("created_chat"), NewChatModel::class.java)
                                        collector.emit(chatCompletionChunkCreatedChat(createdChat))
                                    } catch (e: Exception) {
                                        if (e is CancellationException) throw e
                                        Log.e(repository.tag, "Created chat fallback parsing failed: ${e.message}")
                                    }
                                }

                                if (dataObject.has("quota")) {
                                    try {
                                        val quota = Gson().fromJson(dataObject.getAsJsonObject("quota"), QuotaModel::class.java)
                                        // The shared User.quota is written before the chunk is
                                        // emitted, so anything reading it while handling the quota
                                        // chunk already sees the new value.
                                        User.quota = quota
                                        collector.emit(
                                            ChatCompletionChunk(
                                                text = "",
                                                code = 200,
                                                status = "success",
                                                type = "quota",
                                                quota = quota,
                                            )
                                        )
                                    } catch (e: Exception) {
                                        if (e is CancellationException) throw e
                                        Log.e(repository.tag, "Quota fallback parsing failed: ${e.message}")
                                    }
                                }

                                // asString throws if content is not a primitive; the outer catch
                                // then logs the error and the payload drops to the later checks
                                // without a done being emitted.
                                if (dataObject.has("content")) {
                                    collector.emit(
                                        ChatCompletionChunk(
                                            text = dataObject.get("content").asString,
                                            code = 200,
                                            status = "success",
                                            type = "text",
                                        )
                                    )
                                }

                                // Every wrapped payload emits done right after its parts, so a
                                // single wrapped object completes the exchange from the
                                // collector's view.
                                collector.emit(chatCompletionChunkDone)
                                continue
                            }
                        }
                    } catch (e: Exception) {
                        if (e is CancellationException) throw e
                        Log.e(repository.tag, "Wrapped JSON fallback parsing failed: ${e.message}")
                    }

                    // This check comes before the quota, bot_id and generic checks, so any payload
                    // containing both "model": and "name": keys is routed here, including a chunk
                    // that nests a named model. A parse failure still emits, with a null model.
                    if (dataPart.contains("\"model\":", ignoreCase = true)
                        && dataPart.contains("\"name\":",ignoreCase = true))
                    {
                        val modelInfo = try {
                            Gson().fromJson(dataPart, ChatCompletionModel::class.java)
                        } catch (e: Exception) {
                            Log.e(repository.tag, "Model info parsing failed: ${e.message}")
                            null
                        }
                        Log.e(repository.tag, "Processing model data update ${modelInfo?.name}")
                        collector.emit(chatCompletionChunkModel(chatCompletionModel = modelInfo))
                        continue
                    }

                    // The match requires the exact text {"quota": with no space after the brace. A
                    // match always ends with continue, even when parsing fails or the key is
                    // missing, so such a payload never reaches the generic parser.
                    if (dataPart.contains("{\"quota\":", ignoreCase = true)) {
                        try {
                            val json = JsonParser.parseString(dataPart).asJsonObject
                            if (json.has("quota")) {
                                val quota = Gson().fromJson(json.getAsJsonObject("quota"), QuotaModel::class.java)
                                User.quota = quota
                                collector.emit(
                                    ChatCompletionChunk(
                                        text = "",
                                        code = 200,
                                        status = "success",
                                        type = "quota",
                                        quota = quota,
                                    )
                                )
                            }
                        } catch (e: Exception) {
                            if (e is CancellationException) throw e
                            Log.e(repository.tag, "Quota parsing failed: ${e.message}")
                        }
                        continue
                    }

                    // A parse failure emits a created-chat chunk carrying null rather than
                    // skipping the payload.
                    if (dataPart.contains("{\"bot_id\":", ignoreCase = true)) {
                        val createdChat = try {
                            Gson().fromJson(dataPart, NewChatModel::class.java)
                        } catch (e: Exception) {
                            null
                        }
                        collector.emit(chatCompletionChunkCreatedChat(createdChat))
                        continue
                    }

                    val chunk = try {
                        // When text is present, the chunk is rebuilt from the listed fields only,
                        // and any other fields take the constructor's defaults. The copy branch
                        // keeps every parsed field. A code of 0 becomes 200 and an empty or
                        // missing type becomes "text".
                        val parsed: ChatCompletionChunk? = Gson().fromJson(dataPart, ChatCompletionChunk::class.java)
                        if (parsed != null && parsed.text != null) {
                            // A missing status becomes "" here but "success" in the copy branch.
                            // For example, {"text":"Hi"} yields code 200, status "", type "text".
                            ChatCompletionChunk(
                                text = parsed.text,
                                code = if (parsed.code != 0) parsed.code else 200,
                                status = parsed.status ?: "",
                                type = parsed.type?.takeIf { it.isNotEmpty() } ?: "text",
                                error = parsed.error,
                                model = parsed.model,
                                createdChat = parsed.createdChat,
                                followupSuggestions = parsed.followupSuggestions,
                                quota = parsed.quota,
                                images = parsed.images,
                                related = parsed.related,
                                sources = parsed.sources,
                            )
                        } else if (parsed != null) {
                            // Covers payloads without text, such as one carrying only images,
                            // which gets text "", status "success" and type "text" unless a type
                            // was sent.
                            parsed.copy(
                                text = parsed.text ?: "",
                                code = if (parsed.code != 0) parsed.code else 200,
                                status = parsed.status ?: "success",
                                type = parsed.type?.takeIf { it.isNotEmpty() } ?: "text",
                            )
                        } else {
                            // Gson returns null for a payload such as the literal null, which is
                            // turned into an empty successful text chunk here instead of being
                            // dropped.
                            ChatCompletionChunk(
                                text = "",
                                code = 200,
                                status = "success",
                                type = "text",
                            )
                        }
                    } catch (e: Exception) {
                        Log.e(repository.tag, "JSON parsing failed: ${e.message}")
                        null
                    }

                    if (chunk != null) {
                        Log.d(
                            repository.tag,
                            "Emitting chunk: type=${chunk.type}, code=${chunk.code}, textLen=${chunk.text?.length ?: -1}, images=${chunk.images?.size ?: 0}, related=${chunk.related?.size ?: 0}, sources=${chunk.sources?.size ?: 0}"
                        )
                        // delay can be cancelled, so a cancelled collector surfaces here as a
                        // CancellationException that the outer catch rethrows.
                        delay(15) // short pause before each emitted chunk
                        collector.emit(chunk)
                    } else {
                        Log.w(repository.tag, "Skipping unparseable chunk: $dataPart")
                    }
                }
            }
        } catch (e: Exception) {
            // Rethrowing cancellation lets the collecting coroutine stop normally instead of
            // receiving a spurious failed chunk.
            if (e is CancellationException) throw e
            Log.e(repository.tag, "Streaming exception: ${e.localizedMessage}")
            // Any other failure, whether network, IO, signing or a file error, ends the stream
            // with a single failed chunk after whatever chunks were already emitted.
            collector.emit(chatCompletionChunkFailed(null))
        }
    }
}
