/*
 * Emits one page of image bots to a flow collector: optional Loading, then the handled response,
 * or the handled exception's resource.
 */
package com.example.cca.network.repository

import com.example.cca.model.network_model.BaseResource
import com.example.cca.model.network_model.BotModel
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun BotRepository.emitImageBots(
    page: Int,
    isLoadingMore: Boolean,
    collector: FlowCollector<BaseResource<ArrayList<BotModel>?>>,
) {
    if (!isLoadingMore) {
        collector.emit(BaseResource.Loading())
    }
    // Key generation, the call and handleResponse all run inside try, so a throw from any of them
    // is emitted as an error resource instead of escaping.
    try {
        // Identical in-flight requests share one call through this key
        val key = connectionOptimizer.generateRequestKey(
            "image_bots",
            mapOf("page" to page)
        )
        val response = connectionOptimizer.executeWithDeduplication(key) {
            imageBotsResponse(page)
        }
        val resource = networkHandler.handleResponse(response)
        collector.emit(resource)
    } catch (e: Exception) {
        collector.emit(networkHandler.handleException(e))
    }
}
