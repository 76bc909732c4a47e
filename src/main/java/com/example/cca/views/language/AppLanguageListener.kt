/*
 * Lets a language row report a tap to its host screen.
 */
package com.example.cca.views.language

import com.example.cca.model.LanguageModelNew

interface AppLanguageListener {
    fun onSelected(item: LanguageModelNew)
}
