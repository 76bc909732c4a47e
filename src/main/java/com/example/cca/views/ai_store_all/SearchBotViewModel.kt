/*
 * Runs paged bot searches through BotService and publishes the accumulated results as LiveData,
 * alongside the recent keywords loaded from DBManager. Call setup first, because it creates the
 * service and loads the keywords. setKeywordForSearch saves the keyword and starts a fresh search
 * at page 1. getMore requests the next page only when the last response reported more. A
 * generation counter drops responses that belong to a search which has since been replaced.
 */
package com.example.cca.views.ai_store_all

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.example.cca.common.BaseViewModel
import com.example.cca.manager.ChatAnalytics
import com.example.cca.manager.DBManager
import com.example.cca.model.database_model.ChatType
import com.example.cca.model.network_model.ApiStatus
import com.example.cca.model.network_model.BotModel
import com.example.cca.network.repository.BotService
import kotlinx.coroutines.launch

class SearchBotViewModel : BaseViewModel() {
    /**
     * Created once in setup; until then the safe call in searchBotModel turns searches into
     * no-ops.
     */
    private var botService: BotService? = null
    private val _bots = MutableLiveData<ArrayList<BotModel>>()
    val bots: LiveData<ArrayList<BotModel>>
        get() = _bots

    private val _recentKeyWords = MutableLiveData<ArrayList<String>>()
    val recentKeyWords: LiveData<ArrayList<String>>
        get() = _recentKeyWords

    private var listBots : ArrayList<BotModel> = arrayListOf()
    private var keywordForSearch: String = ""
    private var pageCount: Int = 1
    /**
     * Incremented for each new keyword and compared with the value captured at launch, so a late
     * response for an older keyword is dropped instead of overwriting newer results.
     */
    @Volatile
    private var searchGeneration: Int = 0
    var hasMorePage: Boolean = false

    fun setup(){
        if (botService == null)
            botService = BotService(this)

        getRecentKeyWords()
    }

    fun setKeywordForSearch(keyword: String) {
        ChatAnalytics.searchBot(keyword)
        keywordForSearch = keyword

        viewModelScope.launch {
            DBManager.saveSearchBot(keyword)
        }

        pageCount = 1
        hasMorePage = false
        searchGeneration++
        searchBotModel()
    }

    private fun getRecentKeyWords() {
        val keys = DBManager.getSearchBot()
        Log.e("getRecentKeyWords", "getRecentKeyWords called ${keys.asJSON()}")
        _recentKeyWords.postValue(keys.map { it.keyword }.toCollection(ArrayList()))
    }

    fun getMore(){
        if (hasMorePage){
            // Cleared before the request so that repeated calls while a page loads cannot fetch
            // the same page twice; a successful response sets it again.
            hasMorePage = false
            pageCount++
            searchBotModel(true)
        }
    }

    private fun searchBotModel(isLoadingMore: Boolean = false) {
        val generation = searchGeneration
        viewModelScope.launch(getDispatcherIO()){
            // With an empty keyword no request is sent and the current results stay as they are.
            if (keywordForSearch.isNotEmpty()) {
                botService?.searchBot(
                    isLoadingMore,
                    keywordForSearch,
                    pageCount,
                    {
                        if (it.status == ApiStatus.SUCCESS && generation == searchGeneration) {
                            Log.e("searchBotModel", "searchBotModel called ")
                            hasMorePage = it.has_more_page
                            it.data?.let { botModels ->
                                // Keep only bots whose type is a known chat type
                                var newChatType = botModels.mapNotNull { botModel ->
                                    ChatType.values().find { it.value == botModel.type }
                                            ?.let { botModel }
                                }.toMutableList()
                                // A new search starts a fresh list, while loading more appends to
                                // it, e.g. 10 kept bots from page 2 after 20 from page 1 give 30.
                                if (!isLoadingMore)
                                    listBots = arrayListOf()

                                listBots.addAll(newChatType)
                                _bots.postValue(listBots)
                            }
                        }
                    },
                ) {
                    showUserSessionExpired.postValue(it)
                }
            }
        }
    }
}
