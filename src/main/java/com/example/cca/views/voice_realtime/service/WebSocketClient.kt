package com.example.cca.views.voice_realtime.service

import android.annotation.SuppressLint
import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.AudioTrack
import android.media.MediaRecorder
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.example.cca.R
import com.example.cca.manager.AppPreferences
import com.google.gson.JsonParser
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import okio.ByteString.Companion.toByteString
import java.util.concurrent.Executors
import kotlin.concurrent.thread

/**
 * The realtime voice session of VoiceRealTimeActivity: one WebSocket to the voice service, the
 * microphone streamed to it and its spoken answers played as they arrive, turn by turn.
 *
 * Protocol. The client opens the voice address (setting `voice_endpoint`, or the system property
 * `cca.voice.endpoint`) with the header `Authorization: Bearer <session token>`; a token the service
 * doesn't know gets the upgrade refused (401). Audio, both ways, is binary frames of 16 kHz 16-bit
 * little-endian mono PCM. Client to server: the microphone while recording, and the text event
 * `{"type":"audio_end"}` when the user stops recording. Server to client: the text events
 * `{"type":"speech_started"}` and `{"type":"speech_stopped"}` when it hears the user start and stop
 * speaking, then the answer's audio frames, ended by `{"type":"response_done","text":<the answer>}`.
 * The client stops recording when an answer's audio arrives and records again once it has played.
 */
class WebSocketClient private constructor(private val context: Context) {

    /** What the realtime voice screen hears from the session, on the main thread. */
    interface SocketListener {
        fun onOpen()
        fun onClosed()
        fun onFailure()
        fun onStartRecording()
        fun onSpeechStared()
        fun onSpeechStopped()
        fun onPlayVoiceAI()
        fun onReconnect()
    }

    private val tag = "WebSocketClient"
    private val http = OkHttpClient()
    private val player = Executors.newSingleThreadExecutor()
    private var listener: SocketListener? = null

    @Volatile private var session: Session? = null
    @Volatile private var socket: WebSocket? = null // the current session's, once open
    @Volatile private var capture: Thread? = null

    // An answer is "answering" from its first audio frame to its response_done; one the user cut
    // short is skipped to its end. Playback tasks of an earlier cut are dropped.
    @Volatile private var answering = false
    @Volatile private var skipping = false
    @Volatile private var cut = 0

    // Player thread only.
    private var track: AudioTrack? = null
    private var playing = false

    fun setListener(listener: SocketListener) {
        this.listener = listener
    }

    fun connect() {
        end()?.cancel()
        val request = Request.Builder()
            .url(System.getProperty("cca.voice.endpoint") ?: context.getString(R.string.voice_endpoint))
            .header("Authorization", "Bearer ${AppPreferences.tokenNew}")
            .build()
        // The session is current before OkHttp can call it back.
        val next = Session()
        session = next
        next.webSocket = http.newWebSocket(request, next)
    }

    /** Stops recording (true: now recording, false: not), or cuts the answer short and records. */
    fun playOrStopAudio(callback: (Boolean) -> Unit) {
        if (capture != null) {
            stopRecording()
            socket?.send("""{"type":"audio_end"}""")
            callback(false)
        } else if (socket != null) {
            skipping = answering
            answering = false
            stopPlayback(release = false)
            startRecording()
            callback(true)
        } else {
            callback(false)
        }
    }

    /** Ends the session: recording, playback and the socket, without telling the screen. */
    fun stopService() {
        end()?.close(1000, null)
    }

    fun disconnect() {
        stopService()
        listener = null
    }

    private fun end(): WebSocket? {
        val ended = session?.webSocket
        session = null
        socket = null
        stopRecording()
        answering = false
        skipping = false
        stopPlayback(release = true)
        return ended
    }

    private fun post(call: SocketListener.() -> Unit) {
        Handler(Looper.getMainLooper()).post { listener?.call() }
    }

    @SuppressLint("MissingPermission") // the screen connects once RECORD_AUDIO is granted
    @Synchronized
    private fun startRecording() {
        if (capture != null || socket == null) return
        val recorder = thread(start = false, name = "voice-capture") {
            val size = maxOf(AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), FRAME)
            val record = AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION, RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size)
            val buffer = ByteArray(FRAME)
            try {
                record.startRecording()
                post { onStartRecording() }
                while (capture === Thread.currentThread()) {
                    val read = record.read(buffer, 0, buffer.size)
                    if (read > 0 && capture === Thread.currentThread()) socket?.send(buffer.toByteString(0, read))
                }
            } catch (e: RuntimeException) {
                Log.e(tag, "recording: ${e.message}")
            } finally {
                record.release()
            }
        }
        capture = recorder
        recorder.start()
    }

    @Synchronized
    private fun stopRecording() {
        capture = null
    }

    private fun stopPlayback(release: Boolean) {
        cut++
        player.execute {
            track?.run { if (release) release() else { pause(); flush() } }
            if (release) track = null
            playing = false
        }
    }

    private fun play(audio: ByteArray, of: Int) = player.execute {
        if (of != cut) return@execute
        val out = track ?: AudioTrack.Builder()
            .setAudioAttributes(AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build())
            .setAudioFormat(AudioFormat.Builder().setSampleRate(RATE).setChannelMask(AudioFormat.CHANNEL_OUT_MONO).setEncoding(AudioFormat.ENCODING_PCM_16BIT).build())
            .setBufferSizeInBytes(maxOf(AudioTrack.getMinBufferSize(RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT), FRAME))
            .setTransferMode(AudioTrack.MODE_STREAM)
            .build().also { track = it }
        if (!playing) {
            playing = true
            out.play()
            post { onPlayVoiceAI() }
        }
        out.write(audio, 0, audio.size)
    }

    /** After the answer's last frame: stop() plays out what is buffered, then the user's turn. */
    private fun answered(of: Int) = player.execute {
        if (of != cut) return@execute
        track?.stop()
        playing = false
        startRecording()
    }

    private inner class Session : WebSocketListener() {
        var webSocket: WebSocket? = null
        private var opened = false

        override fun onOpen(webSocket: WebSocket, response: Response) {
            if (this !== session) return
            opened = true
            socket = webSocket
            post { onOpen() }
            startRecording()
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            if (this !== session) return
            val event = JsonParser.parseString(text).asJsonObject
            when (event["type"]?.asString) {
                "speech_started" -> post { onSpeechStared() }
                "speech_stopped" -> post { onSpeechStopped() }
                "response_done" -> {
                    Log.d(tag, "answer: ${event["text"]?.asString}")
                    if (skipping) {
                        skipping = false
                    } else {
                        answering = false
                        answered(cut)
                    }
                }
            }
        }

        override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
            if (this !== session || skipping) return
            if (!answering) {
                answering = true
                stopRecording()
            }
            play(bytes.toByteArray(), cut)
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            webSocket.close(1000, null)
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            if (this !== session) return
            end()
            post { onClosed() }
        }

        /** A session that was live is reconnected; one that never opened is a failure. */
        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            if (this !== session) return
            Log.e(tag, "voice session: ${response?.code ?: t.message}")
            end()
            if (opened) {
                post { onReconnect() }
                connect()
            } else {
                post { onFailure() }
            }
        }
    }

    companion object {
        private const val RATE = 16000
        private const val FRAME = RATE / 10 * 2 // 100 ms of 16-bit samples

        @Volatile
        private var instance: WebSocketClient? = null

        fun getInstance(context: Context): WebSocketClient =
            instance ?: synchronized(this) {
                instance ?: WebSocketClient(context.applicationContext).also { instance = it }
            }
    }
}
