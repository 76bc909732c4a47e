/*
 * Fetches one page of bots for a topic and returns the raw Retrofit response, without Loading
 * states or error handling.
 */
package com.example.cca.network.repository

import com.example.cca.model.network_model.BaseResource
import com.example.cca.model.network_model.BotModel

import java.util.ArrayList

import retrofit2.Response

internal suspend fun BotRepository.getBotFromTopicResponse(
    topicId: String,
    page: Int
): Response<BaseResource<ArrayList<BotModel>>> {
    // Callers must check success and handle exceptions themselves, since nothing here wraps the
    // call.
    return api.getBotFromTopic(topicId = topicId, page = page)
}
