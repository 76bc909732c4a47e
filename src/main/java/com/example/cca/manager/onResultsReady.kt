/*
 * Callback interface for recognizer output; only onResults and onStreamingResult must be
 * implemented, while the other two default to no-ops.
 */
package com.example.cca.manager

import java.util.ArrayList

interface onResultsReady {
    fun onResults(results: ArrayList<String>?)

    fun onStreamingResult(partialResults: ArrayList<String>?)

    fun onUpdatedListening(isListening: Boolean, isResult: Boolean = false) {}

    /** A recognizer error (SpeechRecognizer.ERROR_*). */
    fun onError(codeError: Int) {}
}
