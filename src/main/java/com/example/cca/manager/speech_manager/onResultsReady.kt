/*
 * Callback contract for reporting final result strings, integer error codes, listening-state
 * changes and partial streaming text.
 */
package com.example.cca.manager.speech_manager

interface onResultsReady {
    fun onResults(results: ArrayList<String>?)
    fun onError(codeError: Int)
    fun onUpdatedListening(isListening: Boolean, isResult: Boolean = false)
    fun onStreamingResult(partialResults: String)
}
