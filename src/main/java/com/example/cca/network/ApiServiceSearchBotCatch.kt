/*
 * Catch handler for searchBot: drops the exception, emits one bare Error, and the flow then
 * completes.
 */
package com.example.cca.network

import com.example.cca.model.network_model.BaseResource
import com.example.cca.model.network_model.BotModel
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<BaseResource<ArrayList<BotModel>>>.emitSearchBotError(e: Throwable) {
    emit(BaseResource.Error())
}
