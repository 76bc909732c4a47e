/*
 * Implements every RecognitionListener callback as an empty body, so subclasses such as the
 * anonymous listener in SpeechRecognizerManager override only the events they need.
 */
package com.example.cca.manager.speech_manager

import android.os.Bundle
import android.speech.RecognitionListener

open class SpeechRecognitionListener : RecognitionListener {
    override fun onReadyForSpeech(params: Bundle?) {
    }

    override fun onBeginningOfSpeech() {
    }

    override fun onRmsChanged(rmsdB: Float) {
    }

    override fun onBufferReceived(buffer: ByteArray) {
    }

    override fun onEndOfSpeech() {
    }

    /**
     * onError is synchronized on the listener instance; no other callback is.
     */
    @Synchronized
    override fun onError(errorCode: Int) {
    }

    override fun onResults(results: Bundle) {
    }

    override fun onPartialResults(partialResults: Bundle) {
    }

    override fun onEvent(eventType: Int, params: Bundle) {
    }
}
