/*
 * Logs a failed chat completion, then emits one Error so the collector learns the request ended.
 */
package com.example.cca.network

import android.util.Log
import com.example.cca.model.network_model.BaseResource
import com.example.cca.model.network_model.ChatModel
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<BaseResource<ChatModel>>.onChatCompletionsError(e: Throwable) {
    // A null localized message is printed as the text null.
    Log.e("NWRepository", "Chat completion failed: ${e.localizedMessage}")
    emit(BaseResource.Error())
}
