/*
 * Searches bots by keyword with paging and exposes both the results and the stored recent keywords
 * as LiveData. setup creates the BotService and loads the recent keywords. setKeywordForSearch
 * records the keyword, resets paging and starts page 1, and getMore appends later pages. Each
 * request is stamped with a search id, so results for an older keyword are dropped if they arrive
 * after a newer search has begun.
 */
package com.example.cca.view_ver_2.ai_store_all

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

  private val _bots = MutableLiveData<ArrayList<BotModel>>()
  val bots: LiveData<ArrayList<BotModel>> = _bots


  private var botService: BotService? = null

  private var listBots = ArrayList<BotModel>()
  private var keywordForSearch = ""
  @Volatile
  private var searchId = 0

  private val _recentKeyWords = MutableLiveData<ArrayList<String>>()
  val recentKeyWords: LiveData<ArrayList<String>> = _recentKeyWords

  private fun getRecentKeyWords(){
    val realmResult = DBManager.getSearchBot()
    Log.e("getRecentKeyWords", "getRecentKeyWords called ${realmResult.asJSON()}",)
    _recentKeyWords.postValue(realmResult.map {
      it.keyword
    }.toCollection(arrayListOf()))
  }

  private fun searchBotModel( isLoadingMore : Boolean) {
    // Captured before launching so a response is applied only if no newer keyword was set in the
    // meantime. For example, a response with requestId 3 is discarded once searchId is 4.
    val requestId = searchId
    viewModelScope.launch(getDispatcherIO()) {
      if(keywordForSearch.length > 0){
        botService?.searchBot(isLoadingMore, keywordForSearch , pageCount) {
          if (it.status == ApiStatus.SUCCESS && requestId == searchId) {
            Log.e("searchBotModel", "searchBotModel called ")
            hasMorePage = it.has_more_page
            if(it.data != null){
              Log.e("searchBotModel", "searchBotModel called ${it.data}")
              // keep only bots whose type is a known chat type
              val filteredList = it.data.filter { bot ->
                ChatType.entries.any {chatType ->
                  chatType.value == bot.type
                }
              }
              Log.e("searchBotModel", "searchBotModel called ${filteredList.size}")
              // A first-page result replaces the list, while a load-more result is appended to it.
              if(!isLoadingMore){
                listBots = arrayListOf()
              }
              listBots.addAll(filteredList)

              _bots.postValue(listBots)
            }

          }
        }
      }
    }
  }

  fun setup() {
    if (botService == null) {
      botService = BotService(this)
    }
    getRecentKeyWords()
  }



  var hasMorePage = false
  private var pageCount = 1
  fun getMore() {
    if(hasMorePage) {
      // Blocks repeat calls until a successful response sets it again.
      hasMorePage = false
      pageCount++
      searchBotModel(true)
    }
  }

  fun setKeywordForSearch(keyword: String) {
    ChatAnalytics.searchBot(keyword)
    this.keywordForSearch = keyword
    pageCount = 1
    hasMorePage = false
    searchId++
    viewModelScope.launch {
      DBManager.saveSearchBot(keyword)
    }
    searchBotModel(false)
  }
}
