/*
 * Voice settings whose default language code is read from AppPreferences and lowercased each time
 * the default is used.
 */
package com.example.cca.model

import com.example.cca.manager.AppPreferences

class VoiceGG(
    val languageCode: String = AppPreferences.languageVoiceAssistant.lowercase(),
    val name: String = "",
    val ssmlGender: String = "FEMALE"
)
