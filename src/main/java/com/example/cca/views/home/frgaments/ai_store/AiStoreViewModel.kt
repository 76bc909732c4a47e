/*
 * Loads the AI store catalogue through the network bot service and reshapes it into three sections
 * for the screen. On success, each store keeps only bots whose type matches a known ChatType.
 * Stores left with no bots are dropped, and the rest become topic names and per-topic bot groups.
 * Highlight bots come from a JSON list held in app preferences. The result is published both as a
 * three-item LiveData list and as a Content state on the StateFlow. The chosen topic index is kept
 * in a field so that a reload restores it.
 */
package com.example.cca.views.home.frgaments.ai_store

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.example.cca.common.BaseViewModel
import com.example.cca.manager.AppPreferences
import com.example.cca.model.database_model.ChatType
import com.example.cca.model.network_model.BotModel
import com.example.cca.model.network_model.ItemTopicAiStoreModel
import com.example.cca.model.network_model.StoreAiModel
import com.example.cca.network.modules.NetworkModule
import com.example.cca.views.home.frgaments.ai_store.compose.AiStoreUiState
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class AiStoreViewModel : BaseViewModel() {
    private var _aiStores = MutableLiveData<ArrayList<StoreAiModel>>()
    val aiStores: LiveData<ArrayList<StoreAiModel>> get() = _aiStores

    private val _uiState = MutableStateFlow<AiStoreUiState>(AiStoreUiState.Loading)
    val uiState: StateFlow<AiStoreUiState> = _uiState.asStateFlow()

    private var _selectedTopicIndex: Int = 0
    private val tag = "AiStoreViewModel"

    fun setup() {
        getAiStore()
    }

    fun selectTopic(index: Int) {
        _selectedTopicIndex = index
        // Only Content carries a selection, so in Loading or Error the state stays as it is, but
        // the saved index is applied by the next Content built in handleMapData.
        _uiState.value = (_uiState.value as? AiStoreUiState.Content)?.copy(selectedTopicIndex = index)
            ?: _uiState.value
    }

    private fun getAiStore() {
        _uiState.value = AiStoreUiState.Loading
        Log.e(tag, "getAiStore: called")
        setJob(
            NetworkModule.bot.getAiStore(
                viewModelScope, { success ->
                    Log.e(tag, "getAiStore: success ${success?.size}")
                    // A null list leaves the state at Loading.
                    success?.let { handleMapData(it) }
                }, { error ->
                    Log.e(tag, "getAiStore: error $error")
                    _uiState.value = AiStoreUiState.Error(error)
                }) {
                // Forwards the call's loading flag to the inherited loading LiveData.
                isLoading().postValue(it)
            })
    }

    private fun handleMapData(lists: ArrayList<StoreAiModel>) {
        val data = ArrayList<StoreAiModel>()
        val highlight = StoreAiModel("90909", "Highlight", ArrayList(), 0) // Empty initially
        val topic = StoreAiModel("324343", "List Topic", ArrayList(), 1)
        val listBot = StoreAiModel("3434343456", "list bot", ArrayList(), 2)
        lists.forEach { store ->
            val bots = store.bots
            // Keep only bots whose type is a known chat type
            val filterBots = bots.filter { chatType -> ChatType.entries.any { it.value == chatType.type } } as ArrayList<BotModel>
            // A store whose bots all have unknown types is skipped entirely, so topics and
            // listTopic grow together and index i of each refers to the same store.
            if (filterBots.isNotEmpty()) {
                val item = ItemTopicAiStoreModel(store.id, store.name, filterBots, store.type)
                listBot.listTopic.add(item)
                topic.topics.add(store.name)
            }
        }
        val typeBot = object : TypeToken<ArrayList<BotModel>>() {}.type
        val listDataHighlight =
            Gson().fromJson<ArrayList<BotModel>?>(AppPreferences.listAiStoreBanner, typeBot)
        // A null or empty parsed list leaves the highlight section with no bots.
        if (!listDataHighlight.isNullOrEmpty()) {
            listDataHighlight.let { highlight.bots.addAll(it) }
        }
        // The fixed positions are highlight at 0, topic names at 1 and bot groups at 2.
        data.add(0, highlight)
        data.add(1, topic)
        data.add(2, listBot)
        _aiStores.postValue(data)
        _uiState.value = AiStoreUiState.Content(
            highlightBots = highlight.bots,
            topics = topic.topics,
            selectedTopicIndex = _selectedTopicIndex,
            topicBots = listBot.listTopic
        )
    }
}
