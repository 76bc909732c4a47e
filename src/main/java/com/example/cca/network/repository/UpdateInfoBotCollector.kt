/*
 * Turns BaseResource<BotModel?> emissions into completion calls: SUCCESS passes the data on
 * geminiService.dispatcher, and ERROR passes null.
 */
package com.example.cca.network.repository

import com.example.cca.model.network_model.ApiStatus
import com.example.cca.model.network_model.BaseResource
import com.example.cca.model.network_model.BotModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

class UpdateInfoBotCollector(private val geminiService: GeminiService, private val completion: (BotModel?) -> Unit) : FlowCollector<BaseResource<BotModel?>> {
    override suspend fun emit(value: BaseResource<BotModel?>) {
        if (value.status == ApiStatus.SUCCESS) {
            withContext(geminiService.dispatcher) { completion(value.data) }
        } else if (value.status == ApiStatus.ERROR) {
            completion.invoke(null)
        }
    }

}
