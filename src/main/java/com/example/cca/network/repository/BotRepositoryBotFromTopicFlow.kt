/*
 * Emits one page of bots for a topic to a flow collector: Loading first unless paging further,
 * then the resource from networkHandler.handleResponse, or handleException's resource if anything
 * throws.
 */
package com.example.cca.network.repository

import com.example.cca.model.network_model.BaseResource
import com.example.cca.model.network_model.BotModel
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun BotRepository.emitBotFromTopic(
    topicId: String,
    page: Int,
    isLoadingMore: Boolean,
    collector: FlowCollector<BaseResource<ArrayList<BotModel>?>>,
) {
    // Only a fresh load emits Loading, so when isLoadingMore is true the collector's first value
    // is the result or error itself.
    if (!isLoadingMore) {
        collector.emit(BaseResource.Loading())
    }
    try {
        // Identical in-flight requests share one call through this key
        val key = connectionOptimizer.generateRequestKey(
            "bot_from_topic",
            mapOf("topicId" to topicId, "page" to page)
        )
        val response = connectionOptimizer.executeWithDeduplication(key) {
            getBotFromTopicResponse(topicId, page)
        }
        val resource = networkHandler.handleResponse(response)
        collector.emit(resource)
    } catch (e: Exception) {
        collector.emit(networkHandler.handleException(e))
    }
}
