/*
 * A closed set of speech-recognition states: plain objects carry no data, while data-class states
 * carry text, retry counts or error details.
 */
package com.example.cca.manager.speech_manager.data

sealed class SpeechState {
    object Idle : SpeechState()
    object Listening : SpeechState()

    data class Partial(val text: String) : SpeechState()
    data class Result(val text: String) : SpeechState()
    data class Retrying(val attempt: Int, val max: Int) : SpeechState()

    data class Error(val code: Int, val message: String) : SpeechState()
    object Timeout : SpeechState()
}
