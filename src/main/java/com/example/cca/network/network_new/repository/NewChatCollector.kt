/*
 * Handles the create-chat response for GeminiService.createNewChat. Success stores the returned
 * chat id in AppPreferences and reports true, so later createNewChat calls skip the API while an
 * id is stored. Errors go through the token check, then either repeat createNewChat or report
 * false.
 */
package com.example.cca.network.network_new.repository

import android.util.Log
import com.example.cca.manager.AppPreferences
import com.example.cca.model.network_model.ApiStatus
import com.example.cca.model.network_model.BaseResource
import com.example.cca.model.network_model.NewChatModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

/**
 * New chat collector
 */
internal class NewChatCollector(
    private val owner: GeminiService,
    private val callback: (Boolean) -> Unit,
    private val service: String,
    private val model: String,
    private val type: String,
    private val botId: String?
) : FlowCollector<BaseResource<NewChatModel>> {
    override suspend fun emit(value: BaseResource<NewChatModel>) {
        Log.e(owner.tag, "createNewChat get response ${value.status}")
        withContext(owner.dispatcher) {
            when (value.status) {
                ApiStatus.SUCCESS -> {
                    // If data is null, null is stored and true is still reported. The next
                    // createNewChat then calls the API again.
                    AppPreferences.newChatWithBot = value.data?.chatId
                    callback(true)
                }

                ApiStatus.ERROR -> {
                    owner.repository.tokenExpired(value.error) { status, _ ->
                        if (status) {
                            // The repeat first rechecks the stored chat id and reuses the same
                            // callback.
                            return@tokenExpired owner.createNewChat(service, model, type, botId, callback)
                        }
                        // False makes chatCompletions report failure with an empty string.
                        return@tokenExpired callback(false)
                    }
                }

                else -> {
                    // Loading or null
                }
            }
        }
    }
}
