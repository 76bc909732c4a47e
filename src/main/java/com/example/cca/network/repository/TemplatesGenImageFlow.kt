/*
 * Loads image-generation templates as a cold flow. It may emit Loading, then emits the network
 * handler's result for either the first page or a next-page URL.
 */
package com.example.cca.network.repository

import com.example.cca.model.network_model.BaseResource
import com.example.cca.model.network_model.GenImageTemplate
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal fun templatesGenImageFlow(
    repository: BotRepository,
    isLoadingMore: Boolean,
    nextPageUrl: String?
): Flow<BaseResource<ArrayList<GenImageTemplate>>> = flow {
    if (!isLoadingMore) {
        emit(BaseResource.Loading())
    }

    try {
        val optimizer = repository.connectionOptimizer

        // A null or empty nextPageUrl means a first load. Otherwise only the URL's path is
        // fetched, and that path also forms the request key.
        val response = if (!nextPageUrl.isNullOrEmpty()) {
            val path = repository.extractPathFromUrl(nextPageUrl)
            optimizer.executeWithDeduplication(
                optimizer.generateRequestKey("templates_gen_image", mapOf("url" to path))
            ) {
                repository.templatesGenImageLoadMoreResponse(path)
            }
        } else {
            // The first page is keyed as page 1, so repeated first loads share one key.
            optimizer.executeWithDeduplication(
                optimizer.generateRequestKey("templates_gen_image", mapOf("page" to 1))
            ) {
                repository.templatesGenImageResponse()
            }
        }

        emit(repository.networkHandler.handleResponse(response))
    } catch (e: Exception) {
        emit(repository.networkHandler.handleException(e))
    }
}
