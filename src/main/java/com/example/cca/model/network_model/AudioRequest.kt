/*
 * Holds the text, language code and gender for an audio request, with the language defaulting to
 * `AppPreferences.languageVoiceAssistant` as read when each instance is built.
 */
package com.example.cca.model.network_model

import com.example.cca.manager.AppPreferences
import java.io.Serializable

class AudioRequest(
    val text: String = "",
    val languageCode: String = AppPreferences.languageVoiceAssistant,
    val gender: Int = 2) : Serializable
