/*
 * Calls repository.api.searchBot with the keyword and page, returning the raw Retrofit Response
 * unchecked so that searchBotFlow can handle it.
 */
package com.example.cca.network.repository

import com.example.cca.model.network_model.BaseResource
import com.example.cca.model.network_model.BotModel
import retrofit2.Response

internal suspend fun searchBotResponse(
    repository: BotRepository,
    keyword: String,
    page: Int
): Response<BaseResource<ArrayList<BotModel>>> {
    return repository.api.searchBot(
        keyword = keyword,
        page = page
    )
}
