/*
 * Sends a prompt and a list of bot ids to a streaming council endpoint and turns the
 * server-sent-event reply into a Flow of BattleEvent values. startBattle builds the JSON request,
 * reads the response line by line, and hands each data payload to parseEvent, which maps a chunk's
 * type string to an event or to null. Payloads that do not parse are held in a buffer and joined
 * until a blank line, a later parseable event or end of stream lets them be parsed again. Every
 * request line and raw stream line is also appended to a per-session log file, and failures become
 * a BattleEvent.Error.
 */
package com.example.cca.network.repository

import android.util.Log
import com.example.cca.manager.AppPreferences
import com.example.cca.model.network_model.BattleDoneModel
import com.example.cca.model.network_model.BattleEvent
import com.example.cca.model.network_model.BattleInitModel
import com.example.cca.model.network_model.BattleStreamChunk
import com.example.cca.model.network_model.BattleWinnerModel
import com.example.cca.model.network_model.CouncilRaiseRequest
import com.example.cca.model.network_model.user.User
import com.example.cca.network.api.NetworkClient
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.cancellable
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

class BattleRepository {

    private val tag = "BattleRepository"
    /**
     * Used only for the councilRaise call, whose body is read as a raw stream.
     */
    private val streamApi = NetworkClient.streamingApiInterface
    /**
     * One Gson instance serves both request serialization and chunk parsing.
     */
    private val gson = Gson()

    /**
     * Calls the council-raise endpoint with SSE streaming.
     * Emits [BattleEvent]s as they arrive.
     */
    fun startBattle(
        prompt: String,
        botIds: List<String>
    ): Flow<BattleEvent> = flow {
        // Debug log file
        val logFile = createBattleLogFile()

        // Logging goes through appendLog, which ignores a null file, so a failed log setup never
        // stops the battle.
        appendLog(logFile, "===== BATTLE SESSION ${timestamp()} =====")
        appendLog(logFile, "PROMPT: $prompt")
        appendLog(logFile, "BOT_IDS: $botIds")
        appendLog(logFile, "----- REQUEST -----")

        try {
            val request = CouncilRaiseRequest(
                botIds = botIds,
                prompt = prompt
            )

            val json = gson.toJson(request)
            Log.d(tag, "startBattle request body: $json")
            appendLog(logFile, json)
            appendLog(logFile, "----- RAW SSE STREAM -----")

            // The body is built by hand from the JSON string with a JSON media type.
            val requestBody = json.toRequestBody("application/json".toMediaTypeOrNull())

            val response = streamApi.councilRaise(body = requestBody)

            // Example: a 500 reply with no error body emits Error("Battle request failed: 500"),
            // and the flow ends without reading any stream.
            if (!response.isSuccessful) {
                val errorBody = response.errorBody()?.string()
                    ?: "Battle request failed: ${response.code()}"
                Log.e(tag, "Council raise error: $errorBody")
                appendLog(logFile, "[HTTP ${response.code()}] $errorBody")
                emit(BattleEvent.Error(errorBody))
                return@flow
            }

            val responseBody = response.body()
            if (responseBody == null) {
                Log.e(tag, "Battle response body is null")
                appendLog(logFile, "[ERROR] Empty response body")
                emit(BattleEvent.Error("Empty response from server"))
                return@flow
            }

            // use closes the reader, and with it the response stream, when reading ends or throws.
            responseBody.byteStream().bufferedReader().use { reader ->
                val pendingBuffer = StringBuilder()
                var rawLine: String? = null
                while (reader.readLine().also { rawLine = it } != null) {
                    // rawLine is a var set inside a lambda, so the compiler cannot smart-cast it;
                    // this re-binding gives a non-null line.
                    val line = rawLine ?: continue
                    appendLog(logFile, line)
                    Log.d(tag, "Battle stream raw: $line")
                    // SSE standard: event payload lines start with "data:"
                    if (line.startsWith("data:")) {
                        val jsonPayload = line.removePrefix("data:").trimStart()
                        if (jsonPayload.isNotEmpty()) {
                            // parseEvent returns null both for unparseable text and for chunks
                            // that are valid but not meant to be shown, such as point-only or
                            // unknown-type chunks; only unparseable text lands in pendingBuffer.
                            val event = try {
                                // A null result can mean unparseable text or a valid chunk that
                                // has nothing to show, such as a point-only chunk or an unknown
                                // type; isValidJson below tells these apart.
                                parseEvent(jsonPayload)
                            } catch (e: Exception) {
                                // Unexpected error — log and treat as unparsed
                                Log.w(tag, "Unhandled parse error, skipping chunk: ${e.message}")
                                null
                            }
                            if (event != null) {
                                // Buffered fragments are older than the current event, so they are
                                // parsed and emitted first to keep the order in which the server
                                // sent them.
                                if (pendingBuffer.isNotEmpty()) {
                                    // Try to recover the merged buffer first
                                    val merged = pendingBuffer.toString()
                                    pendingBuffer.clear()
                                    val recovered = parseEvent(merged)
                                    if (recovered != null) {
                                        Log.d(tag, "Recovered buffered event: $merged")
                                        emit(recovered)
                                    } else {
                                        // buffer was garbage, discard it
                                        Log.w(tag, "Discarding unparseable buffer (${merged.length} chars)")
                                    }
                                }
                                // The current event is emitted whether or not the buffer could be
                                // recovered.
                                emit(event)
                            } else if (!isValidJson(jsonPayload)) {
                                // Not parseable yet — buffer for next data: line
                                pendingBuffer.append(jsonPayload)
                            }
                        }
                    } else if (line.isBlank() && pendingBuffer.isNotEmpty()) {
                        // Empty line = end of SSE event; flush buffer
                        val merged = pendingBuffer.toString()
                        // Example: if one JSON object arrives split across two data lines, neither
                        // half parses alone; both are appended, and the blank line ending the SSE
                        // event parses the joined text as one chunk.
                        pendingBuffer.clear()
                        Log.d(tag, "Battle stream (buffered): $merged")
                        val event = parseEvent(merged)
                        if (event != null) emit(event)
                    }
                }
                // Flush remaining buffer at EOF
                if (pendingBuffer.isNotEmpty()) {
                    val merged = pendingBuffer.toString()
                    // A stream that ends without a trailing blank line still gets its last
                    // buffered fragment parsed once.
                    pendingBuffer.clear()
                    Log.d(tag, "Battle stream (flush): $merged")
                    parseEvent(merged)?.let { emit(it) }
                }
            }
        } catch (e: Exception) {
            Log.e(tag, "Battle streaming exception: ${e.localizedMessage}")
            appendLog(logFile, "[EXCEPTION] ${e.javaClass.simpleName}: ${e.message}")
            // Any exception during the request or the read, including I/O errors, reaches the
            // collector as one Error event rather than as a thrown exception.
            emit(BattleEvent.Error(e.message ?: "Unknown error"))
        } finally {
            // Runs after success, after either early return and after an exception, so each
            // session in the log ends with an END marker.
            appendLog(logFile, "===== END SESSION ${timestamp()} =====\n")
        }
    }
        .flowOn(Dispatchers.IO)
        .cancellable()

    // ── Debug log helpers ───────────────────────────────────────────────────────

    private fun createBattleLogFile(): File? {
        return try {
            // The directory is created on first use; mkdirs is not checked, and a failure surfaces
            // when the file is created.
            val dir = File("/data/data/newway.open.chatgpt.ai.chat.bot.free/cache/battle_logs")
            if (!dir.exists()) dir.mkdirs()
            // Names have one-second resolution, so two sessions started in the same second share
            // one file and their lines are appended together.
            val fileName = "battle_${SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())}.log"
            val file = File(dir, fileName)
            if (!file.exists()) file.createNewFile()
            Log.d(tag, "Battle log file: ${file.absolutePath}")
            file
        } catch (e: Exception) {
            Log.e(tag, "Cannot create battle log file: ${e.message}")
            null
        }
    }

    private fun appendLog(file: File?, line: String) {
        // Write errors are swallowed so that logging cannot interrupt the stream.
        file?.let { f ->
            try { f.appendText(line + "\n") } catch (_: Exception) {}
        }
    }

    /**
     * A new formatter is built on each call, so no SimpleDateFormat instance is shared across
     * threads.
     */
    private fun timestamp(): String =
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(Date())

    private fun isValidJson(data: String): Boolean = try {
        // True only when Gson can read the text as a BattleStreamChunk; it checks syntax only and
        // ignores the chunk's type.
        gson.fromJson(data, BattleStreamChunk::class.java) != null
    } catch (_: Exception) {
        false
    }

    // ── Event parser ────────────────────────────────────────────────────────────

    private fun parseEvent(data: String): BattleEvent? {
        return try {
            // A null result from Gson, for example for blank input, is treated as nothing to emit.
            val chunk = gson.fromJson(data, BattleStreamChunk::class.java) ?: return null

        // ── Point-only chunk: no type, only a point value ──
        // Sync the user's point balance and skip.
        if (chunk.type.isEmpty() && chunk.point != null) {
            try {
                // Point-only chunks update User.point as a side effect and emit nothing; the log
                // line reads AppPreferences.pointOfUser.
                User.point = chunk.point
                Log.d(tag, "Battle point synced: ${AppPreferences.pointOfUser}")
            } catch (innerEx: Exception) {
                Log.w(tag, "Malformed battle point chunk: ${innerEx.message}")
            }
            return null // Not a visible message, skip emit
        }

        // ── No type & no point → skip silently ──
        if (chunk.type.isEmpty()) return null

        val botId = chunk.botId ?: ""
        // A chunk counts as the chairman's when its bot id is the literal "chairman" or when it
        // carries a chairman object.
        val isChairmanBot = botId == "chairman" || chunk.chairman != null
        val chairmanBotId = chunk.chairman?.botId ?: ""

        // Stage numbers 1 to 5 are taken from the type string. Example: a chunk of type "s3" with
        // bot id "x" and delta "hi" gives BotDelta(3, "x", "hi", false).
        when (chunk.type) {
            // ── Turn lifecycle ──
            "init" -> {
                // Missing fields become empty values, so subscribers never receive nulls for chat
                // id, bots, label map or prompt.
                return BattleEvent.Init(BattleInitModel(
                    chatId = chunk.chatId ?: "",
                    bots = chunk.bots ?: emptyList(),
                    chairman = chunk.chairman,
                    labelMap = chunk.labelMap ?: emptyMap(),
                    prompt = chunk.prompt ?: ""
                ))
            }
            "done" -> {
                // elapsedMs becomes a Double, a missing point becomes -1, and a missing deduction
                // becomes 0.
                return BattleEvent.Done(BattleDoneModel(
                    chatId = chunk.chatId ?: "",
                    councilId = chunk.councilId ?: "",
                    winner = chunk.winner ?: BattleWinnerModel(),
                    elapsedMs = chunk.elapsedMs?.toDouble() ?: 0.0,
                    point = chunk.point ?: -1L.toLong(),
                    pointsDeducted = chunk.pointsDeducted ?: 0L
                ))
            }

            // ── Stage start events ──
            "s1_start" -> return BattleEvent.StageStart(1, isChairmanBot, chairmanBotId)
            "s2_start" -> return BattleEvent.StageStart(2, isChairmanBot, chairmanBotId)
            "s3_start" -> return BattleEvent.StageStart(3, isChairmanBot, chairmanBotId)
            "s4_start" -> return BattleEvent.StageStart(4, isChairmanBot, chairmanBotId)
            "s5_start" -> return BattleEvent.StageStart(5, isChairmanBot, chairmanBotId)

            // ── Per-bot deltas ──
            "s1" -> return BattleEvent.BotDelta(1, botId, chunk.delta ?: "", isChairmanBot)
            "s2" -> return BattleEvent.BotDelta(2, botId, chunk.delta ?: "", isChairmanBot)
            "s3" -> return BattleEvent.BotDelta(3, botId, chunk.delta ?: "", isChairmanBot)
            "s4" -> return BattleEvent.BotDelta(4, botId, chunk.delta ?: "", isChairmanBot)
            "s5" -> return BattleEvent.BotDelta(5, botId, chunk.delta ?: "", isChairmanBot)

            // ── Per-bot done ──
            "s1_done" -> return BattleEvent.BotDone(1, botId, chunk.chars ?: 0, isChairmanBot)
            "s2_done" -> return BattleEvent.BotDone(2, botId, chunk.chars ?: 0, isChairmanBot)
            "s3_done" -> return BattleEvent.BotDone(3, botId, chunk.chars ?: 0, isChairmanBot)
            "s4_done" -> return BattleEvent.BotDone(4, botId, chunk.chars ?: 0, isChairmanBot)
            "s5_done" -> return BattleEvent.BotDone(5, botId, chunk.chars ?: 0, isChairmanBot)

            // ── Stage complete events ──
            "s1_complete" -> return BattleEvent.StageComplete(1)
            "s2_complete" -> return BattleEvent.StageComplete(2, chunk.aggregateRankings ?: emptyList())
            "s3_complete" -> return BattleEvent.StageComplete(3)
            "s4_complete" -> return BattleEvent.StageComplete(4)
            "s5_complete" -> return BattleEvent.StageComplete(5)

            else -> {
                // Unknown types are logged and dropped; the caller does not buffer them because
                // the text is still valid JSON.
                Log.w(tag, "Unknown battle event type: ${chunk.type}")
                return null
            }
        }
        } catch (jsonEx: JsonSyntaxException) {
            // Logged data is cut to its first 200 characters so that long payloads do not flood
            // the log.
            Log.w(tag, "Malformed JSON chunk (skipping): ${jsonEx.message} — data='${data.take(200)}'")
            return null
        } catch (ex: Exception) {
            Log.e(tag, "Unexpected parse error: ${ex.message} — data='${data.take(200)}'")
            return null
        }
    }
}
