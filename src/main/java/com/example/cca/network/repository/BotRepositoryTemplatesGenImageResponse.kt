/*
 * Requests gen-image templates with no paging argument, returning the raw Retrofit Response; the
 * load-more variant takes a path instead.
 */
package com.example.cca.network.repository

import com.example.cca.model.network_model.BaseResource
import com.example.cca.model.network_model.GenImageTemplate
import retrofit2.Response

internal suspend fun BotRepository.templatesGenImageResponse(): Response<BaseResource<ArrayList<GenImageTemplate>>> {
    return api.getTemplatesGenImage()
}
