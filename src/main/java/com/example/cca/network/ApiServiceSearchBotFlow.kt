package com.example.cca.network

import com.example.cca.model.network_model.BaseResource
import com.example.cca.model.network_model.BotModel
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits at most one loading state, then exactly one result for the requested page.
 */
internal suspend fun FlowCollector<BaseResource<ArrayList<BotModel>>>.emitSearchBot(
    service: ApiService,
    isLoadingMore: Boolean,
    keyword: String,
    page: Int
) {
    // Loading state is only shown for a fresh search, not when paging
    if (!isLoadingMore) emit(BaseResource.Loading())

    // A failure here skips the result emit, leaving the error to the caller's handling.
    val response = service.api.searchBot(
        page = page,
        keyword = keyword
    )
    emit(service.handleResult(response))
}
