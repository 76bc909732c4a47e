/*
 * Runs three bot-listing requests from ApiService for a view model and reports their results
 * through callbacks. Each public method launches a coroutine in the view model's scope, gives the
 * launched job to setJob, and collects that request's flow of BaseResource values. Every value
 * updates the view model's loading flag. A SUCCESS value goes to completion on the main
 * dispatcher. An ERROR value goes to tokenExpired, whose answer either restarts the same method
 * with the same arguments or passes its message to failed.
 */
package com.example.cca.network.repository

import android.util.Log
import androidx.lifecycle.viewModelScope
import com.example.cca.common.BaseViewModel
import com.example.cca.model.network_model.ApiStatus
import com.example.cca.model.network_model.BaseResource
import com.example.cca.model.network_model.BotModel
import com.example.cca.network.ApiService
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BotService(private val mViewModel: BaseViewModel) {
  private val tag = "BotService"

  /**
   * Completion callbacks are switched to this dispatcher, so code inside them runs on the main
   * thread whichever thread the flow emits on.
   */
  private val dispatcher: CoroutineDispatcher = Dispatchers.Main
  private val repository: ApiService = ApiService()

  fun searchBot(
    isLoadingMore: Boolean,
    keyword: String,
    page: Int = 1,
    completion: (BaseResource<ArrayList<BotModel>>) -> Unit?, failed: ((String) -> Unit?)
  ) {
    mViewModel.setJob(
      mViewModel.viewModelScope.launch {
        repository.searchBot(isLoadingMore, keyword, page).collect {
          Log.e("searchBot", "searchBot called ${it.status}")
          // postValue may be called from any thread. The flag is true for a LOADING value and
          // false for any other status, so SUCCESS or ERROR clears it.
          mViewModel.isLoading().postValue(it.status == ApiStatus.LOADING)
          if (it.status == ApiStatus.SUCCESS) {
            withContext(dispatcher) { completion(it) }
          }
          if (it.status == ApiStatus.ERROR) {
            // Repeat the request when the error handling asks for it, otherwise report the message
            repository.tokenExpired(it.error) { needReTry, mes ->
              if (needReTry) {
                // Retrying calls this method again, which launches a new coroutine and passes it
                // to setJob. The keyword, page and callbacks are unchanged, so the retried results
                // reach the same completion.
                this@BotService.searchBot(
                  isLoadingMore, keyword, page, completion, failed
                )
              } else {
                failed(mes)
              }
            }
          }
        }
      }
    )
  }

  fun getBotFromTopic(
    isLoadingMore: Boolean,
    topicId: String,
    page: Int = 1,
    completion: (BaseResource<ArrayList<BotModel>>) -> Unit?, failed: ((String) -> Unit?)
  ) {
    mViewModel.setJob(
      mViewModel.viewModelScope.launch {
        repository.getBotFromTopic(isLoadingMore, topicId, page).collect {
          mViewModel.isLoading().postValue(it.status == ApiStatus.LOADING)
          if (it.status == ApiStatus.SUCCESS) {
            withContext(dispatcher) { completion(it) }
          }
          if (it.status == ApiStatus.ERROR) {
            // Repeat the request when the error handling asks for it, otherwise report the message
            repository.tokenExpired(it.error) { needReTry, mes ->
              if (needReTry) {
                this@BotService.getBotFromTopic(
                  isLoadingMore, topicId, page, completion, failed
                )
              } else {
                failed(mes)
              }
            }
          }
        }
      }
    )
  }

  /**
   * Unlike the other two methods, this one takes no search or topic argument; only the page and
   * loading-more flag go to the request.
   */
  fun getImageBots(
    isLoadingMore: Boolean, page: Int = 1,
    completion: (BaseResource<ArrayList<BotModel>>) -> Unit?, failed: ((String) -> Unit?)
  ) {
    mViewModel.setJob(
      mViewModel.viewModelScope.launch {
        repository.getImageBots(isLoadingMore, page).collect {
          mViewModel.isLoading().postValue(it.status == ApiStatus.LOADING)
          if (it.status == ApiStatus.SUCCESS) {
            withContext(dispatcher) { completion(it) }
          }
          if (it.status == ApiStatus.ERROR) {
            // Repeat the request when the error handling asks for it, otherwise report the message
            repository.tokenExpired(it.error) { needReTry, mess ->
              if (needReTry) {
                this@BotService.getImageBots(isLoadingMore, page, completion, failed)
              } else {
                failed(mess)
              }
            }
          }
        }
      }
    )
  }

}
