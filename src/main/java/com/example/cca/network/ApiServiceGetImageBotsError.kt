/*
 * Emits one Error resource into a collector of bot lists, the same result whatever throwable is
 * passed.
 */
package com.example.cca.network

import com.example.cca.model.network_model.BaseResource
import com.example.cca.model.network_model.BotModel
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<BaseResource<ArrayList<BotModel>>>.handleImageBotsError(e: Throwable) {
    emit(BaseResource.Error())
}
