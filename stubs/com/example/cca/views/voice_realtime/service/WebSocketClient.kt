// Stand-in for the app's realtime-voice socket client (absent from the tree, and so is the address of its voice service): connect() always reports a failure.
package com.example.cca.views.voice_realtime.service

import android.content.Context
import android.os.Handler
import android.os.Looper

class WebSocketClient private constructor() {

    /** What the realtime voice screen hears from the socket. */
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

    private var listener: SocketListener? = null

    fun setListener(listener: SocketListener) {
        this.listener = listener
    }

    /** There is no realtime voice service to reach, so the listener is told the connection failed. */
    fun connect() {
        Handler(Looper.getMainLooper()).post { listener?.onFailure() }
    }

    fun disconnect() {
        listener = null
    }

    fun stopService() = Unit

    /** Nothing records or plays without a connection: the callback hears "not recording". */
    fun playOrStopAudio(callback: (Boolean) -> Unit) {
        callback(false)
    }

    companion object {
        private val instance = WebSocketClient()

        fun getInstance(context: Context): WebSocketClient = instance
    }
}
