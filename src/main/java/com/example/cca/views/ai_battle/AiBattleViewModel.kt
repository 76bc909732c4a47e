/*
 * Fetches the council bots through NetworkModule.bot and publishes them as LiveData. A null result
 * and an error both post an empty list, so observers see no bots either way. The loading flag goes
 * to the base class's isLoading.
 */
package com.example.cca.views.ai_battle

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.example.cca.common.BaseViewModel
import com.example.cca.model.network_model.BotModel
import com.example.cca.network.modules.NetworkModule

class AiBattleViewModel : BaseViewModel() {
    private val tag = "AiBattleViewModel"
    private var _councilBots = MutableLiveData<ArrayList<BotModel>>()
    val councilBots: LiveData<ArrayList<BotModel>> get() = _councilBots
    /**
     * The returned job is handed to setJob. postValue is used because it works from any thread.
     */
    fun loadCouncilBots() {
        setJob(NetworkModule.bot.getCouncilBots(
            viewModelScope,
            onSuccess = { bots ->
                _councilBots.postValue(bots ?: arrayListOf())
                Log.d(tag, "Loaded ${bots?.size ?: 0} council bots")
            },
            onError = { errorMessage ->
                Log.e(tag, "Error loading council bots: $errorMessage")
                _councilBots.postValue(arrayListOf())
            },
            onLoading = { loading -> isLoading().postValue(loading) }
        ))
    }
}
