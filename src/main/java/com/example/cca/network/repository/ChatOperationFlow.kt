/*
 * Runs one ChatOperation against ChatRepository and forwards every value to the given collector. A
 * Loading resource is always emitted first. The operation is then matched by its type, and the
 * values of the matching repository flow are passed through as they arrive. Any Exception raised
 * while starting or collecting that flow is converted by NetworkHandler into a resource and
 * emitted. The collector therefore sees Loading, then results, then possibly one error.
 */
package com.example.cca.network.repository

import com.example.cca.model.network_model.BaseResource
import com.example.cca.network.api.NetworkHandler
import com.example.cca.network.operations.ChatOperation
import kotlinx.coroutines.flow.FlowCollector

/**
 * 聊天操作处理流
 * 
 * 封装统一聊天操作的处理逻辑
 */
internal class ChatOperationFlow(
    private val operation: ChatOperation,
    private val repository: ChatRepository,
    private val networkHandler: NetworkHandler
) {
    suspend fun invoke(collector: FlowCollector<BaseResource<*>>) {
        // 发送加载状态
        collector.emit(BaseResource.Loading<Any>())
        
        try {
            when (operation) {
                is ChatOperation.SendMessage -> {
                    // The local names do not match their use: baseUrl carries botId and
                    // apiBasePath carries chatId. Both pass through string templates, so a null id
                    // would become the text "null".
                    val baseUrl = "${operation.botId}"
                    val apiBasePath = "${operation.chatId}"
                    repository.chatCompletions(
                        message = operation.message,
                        files = operation.files?.let { files -> if (files.isEmpty()) emptyList() else files },
                        maskPath = operation.maskPath,
                        type = operation.type,
                        toolType = operation.toolType.value,
                        chatId = apiBasePath,
                        botID = baseUrl,
                        isStream = operation.isStream,
                        service = operation.service,
                        model = operation.model,
                        preset = operation.preset,
                        tattooStyle = operation.tattooStyle,
                        tattooPalette = operation.tattooPalette,
                        tattooPosition = operation.tattooPosition,
                        logoColor = operation.logoColor
                    ).collect { collector.emit(it) }
                }
                
                is ChatOperation.GetConversations -> {
                    repository.getConversations().collect { collector.emit(it) }
                }
                
                is ChatOperation.GetConversationDetail -> {
                    repository.getConversationDetail(operation.chatId)
                        .collect { collector.emit(it) }
                }
                
                is ChatOperation.UpdateConversation -> {
                    repository.updateConversation(operation.title, operation.chatId)
                        .collect { collector.emit(it) }
                }
            }
        } catch (e: Exception) {
            // Exceptions from any branch end in a single error resource after whatever was already
            // emitted. This includes exceptions thrown while re-emitting to the collector.
            collector.emit(networkHandler.handleException<Any>(e))
        }
    }
}
