/*
 * Exposes speech recognition as observable state, with start, stop and language-switch commands.
 */
package com.example.cca.manager.speech_manager.data

import kotlinx.coroutines.flow.StateFlow

interface SpeechRecognitionRepository {
    val state: StateFlow<SpeechState>
    fun start()
    fun stop(cancel: Boolean = false)

    fun changeLanguage(lang: String)
}
