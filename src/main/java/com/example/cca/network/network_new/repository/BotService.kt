/*
 * Connects a view model to ApiService for two bot-list queries: a keyword search and a list by
 * topic. Each call launches a coroutine in the view model's scope, hands it to setJob, and
 * collects the resource flow. Every emission updates the view model's loading flag. Success
 * emissions reach the caller on the main dispatcher. Errors go to tokenExpired, which either
 * reruns the same call or ends in an empty error.
 */
package com.example.cca.network.network_new.repository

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
     * Success callbacks are switched to this dispatcher so the caller receives results on the main
     * thread.
     */
    private val dispatcher: CoroutineDispatcher = Dispatchers.Main
    private val repository = ApiService()

    fun searchBot(isLoadingMore: Boolean,keyword: String, page: Int = 1, completion: (BaseResource<ArrayList<BotModel>>) -> Unit) {
        mViewModel.setJob(mViewModel.viewModelScope.launch {
            repository.searchBot(isLoadingMore,keyword,page).collect{
                // The flag is true only for LOADING, so a SUCCESS or ERROR emission clears it.
                mViewModel.isLoading().postValue(it.status == ApiStatus.LOADING)
                if (it.status == ApiStatus.SUCCESS) {
                    withContext(dispatcher){
                        completion(it)
                    }
                }else if (it.status == ApiStatus.ERROR) {
                    // Retry once the token is refreshed, otherwise report an error
                    repository.tokenExpired(it.error) {isSuccess, _ ->
                        if (isSuccess){
                            // Calls the public method again with the same arguments, which
                            // launches and registers a fresh job and restarts loading.
                            searchBot(isLoadingMore,keyword,page, completion)
                        }else{
                            // Unlike the success path, this is called without withContext, so it
                            // runs on the thread that tokenExpired calls back on.
                            completion(BaseResource.Error())
                        }
                    }
                }
            }
        })
    }

    /**
     * Follows the same flow as searchBot, but the query is keyed by topicId.
     */
    fun getBotFromTopic(isLoadingMore: Boolean, topicId: String, page: Int = 1, completion: (BaseResource<ArrayList<BotModel>>) -> Unit) {
        mViewModel.setJob(mViewModel.viewModelScope.launch {
            repository.getBotFromTopic(isLoadingMore, topicId, page).collect{
                mViewModel.isLoading().postValue(it.status == ApiStatus.LOADING)
                if (it.status == ApiStatus.SUCCESS) {
                    withContext(dispatcher){
                        completion(it)
                    }
                }else if (it.status == ApiStatus.ERROR) {
                    // Retry once the token is refreshed, otherwise report an error
                    repository.tokenExpired(it.error) {isSuccess, _ ->
                        if (isSuccess){
                            getBotFromTopic(isLoadingMore, topicId, page, completion)
                        }else{
                            completion(BaseResource.Error())
                        }
                    }
                }
            }
        })
    }
}
