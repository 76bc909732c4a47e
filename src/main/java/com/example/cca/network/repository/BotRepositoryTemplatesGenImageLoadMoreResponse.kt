/*
 * Requests more gen-image templates by passing path as the call's url argument and returns the
 * unprocessed Retrofit Response.
 */
package com.example.cca.network.repository

import com.example.cca.model.network_model.BaseResource
import com.example.cca.model.network_model.GenImageTemplate
import retrofit2.Response

internal suspend fun BotRepository.templatesGenImageLoadMoreResponse(
    path: String,
): Response<BaseResource<ArrayList<GenImageTemplate>>> {
    return api.getTemplatesGenImageLoadMore(url = path)
}
