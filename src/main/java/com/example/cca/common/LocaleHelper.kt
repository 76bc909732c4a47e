/*
 * Builds a Context whose configuration uses a chosen language, and also makes that language the
 * process-wide default Locale.
 */
package com.example.cca.common

import android.content.Context
import android.content.res.Configuration

import java.util.Locale

object LocaleHelper {

    fun setLocale(context: Context, languageCode: String): Context {
        val locale = if (languageCode.isEmpty()) {
            // Handle the empty string, use Locale.getDefault()
            Locale.getDefault()
        } else {
            // Only the text before the first hyphen is kept, so "pt-BR" becomes Locale("pt") and
            // the region is dropped.
            Locale(languageCode.split("-")[0])
        }

        Locale.setDefault(locale)
        val config = Configuration(context.resources.configuration)
        config.setLocale(locale)
        return context.createConfigurationContext(config)
    }
}
