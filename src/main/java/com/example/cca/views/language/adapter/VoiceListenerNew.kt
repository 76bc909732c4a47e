/*
 * Callback the language list uses to report the tapped entry.
 */
package com.example.cca.views.language.adapter

import com.example.cca.model.LanguageModelNew

interface VoiceListenerNew {
    fun didSelectedItem(lm: LanguageModelNew)
}
