package com.example.cca.network.network_new.repository

import com.example.cca.manager.AppPreferences
import com.example.cca.model.database_model.ChatType
import com.example.cca.model.network_model.ApiStatus
import com.example.cca.model.network_model.BaseResource
import com.example.cca.model.network_model.BotModel
import com.example.cca.model.network_model.ServiceModel
import com.google.gson.Gson
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

// Collector for default services
internal class DefaultServicesCollector(
    private val userService: UserService,
    private val completion: (Boolean) -> Unit
) : FlowCollector<BaseResource<ServiceModel?>> {

    /**
     * LOADING returns without side effects; SUCCESS and ERROR each end with exactly one completion
     * call, possibly through a retry.
     */
    override suspend fun emit(value: BaseResource<ServiceModel?>) {
        when (value.status) {
            ApiStatus.LOADING -> {
                return
            }

            ApiStatus.SUCCESS -> {
                value.data?.let { serviceResponse ->
                    // update search AI bot
                    AppPreferences.infoSearchAiBot = Gson().toJson(serviceResponse.searchAiBot)

                    // update feature tool
                    val featuredBots = serviceResponse.featuredBots
                    val listFeatureTools = mutableListOf<BotModel>()
                    // Entries are read once here so each featured bot is checked against the full
                    // set of chat types.
                    val listChatTypes = ChatType.entries

                    for (value in featuredBots) {
                        // keep only bots whose type is a known chat type
                        if (listChatTypes.any { it.value == value.type }) {
                            listFeatureTools.add(value)
                        }
                    }

                    AppPreferences.listFeatureToolsData = Gson().toJson(listFeatureTools)

                    // Stays true when the saved default service is not among the official bots,
                    // so a stale id falls back to the first official bot.
                    var turnDefault = serviceResponse.officialBots.isNotEmpty()
                    serviceResponse.officialBots.find {
                        it.id == AppPreferences.currentDefaultService
                    }?.apply {
                        // A VIP default is only allowed for purchasers; otherwise the default is
                        // forced back to the first official bot.
                        if (!AppPreferences.isPurchased && this.isVip) { // Default service is vip
                            turnDefault = true
                        } else {
                            turnDefault = false
                        }
                    }

                    if (turnDefault || AppPreferences.currentDefaultService.isEmpty()) { // Fall back to the first official bot
                        // first() throws if officialBots is empty, so this path assumes the server
                        // always sends at least one official bot.
                        AppPreferences.currentDefaultService = serviceResponse.officialBots.first().id
                    }

                    // update default service list
                    AppPreferences.listDefaultService = Gson().toJson(serviceResponse.officialBots)
                }

                // Completion runs on the service dispatcher even when data is null, so success is
                // reported without stored changes.
                withContext(userService.dispatcher) { completion(true) }
            }

            ApiStatus.ERROR -> {
                // Check token is expired or not
                userService.repository.tokenExpired(value.error) { isExpired, _ ->
                    if (isExpired) {
                        // Retries the whole fetch with the same completion after the token is
                        // handled.
                        userService.getDefaultServices(completion)
                    } else {
                        completion(false)
                    }
                }
            }
        }
    }
}
