/*
 * Builds the app-language list from the supported_locales resource, pins the device default first
 * under a "default" label, and applies the chosen tag through AppCompatDelegate. setup must run
 * before onSelect, because onSelect reposts the list that setup built.
 * AppPreferences.defaultLanguageTag is shared state: setup seeds it once, and
 * updateDefaultLanguage overwrites it.
 */
package com.example.cca.views.language.view_model

import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import androidx.lifecycle.MutableLiveData
import com.example.cca.R
import com.example.cca.common.BaseViewModel
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.BotCatalogManager
import com.example.cca.model.LanguageModelNew
import java.util.Locale

class AppLanguageViewModel: BaseViewModel() {
    val listLanguage = MutableLiveData<ArrayList<LanguageModelNew>>()
    private var data: ArrayList<LanguageModelNew> = arrayListOf()

    fun setup(context: Context) {
        val supportedLocales: Array<String> =
            context.resources.getStringArray(R.array.supported_locales)

        // Store the device default language tag only when none is stored yet.
        if (AppPreferences.defaultLanguageTag.isEmpty()) {
            AppPreferences.defaultLanguageTag = java.util.Locale.getDefault().toLanguageTag()
        }
        val defaultTag = AppPreferences.defaultLanguageTag

        // All supported locales except the one already pinned at the top
        val otherItems = supportedLocales.filter { it != defaultTag }
            .map { tag ->
                val locale = java.util.Locale.forLanguageTag(tag)
                // displayName is given in the device's current language, so on an English device
                // "fr" shows as "French".
                LanguageModelNew(tag, locale.displayName)
            }
            .toList()

        // Build the "default" label from the default string and the default locale's name
        val defaultLocale = java.util.Locale.forLanguageTag(defaultTag)
        val defaultName = context.getString(R.string.language_default) +
            " — " + defaultLocale.displayName
        // The pinned entry always comes first, even when defaultTag is not in supported_locales.
        // The filter above keeps it from appearing twice.
        data = arrayListOf(LanguageModelNew(defaultTag, defaultName)).also {
            it.addAll(otherItems)
        }
        // postValue lets setup run off the main thread, and observers receive the list on the next
        // main-loop pass.
        listLanguage.postValue(data)
    }

    fun onSelect(item: LanguageModelNew, context: android.content.Context? = null) {
        try {
            val newTag: String
            // The pinned default entry stores and applies the default tag, and any other entry
            // stores and applies its own id. newTag records which one was chosen.
            if (item.id == AppPreferences.defaultLanguageTag) {
                AppPreferences.appLanguage = AppPreferences.defaultLanguageTag
                AppCompatDelegate.setApplicationLocales(
                    LocaleListCompat.forLanguageTags(AppPreferences.defaultLanguageTag)
                )
                newTag = AppPreferences.defaultLanguageTag
            } else {
                AppPreferences.appLanguage = item.id
                AppCompatDelegate.setApplicationLocales(
                    LocaleListCompat.forLanguageTags(item.id)
                )
                newTag = item.id
            }
            // The bot catalog refresh runs only when a context is passed. With the default null it
            // is skipped, and the completion callback is empty.
            context?.let {
                BotCatalogManager
                    .triggerRefreshOnLanguageChange(it, newTag) {}
            }
        } catch (ex: Exception) {
            // If any step throws, both the stored and the applied language fall back to the
            // default tag.
            AppPreferences.appLanguage = AppPreferences.defaultLanguageTag
            AppCompatDelegate.setApplicationLocales(
                LocaleListCompat.forLanguageTags(AppPreferences.defaultLanguageTag)
            )
        }
        // The unchanged list is posted again so observers redraw with the newly stored language.
        listLanguage.postValue(data)
    }

    /** Re-reads the device language and rebuilds the list. */
    fun updateDefaultLanguage(context: Context) {
        // Unlike setup, this overwrites the stored default every time, so a device language change
        // replaces the pinned entry.
        AppPreferences.defaultLanguageTag = java.util.Locale.getDefault().toLanguageTag()
        setup(context)
    }
}
