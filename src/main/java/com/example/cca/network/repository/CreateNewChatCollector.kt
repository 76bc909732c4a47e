/*
 * Handles each response to a new-chat request. On success it stores the returned chat id in
 * AppPreferences and reports success with an empty message. On error it asks the repository
 * whether the token expired: if so, it calls createNewChat again with the same arguments and
 * callback, and otherwise it passes the message to the callback. Other statuses do nothing.
 */
package com.example.cca.network.repository

import android.util.Log
import com.example.cca.manager.AppPreferences
import com.example.cca.model.network_model.ApiStatus
import com.example.cca.model.network_model.BaseResource
import com.example.cca.model.network_model.NewChatModel
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

internal class CreateNewChatCollector(
    private val geminiService: GeminiService,
    private val callback: (Boolean, String?) -> Unit,
    private val serviceName: String,
    private val model: String,
    private val type: String,
    private val botId: String,
) : FlowCollector<BaseResource<NewChatModel>> {
    override suspend fun emit(resource: BaseResource<NewChatModel>) {
        Log.e(geminiService.tag, "createNewChat get response ${resource.status}")
        // Both outcomes, including the retry, run on geminiService's dispatcher rather than on the
        // collector's own context.
        withContext(geminiService.dispatcher) {
            if (resource.status == ApiStatus.SUCCESS) {
                // A null data or chatId stores null here, and success is still reported.
                AppPreferences.newChatWithBot = resource.data?.chatId
                callback.invoke(true, "")
            } else if (resource.status == ApiStatus.ERROR) {
                // Refresh the token and retry the request when it has expired
                geminiService.repository.tokenExpired(resource.error) { isExpired, message ->
                    if (isExpired) {
                        geminiService.createNewChat(
                            serviceName,
                            model,
                            type,
                            botId,
                            callback
                        )
                    } else {
                        callback.invoke(false, message)
                    }

                }
            }
        }
    }

}
