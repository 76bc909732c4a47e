/*
 * Runs paged bot searches for a keyword and publishes the gathered results through bots.
 * setKeywordForSearch logs the keyword to analytics, saves it as a recent keyword in a coroutine,
 * and starts at page 1. loadMoreBots asks for the next page only while hasMorePage is true.
 * listBots, pageCount and hasMorePage persist between calls and are updated from the search
 * callbacks.
 */
package com.example.cca.views.search

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.example.cca.common.BaseViewModel
import com.example.cca.manager.ChatAnalytics
import com.example.cca.manager.DBManager
import com.example.cca.model.network_model.BotModel
import com.example.cca.network.modules.NetworkModule
import kotlinx.coroutines.launch

class SearchBotViewModel : BaseViewModel() {
    private val _bots: MutableLiveData<ArrayList<BotModel>> = MutableLiveData()
    val bots: LiveData<ArrayList<BotModel>> get() = _bots
    private val _recentKeyWords: MutableLiveData<ArrayList<String>> = MutableLiveData()
    val recentKeyWords: LiveData<ArrayList<String>> get() = _recentKeyWords
    private var listBots = arrayListOf<BotModel>()
    private var keywordForSearch: String = ""

    var hasMorePage: Boolean = false
    private var pageCount: Int = 1
    private var searchGeneration: Int = 0

    fun setup() {
    }

    fun setKeywordForSearch(keyword: String) {
        ChatAnalytics.searchBot(keyword)
        keywordForSearch = keyword
        viewModelScope.launch {
            saveRecentKeyword(keyword)
        }
        searchBot()
    }

    fun searchBot(isLoadingMore: Boolean = false) {
        // No request goes out before a keyword is set, so loadMoreBots also does nothing until
        // then.
        if (keywordForSearch.isEmpty()) return
        // A new search resets to page 1 and clears the gathered results; loading more moves the
        // page forward, for example from 1 to 2.
        if (isLoadingMore) {
            pageCount++
        } else {
            pageCount = 1
            hasMorePage = false
            searchGeneration++
            listBots.clear()
        }
        val requestedPage = pageCount
        val generation = searchGeneration
        setJob(
            NetworkModule.bot.search(
                scope = viewModelScope,
                keyword = keywordForSearch,
                page = pageCount,
                isLoadingMore = isLoadingMore,
                onSuccess = { models ->
                    if (models != null && generation == searchGeneration) {
                        // A full page of 10 results means more may follow
                        hasMorePage = models.size >= 10
                        // Later pages are appended to listBots while page 1 replaces it, and the
                        // same listBots object is posted each time.
                        if (isLoadingMore) listBots.addAll(models)
                        else listBots = models
                        _bots.postValue(listBots)
                    }
                },
                onError = { e ->
                    Log.e("SearchBotViewModel", "Search bot error: $e")
                    if (generation == searchGeneration) {
                        if (!isLoadingMore) _bots.postValue(arrayListOf())
                        else if (pageCount == requestedPage) pageCount = requestedPage - 1
                    }
                }
            )
        )
    }

    /**
     * Stores the keyword among the recent searches and publishes them, newest list each time.
     */
    private fun saveRecentKeyword(keyword: String) {
        DBManager.saveSearchBot(keyword)
        _recentKeyWords.postValue(DBManager.getSearchBot().map { it.keyword }.toCollection(arrayListOf()))
    }

    /**
     * The hasMorePage gate stops any further request after a page returned fewer than 10 results.
     */
    fun loadMoreBots() {
        if (hasMorePage) {
            searchBot(isLoadingMore = true)
        }
    }
}
