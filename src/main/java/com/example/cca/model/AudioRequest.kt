/*
 * Serializable speech request; its language defaults to the preference value read when each
 * request is built.
 */
package com.example.cca.model

import com.example.cca.manager.AppPreferences
import java.io.Serializable

class AudioRequest(

    val text: String = "",
    val languageCode: String = AppPreferences.languageVoiceAssistant,
    val gender: Int = 2

    ) : Serializable
