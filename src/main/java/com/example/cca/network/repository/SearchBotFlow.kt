/*
 * Builds a cold flow that searches bots by keyword and page. It may emit Loading, then runs
 * searchBotResponse through the connection optimizer and emits the network handler's result.
 */
package com.example.cca.network.repository

import com.example.cca.model.network_model.BaseResource
import com.example.cca.model.network_model.BotModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal fun searchBotFlow(
    repository: BotRepository,
    isLoadingMore: Boolean,
    keyword: String,
    page: Int
): Flow<BaseResource<ArrayList<BotModel>>> = flow {
    // Only a first load emits Loading, so when loading more the collector sees just the final
    // result.
    if (!isLoadingMore) {
        emit(BaseResource.Loading())
    }

    try {
        val optimizer = repository.connectionOptimizer
        // The key is built from both keyword and page, so each search page gets its own key.
        val requestKey = optimizer.generateRequestKey("search_bot", mapOf(
            "keyword" to keyword,
            "page" to page
        ))

        val response = optimizer.executeWithDeduplication(requestKey) {
            searchBotResponse(repository, keyword, page)
        }

        emit(repository.networkHandler.handleResponse(response))
    } catch (e: Exception) {
        emit(repository.networkHandler.handleException(e))
    }
}
