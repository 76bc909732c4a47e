/*
 * On each collection, fetches the given page of image bots and emits handleResult's wrapping of
 * the response.
 */
package com.example.cca.network

import com.example.cca.model.network_model.BaseResource
import com.example.cca.model.network_model.BotModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal fun ApiService.getImageBotsFlow(isLoadingMore: Boolean, page: Int): Flow<BaseResource<ArrayList<BotModel>>> = flow {
    // Loading comes first only when isLoadingMore is false.
    if (!isLoadingMore) emit(BaseResource.Loading())
    emit(handleResult(api.getImageBots(page = page)))
}
