// Stand-in for the app's realtime voice service (not available): a WebSocket server on 127.0.0.1 beside BackendServer that hears speech in the microphone audio by its energy and answers it aloud.
package com.example.cca.backend

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.OutputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.security.MessageDigest
import java.util.Base64
import java.util.Locale
import kotlin.concurrent.thread
import kotlin.math.roundToInt
import kotlin.math.sqrt

/**
 * The voice service of views/voice_realtime/service/WebSocketClient, in the protocol its comment
 * describes: a WebSocket (RFC 6455) on [url] for the session tokens that [backend] issued. It finds
 * the user's turns in the 16 kHz PCM it receives (a 20 ms window louder than [LOUD] RMS starts one,
 * [PAUSE_MS] of quieter audio ends it) and answers each with [backend]'s speech of a sentence that
 * counts and times the turn. Every signed-in user, paid or not, is answered: the app sets no
 * purchase condition on realtime voice.
 */
class VoiceServer(private val backend: BackendServer, port: Int = 0) : AutoCloseable {
    private val server = ServerSocket(port, 50, InetAddress.getLoopbackAddress())

    /** The address to give the app, e.g. ws://127.0.0.1:43122/voice. */
    val url = "ws://127.0.0.1:${server.localPort}/voice"

    init {
        thread(isDaemon = true, name = "voice") {
            while (true) {
                val socket = runCatching { server.accept() }.getOrNull() ?: break
                thread(isDaemon = true, name = "voice-session") { socket.use { runCatching { Session(it).run() } } }
            }
        }
    }

    override fun close() = server.close()

    private inner class Session(socket: Socket) {
        private val input = DataInputStream(socket.getInputStream().buffered())
        private val out: OutputStream = socket.getOutputStream()
        private var speaking = false
        private var voiced = 0
        private var quiet = 0
        private var crossings = 0
        private var turns = 0

        fun run() {
            val request = generateSequence { line() }.takeWhile { it.isNotEmpty() }.toList()
            val headers = request.drop(1).associate { it.substringBefore(':').trim().lowercase() to it.substringAfter(':').trim() }
            val key = headers["sec-websocket-key"]
            val token = headers["authorization"].orEmpty().removePrefix("Bearer").trim()
            if (request.firstOrNull()?.startsWith("GET /voice ") != true || key == null || !backend.signedIn(token)) {
                out.write("HTTP/1.1 401 Unauthorized\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".toByteArray())
                return
            }
            val accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest((key + GUID).toByteArray()))
            out.write("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\nSec-WebSocket-Accept: $accept\r\n\r\n".toByteArray())
            out.flush()
            while (true) {
                val (opcode, payload) = frame()
                when (opcode) {
                    BINARY -> hear(payload)
                    TEXT -> if (speaking && JsonParser.parseString(String(payload)).asJsonObject["type"]?.asString == "audio_end") answer()
                    PING -> send(PONG, payload)
                    CLOSE -> return send(CLOSE, payload)
                }
            }
        }

        /** Follows the user's turn through [pcm], 20 ms at a time, and answers when it ends. */
        private fun hear(pcm: ByteArray) {
            val samples = ShortArray(pcm.size / 2).also { ByteBuffer.wrap(pcm).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(it) }
            for (start in samples.indices step WINDOW) {
                val window = start until minOf(start + WINDOW, samples.size)
                val rms = sqrt(window.sumOf { samples[it].toDouble() * samples[it] } / window.count())
                if (rms >= LOUD) {
                    if (!speaking) {
                        speaking = true
                        voiced = 0
                        crossings = 0
                        event("speech_started")
                    }
                    voiced += window.count()
                    quiet = 0
                    crossings += window.count { it > 0 && (samples[it] < 0) != (samples[it - 1] < 0) }
                } else if (speaking) {
                    quiet += window.count()
                    if (quiet >= RATE * PAUSE_MS / 1000) answer()
                }
            }
        }

        private fun answer() {
            speaking = false
            turns++
            event("speech_stopped")
            val seconds = voiced.toDouble() / RATE
            val text = String.format(Locale.US, "Turn %d: you spoke for %.1f seconds, at about %d hertz.", turns, seconds, (crossings / 2 / seconds).roundToInt())
            val speech = backend.wav(text)
            for (at in 44 until speech.size step CHUNK) send(BINARY, speech.copyOfRange(at, minOf(at + CHUNK, speech.size)))
            event("response_done", text)
        }

        private fun event(type: String, text: String? = null) =
            send(TEXT, JsonObject().apply { addProperty("type", type); text?.let { addProperty("text", it) } }.toString().toByteArray())

        /** One unfragmented frame, unmasked as a server's are; payloads stay under 64 KiB. */
        private fun send(opcode: Int, payload: ByteArray) {
            val head = if (payload.size < 126) byteArrayOf((0x80 or opcode).toByte(), payload.size.toByte())
            else byteArrayOf((0x80 or opcode).toByte(), 126, (payload.size shr 8).toByte(), payload.size.toByte())
            out.write(head + payload)
            out.flush()
        }

        /** The next frame's opcode and unmasked payload. */
        private fun frame(): Pair<Int, ByteArray> {
            val first = input.readUnsignedByte()
            val second = input.readUnsignedByte()
            val length = when (val n = second and 0x7f) {
                126 -> input.readUnsignedShort()
                127 -> input.readLong().toInt()
                else -> n
            }
            val mask = ByteArray(if (second and 0x80 != 0) 4 else 0).also { input.readFully(it) }
            val payload = ByteArray(length).also { input.readFully(it) }
            if (mask.isNotEmpty()) for (i in payload.indices) payload[i] = (payload[i].toInt() xor mask[i % 4].toInt()).toByte()
            return (first and 0x0f) to payload
        }

        private fun line(): String {
            val bytes = ByteArrayOutputStream()
            while (true) {
                val c = input.read()
                if (c < 0 || c == '\n'.code) break
                if (c != '\r'.code) bytes.write(c)
            }
            return bytes.toString(Charsets.ISO_8859_1.name())
        }
    }

    private companion object {
        const val GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11"
        const val TEXT = 1
        const val BINARY = 2
        const val CLOSE = 8
        const val PING = 9
        const val PONG = 10
        const val RATE = 16000
        const val WINDOW = RATE / 50
        const val LOUD = 1000.0
        const val PAUSE_MS = 600
        const val CHUNK = 3200
    }
}
