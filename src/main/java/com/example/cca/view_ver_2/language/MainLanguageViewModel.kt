/*
 * Loads the available speech languages, moves the current one to the front and publishes them
 * through listLanguage. Selecting an item stores its id, reapplies the text-to-speech language,
 * logs analytics and republishes the list.
 */
package com.example.cca.view_ver_2.language

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import com.example.cca.common.BaseViewModel
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.ChatAnalytics
import com.example.cca.manager.TextToSpeechManager
import com.example.cca.model.LanguageModelNew

class MainLanguageViewModel : BaseViewModel() {

    var listLanguage: MutableLiveData<ArrayList<LanguageModelNew>> = MutableLiveData()
    private var listMainLanguages: ArrayList<LanguageModelNew> = arrayListOf()

    fun handlerSelectedItem(item: LanguageModelNew) {
        AppPreferences.languageForSpeech = item.id
        TextToSpeechManager.setLanguageTTS()
        ChatAnalytics.chooseLanguage(item.id)
        // The same list is reposted in its original order; this only prompts the observer to
        // rebind rows so the tick follows the new selection.
        listLanguage.postValue(listMainLanguages)
    }

    fun setup(context: Activity) {
        listMainLanguages = TextToSpeechManager.getListLanguageAvailable(context)
        // Move the currently selected speech language to the top of the list
        listMainLanguages.firstOrNull {
            it.id == AppPreferences.languageForSpeech
        }?.let {
            listMainLanguages.remove(it)
            listMainLanguages.add(0, it)
        }
        listLanguage.postValue(listMainLanguages)
    }
}
