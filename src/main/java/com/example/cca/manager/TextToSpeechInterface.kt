package com.example.cca.manager

/**
 * Callbacks for the start, end and failure of speech playback.
 */
interface TextToSpeechInterface {
    fun onStart()
    fun onDone()
    fun onError()
}
