/*
 * Turns a failure of the bot-from-topic request into one Error emitted to the bot list flow.
 */
package com.example.cca.network

import com.example.cca.model.network_model.BaseResource
import com.example.cca.model.network_model.BotModel
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<BaseResource<ArrayList<BotModel>>>.onGetBotFromTopicError(e: Throwable) {
    emit(BaseResource.Error())
}
