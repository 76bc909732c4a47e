/*
 * Loads the bot list for one store topic and exposes it, along with the topic title, as LiveData.
 * setup must be called first. It resets paging and the accumulated list, then parses the topic
 * JSON. It then fills the list from the database for the "recent" topic, from paged BotService
 * calls for other topics, or from the default-service JSON in AppPreferences when no topic is
 * parsed. getMore appends later pages to the same list.
 */
package com.example.cca.view_ver_2.ai_store_all

import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.example.cca.R
import com.example.cca.common.BaseViewModel
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.DBManager
import com.example.cca.model.database_model.ChatType
import com.example.cca.model.network_model.ApiStatus
import com.example.cca.model.network_model.BotModel
import com.example.cca.model.network_model.StoreAiModel
import com.example.cca.network.repository.BotService
import com.example.cca.thirdparty.getString
import com.google.gson.Gson

import kotlinx.coroutines.launch

class AiStoreAllViewModel : BaseViewModel() {

  private val _modelByTopics = MutableLiveData<ArrayList<BotModel>>(ArrayList())
  val modelByTopics: LiveData<ArrayList<BotModel>> = _modelByTopics

  private val _titleTopic = MutableLiveData<String?>()
  val titleTopic: LiveData<String?> = _titleTopic

  private var botService: BotService? = null




  /**
   * Collects every bot loaded across pages. Each post hands observers this same list instance, and
   * setup swaps in a new empty list.
   */
  private var listBots = ArrayList<BotModel>()

  private fun getBotFromDB() {

    listBots.addAll(DBManager.getAllBotStore().map {
      BotModel(
        it.botId,
        it.name,
        it.avatar,
        it.shortDescription,
        it.followers,
        it.point,
        it.type,
        it.mimeType,
        it.isVip,
        service = it.service,
        model = it.model
      )
    })

    _modelByTopics.postValue(listBots)
  }

  var currentTopic: StoreAiModel? = null

  /**
   * Requests one page for currentTopic on the IO dispatcher. Only a successful response updates
   * hasMorePage and appends results, so after a failure getMore stops loading until setup runs
   * again.
   */
  private fun getModelByTopic(isLoadingMore : Boolean , page: Int = 1) {
    viewModelScope.launch(dispatcherIO) {
      if(currentTopic == null){
        return@launch
      }
      botService?.getBotFromTopic(isLoadingMore , currentTopic?.id!!, page, {
        if (it.status == ApiStatus.SUCCESS) {
          hasMorePage = it.has_more_page
          if(it.data != null){
            // keep only bots whose type is a known chat type
            val filteredList = it.data.filter { bot ->
              ChatType.entries.any {chatType ->
                chatType.value == bot.type
              }
            }
            listBots.addAll(filteredList)

            _modelByTopics.postValue(listBots)
          }

        }
      }) {}
    }
  }

  fun setup(topicJson: String) {

    isLoading().postValue(false)

    if (botService == null) {
      botService = BotService(this)
    }

    listBots = arrayListOf()
    pageCount = 1
    hasMorePage = false
    currentTopic = Gson().fromJson(topicJson , StoreAiModel::class.java)
    // Falls back to the models string resource when the topic or its name is null.
    _titleTopic.postValue(currentTopic?.name ?: getString(R.string.models))


    Log.e("AiStoreAllAdapter", "current topic ${currentTopic?.id}")
    if(currentTopic != null){
      if(currentTopic?.id == "recent"){
        getBotFromDB()
      }else{
        getModelByTopic(false)
      }
    }else{
      if (AppPreferences.listDefaultService != null && AppPreferences.listDefaultService!!.isNotEmpty()) {

        listBots.addAll(
          Gson().fromJson(
            AppPreferences.listDefaultService,
            Array<BotModel>::class.java
          )
        )
        _modelByTopics.postValue(listBots)
      }
    }
  }

  var hasMorePage = false
  private var pageCount = 1
  fun getMore() {
    if(hasMorePage) {
      // Cleared before the request so repeated calls cannot fetch the same page twice, and a
      // successful response sets it again. For example, starting from page 1, two calls before any
      // response request only page 2.
      hasMorePage = false
      pageCount++
      getModelByTopic(true , pageCount)
    }
  }
}
