/*
 * Derives a point figure from the bot stored as JSON in AppPreferences, scaled by a remote-config
 * multiplier, and exposes it as LiveData.
 */
package com.example.cca.view_ver_2.home.frgaments.search_ai

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.example.cca.common.BaseViewModel
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.CCARemoteConfig
import com.example.cca.model.network_model.BotModel
import com.google.gson.Gson

class SearchAiViewModel : BaseViewModel() {

    private var _pointLeftOfBot = MutableLiveData<Long?>()
    val pointLeftOfBot: LiveData<Long?>
        get() = _pointLeftOfBot

    fun setupViewModel() {
        val defaultBot = AppPreferences.infoSearchAiBot
        if (!defaultBot.isNullOrEmpty()) {
            // The stored bot's point is multiplied by CCARemoteConfig.xPrice; for example, point 5
            // with xPrice 2 posts 10. When nothing is stored, no value is posted and observers
            // keep the previous one.
            val spentPointDefaultBot =
                Gson().fromJson(
                    AppPreferences.infoSearchAiBot,
                    BotModel::class.java
                ).point * CCARemoteConfig.xPrice
            _pointLeftOfBot.postValue(spentPointDefaultBot.toLong())
        }
    }

    var isUsingSTT = false
}
