/*
 * Fetches one page of bots for a topic and emits the outcome to the flow's collector. The
 * service's handleResult wraps the raw result before it is emitted.
 */
package com.example.cca.network

import com.example.cca.model.network_model.BaseResource
import com.example.cca.model.network_model.BotModel
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<BaseResource<ArrayList<BotModel>>>.fetchBotsFromTopic(
    isLoadingMore: Boolean,
    service: ApiService,
    topicId: String,
    page: Int
) {
    // Loading is emitted only on a first load, so when loading more the collector receives just
    // the result.
    if (!isLoadingMore) {
        emit(BaseResource.Loading())
    }
    // All other request parameters keep their declared defaults
    val result = service.api.getBotFromTopic(
        topicId = topicId,
        page = page
    )
    val apiResult: BaseResource<ArrayList<BotModel>> = service.handleResult(result)
    emit(apiResult)
}
