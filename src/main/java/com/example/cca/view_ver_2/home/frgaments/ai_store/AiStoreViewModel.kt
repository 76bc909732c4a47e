/*
 * Loads AI store topics through GeminiService, keeps them in addTopics and publishes that same
 * list through topicsInStore. setup must run first because it creates the service and starts the
 * fetch. getAllRecent then prepends a row of locally stored recent bots, and it does nothing until
 * the fetched list is non-empty. Because addTopics and the published value are one list instance,
 * in-place changes here reach whoever holds the last emitted value.
 */
package com.example.cca.view_ver_2.home.frgaments.ai_store

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.example.cca.common.BaseViewModel
import com.example.cca.manager.DBManager
import com.example.cca.model.network_model.BotModel
import com.example.cca.model.network_model.StoreAiModel
import com.example.cca.network.repository.GeminiService
import kotlinx.coroutines.launch

class AiStoreViewModel : BaseViewModel() {
    private val tag = "AiStoreViewModel"
    private var geminiService: GeminiService? = null
    private val _topicsInStore = MutableLiveData<ArrayList<StoreAiModel>>()
    /**
     * Working copy of the topics. After each fetch it is the same object that was posted to
     * _topicsInStore.
     */
    private var addTopics = ArrayList<StoreAiModel>()
    val topicsInStore: LiveData<ArrayList<StoreAiModel>> = _topicsInStore
    fun setup() {
        // The service is created only once per view model, but the fetch below repeats on each
        // setup call.
        if (geminiService == null) {
            geminiService = GeminiService(this)
        }
        getAiStore()
    }

    private fun getAiStore() {
        Log.e(tag, "getAiStore: called")
        // Both clears happen before the fetch returns. Clearing the LiveData value mutates the
        // list observers last received without notifying them.
        addTopics.clear()
        _topicsInStore.value?.clear()
        viewModelScope.launch(getDispatcherIO()) {
            geminiService?.getAiStore {
                // Topics with no bots are dropped. postValue delivers the list to observers on the
                // main thread, whichever thread this callback runs on.
                addTopics = ArrayList(it.filter { model -> model.bots.isNotEmpty() })
                _topicsInStore.postValue(addTopics)
            }
        }
    }

    fun getAllRecent() {
        // An empty addTopics means no topics with bots have loaded yet, so no recent row is built.
        if (addTopics.isNotEmpty()) {
            setReloading(true)
            // A previous row with id "recent" is removed so that recent rows do not stack up
            // across resumes.
            if (addTopics[0].id == "recent") {
                addTopics.removeAt(0)
            }
            // Null fields from the database rows become empty strings, so each BotModel gets
            // non-null text.
            val result = DBManager.getLimitBotStoreRecent().map { bot ->
                BotModel(
                    botId = bot.botId ?: "",
                    botName = bot.name ?: "",
                    avatar = bot.avatar ?: "",
                    botDescription = bot.shortDescription ?: "",
                    follow = bot.followers,
                    point = bot.point,
                    type = bot.type ?: "",
                    mimeType = bot.mimeType ?: "",
                    isPro = bot.isVip,
                    service = bot.service ?: "",
                    model = bot.model ?: ""
                )
            }
            val listCreated = getActiveTopics(result)
            // When there are no recent bots, any old recent row stays removed but nothing is
            // posted.
            if (listCreated.bots.isNotEmpty()) {
                if (addTopics[0].id == "recent") {
                    addTopics.removeAt(0)
                }
                addTopics.add(0, listCreated)
                Log.e(tag, "getAllRecent: calleddd")
                _topicsInStore.postValue(addTopics)
            }
        }
    }

    /**
     * Example: 5 bots give the rows [[1,2],[3,4],[5]], because partial windows are kept. Two or
     * fewer bots, including none, give a single row holding all of them.
     */
    private fun getActiveTopics(items: List<BotModel>): StoreAiModel {
        val bots = ArrayList(items)
        val botsByRow =
            if (items.size > 2) items.windowed(2, 2, true) else listOf(items)

        val activeTopics = StoreAiModel(
            bots = bots,
            botsInRow = botsByRow
        )
        return activeTopics
    }

}
