/*
 * Returns the raw Retrofit Response for one page of image bots, which emitImageBots maps through
 * networkHandler.
 */
package com.example.cca.network.repository

import com.example.cca.model.network_model.BaseResource
import com.example.cca.model.network_model.BotModel
import retrofit2.Response

internal suspend fun BotRepository.imageBotsResponse(
    page: Int,
): Response<BaseResource<ArrayList<BotModel>>> {
    return api.getImageBots(page = page)
}
