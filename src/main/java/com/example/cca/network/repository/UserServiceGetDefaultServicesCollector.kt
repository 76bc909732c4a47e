/*
 * Handles the default-services response by saving each part into AppPreferences as a Gson JSON
 * string and then signalling completion. It saves the search bot info, the featured bots filtered
 * to known chat types, a default image bot picked from those, the store banner bots and the
 * official bots. The first official bot's id becomes the current default service.
 */
package com.example.cca.network.repository

import android.util.Log
import com.example.cca.manager.AppPreferences
import com.example.cca.model.database_model.ChatType
import com.example.cca.model.network_model.ApiStatus
import com.example.cca.model.network_model.BaseResource
import com.example.cca.model.network_model.ServiceModel
import com.google.gson.Gson
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

internal class UserServiceGetDefaultServicesCollector(
    private val service: UserService,
    private val completion: (Boolean) -> Unit
) : FlowCollector<BaseResource<ServiceModel>> {

    override suspend fun emit(resource: BaseResource<ServiceModel>) {
        when (resource.status) {
            // Loading emits are ignored, so completion only fires for a success or an error.
            ApiStatus.LOADING -> {
            }

            ApiStatus.SUCCESS -> {
                resource.data?.let { res ->
                    var data = Gson().toJson(res.searchAiBot)
                    AppPreferences.infoSearchAiBot = data

                    // Keep only bots whose type is a known chat type
                    val listFeatureTools = res.featuredBots.filter { bot ->
                        ChatType.entries.any { chatType -> chatType.value == bot.type }
                    }
                    data = Gson().toJson(listFeatureTools)
                    AppPreferences.listFeatureToolsData = data
                    // The featured bot with this fixed id, else the first kept one; Gson stores "null"
                    // when no featured bot is kept.
                    AppPreferences.genImageBotDefault = Gson().toJson(listFeatureTools.firstOrNull { it.id == "6809ef250fa9532279082141" } ?: listFeatureTools.firstOrNull())
                    data =  Gson().toJson(res.aiStoreBannerBots)
                    AppPreferences.listAiStoreBanner = data
                    Log.e(service.tag, "json gen image bot default ${AppPreferences.genImageBotDefault}")

                    // officialBots must be non-empty here, since first() throws on an empty list.
                    AppPreferences.currentDefaultService = res.officialBots.first().id
                    data = Gson().toJson(res.officialBots)
                    AppPreferences.listDefaultService = data
                }


                // Completion runs on the service's dispatcher and reports true even when data was
                // null and nothing was stored.
                withContext(service.dispatcher) {
                    completion.invoke(true)
                }
            }

            // The error path calls completion on the collecting context, with no token-expiry
            // retry.
            ApiStatus.ERROR -> {
                completion.invoke(false)
            }
        }
    }
}
