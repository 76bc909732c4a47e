/*
 * Callback the adapter uses to report which language row was tapped.
 */
package com.example.cca.view_ver_2.language

import com.example.cca.model.LanguageModelNew

interface VoiceListenerNew {
    fun didSelectedItem(lm: LanguageModelNew)
}
