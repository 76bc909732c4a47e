/*
 * Forwards the bot-info result to the caller. Success passes the data on the owner's dispatcher,
 * error passes null, and loading emissions are ignored.
 */
package com.example.cca.network.network_new.repository

import com.example.cca.model.network_model.ApiStatus
import com.example.cca.model.network_model.BaseResource
import com.example.cca.model.network_model.BotModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

/**
 * Bot info collector
 */
internal class BotInfoCollector(
    private val owner: GeminiService,
    private val completion: (BotModel?) -> Unit
) : FlowCollector<BaseResource<BotModel>> {
    override suspend fun emit(value: BaseResource<BotModel>) {
        if (value.status == ApiStatus.SUCCESS) {
            withContext(owner.dispatcher) {
                completion.invoke(value.data)
            }
        } else if (value.status == ApiStatus.ERROR) {
            // Null is delivered in the collector's own context, without a dispatcher switch or
            // token check.
            completion.invoke(null)
        }
    }
}
