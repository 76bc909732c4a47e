/*
 * Supplies the language list for the voice screen and records the chosen language. getData
 * publishes one entry per language code, sorted by display name. handlerSelectedItem saves the
 * code and updates flags in place without posting a new value.
 */
package com.example.cca.views.Settings.Voice

import androidx.lifecycle.MutableLiveData

import com.example.cca.manager.AppPreferences
import com.example.cca.manager.Config
import com.example.cca.model.LanguageModel

import com.example.cca.common.BaseViewModel

class VoiceViewModel: BaseViewModel() {
    var listLanguage = MutableLiveData<ArrayList<LanguageModel>>()

    /**
     * Keeps the first item per language code; e.g. en-US then en-GB keeps only en-US. The result
     * is then sorted by display name.
     */
    private fun removeDuplicate(items: ArrayList<LanguageModel>): ArrayList<LanguageModel> {
        val foundLanguages = hashSetOf<String>()
        val sortedByLanguages = arrayListOf<LanguageModel>()
        for (item in items) {
            if (foundLanguages.add(item.locale.language)) {
                sortedByLanguages.add(item)
            }
        }
        sortedByLanguages.sortWith(compareBy { it.locale.displayLanguage })
        return sortedByLanguages
    }

    fun getData() {
        listLanguage.value = removeDuplicate(Config.listLanguages)
    }

    fun handlerSelectedItem(item: LanguageModel) {
        AppPreferences.languageVoiceAssistant = item.locale.language
        // Every item whose code matches becomes selected and all others are cleared; since the
        // LiveData is not reassigned, observers aren't notified and the view must be refreshed by
        // the caller.
        this.listLanguage.value?.onEach { itemEach ->
            itemEach.isSelected = itemEach.locale.language == AppPreferences.languageVoiceAssistant
        }
    }
}
