/*
 * Supplies the text-to-speech language list with the selected language moved to the front, and
 * saves a new choice. Each selection stores the id, reconfigures speech and logs the choice. It
 * then reposts the same list so the adapter redraws its ticks from the new preference.
 */
package com.example.cca.views.language.view_model

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import com.example.cca.common.BaseViewModel
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.ChatAnalytics
import com.example.cca.manager.TextToSpeechManager
import com.example.cca.model.LanguageModelNew

class MainLanguageViewModel: BaseViewModel() {
    var listLanguage = MutableLiveData<ArrayList<LanguageModelNew>>()
    private var listMainLanguages = arrayListOf<LanguageModelNew>()
    fun handlerSelectedItem(item: LanguageModelNew) {
        AppPreferences.languageForSpeech = item.id
        TextToSpeechManager.setLanguageTTS()
        ChatAnalytics.chooseLanguage(item.id)

        // The list order is left as it is, so the newly picked item stays where it was. Only setup
        // moves it to the top.
        listLanguage.postValue(listMainLanguages)

    }

    fun setup(context: Activity) {
        listMainLanguages = TextToSpeechManager.getListLanguageAvailable(context)
        // Move the currently selected language to the top of the list
        val selectedId = AppPreferences.languageForSpeech
        val selectedItem = listMainLanguages.firstOrNull { it.id == selectedId }
        if (selectedItem != null) {
            // For example, with [en, fr, de] and de selected, the list becomes [de, en, fr]. If no
            // id matches, the order is unchanged.
            listMainLanguages.remove(selectedItem)
            listMainLanguages.add(0, selectedItem)
        }
        listLanguage.postValue(listMainLanguages)
    }

}
