/*
 * Callback fired when a language row that isn't already selected is tapped.
 */
package com.example.cca.views.Settings.Voice

import com.example.cca.model.LanguageModel

interface VoiceListener {
    fun didSelectedItem(lm: LanguageModel)
}
