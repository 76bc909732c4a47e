/*
 * Acts as a flow collector that forwards every emitted ChatModel resource to
 * service.handleChatResponse, together with the request parameters it was built with. Handling
 * runs on service.dispatcher.
 */
package com.example.cca.network.repository

import android.util.Log
import com.example.cca.model.network_model.BaseResource
import com.example.cca.model.network_model.ChatModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

class SendChatMessageCollector<T>(
    private val service: GeminiService,
    private val textInput: String,
    private val serviceName: String,
    private val model: String,
    private val type: String,
    private val botId: String,
    private val files: List<String>,
    private val maskPath: String,
    private val onSuccess: (ChatModel) -> Unit,
    private val onFailure: (String) -> Unit
) : FlowCollector<BaseResource<ChatModel>> {

    /**
     * Every status is forwarded, not only successful ones. Because emit waits for withContext to
     * return, the upstream flow cannot emit again until handling finishes.
     */
    override suspend fun emit(resource: BaseResource<ChatModel>) {
        Log.e(service.tag, "Kết quả chat: ${resource.status}")
        // Chuyển sang thread khác để xử lý
        withContext(service.dispatcher) {
            service.handleChatResponse(
                resource, textInput, serviceName, model, type, botId, files, maskPath, onSuccess, onFailure
            )
        }
    }
}
