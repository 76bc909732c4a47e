/*
 * Runs one bot-related request from a BotOperation and forwards every state it produces to a
 * shared collector typed as Any. A first pass emits a Loading state, and a second pass picks the
 * repository flow that matches the operation. That flow's responses are re-emitted in order. Any
 * exception is turned into one error value by networkHandler, so the collector always sees Loading
 * before a result or an error.
 */
package com.example.cca.network.repository

import com.example.cca.model.network_model.BaseResource
import com.example.cca.model.network_model.BotModel
import com.example.cca.model.network_model.GenImageTemplate
import com.example.cca.model.network_model.GenerateTemplateResponse
import com.example.cca.model.network_model.StoreAiModel
import com.example.cca.network.operations.BotOperation

import kotlinx.coroutines.flow.FlowCollector

/**
 * The collector is typed as Any because the branches emit resources with different payload types.
 * Callers must cast results based on the operation they sent.
 */
internal suspend fun BotRepository.botOperation(operation: BotOperation, collector: FlowCollector<Any>) {
    // Paged operations only show the loading state for the first page
    when (operation) {
        is BotOperation.Search -> {
            // For example, a Search with page 2 and isLoadingMore true emits no Loading. The list
            // already on screen then stays put while the next page loads.
            if (!operation.isLoadingMore) {
                collector.emit(BaseResource.Loading<Any>())
            }
        }
        is BotOperation.GetFromTopic -> {
            if (!operation.isLoadingMore) {
                collector.emit(BaseResource.Loading<Any>())
            }
        }
        is BotOperation.GetImageBots -> {
            if (!operation.isLoadingMore) {
                collector.emit(BaseResource.Loading<Any>())
            }
        }
        is BotOperation.GetTemplatesGenImage -> {
            if (!operation.isLoadingMore) {
                collector.emit(BaseResource.Loading<Any>())
            }
        }
        else -> collector.emit(BaseResource.Loading<Any>())
    }
    
    // This runs after the Loading pass, so Loading is always emitted before any response from the
    // same call.
    try {
        // GetBotInfo, GetAiStore, GenerateTemplateImage and GetCouncilBots take no paging flag.
        // They got their Loading from the first when's else branch.
        when (operation) {
            is BotOperation.Search -> {
                searchBot(operation.isLoadingMore, operation.keyword, operation.page)
                    .collect { response -> collector.emit(response) }
            }
            is BotOperation.GetFromTopic -> {
                getBotFromTopic(operation.isLoadingMore, operation.topicId, operation.page)
                    .collect { response -> collector.emit(response) }
            }
            is BotOperation.GetBotInfo -> {
                getBotInfo(operation.botId)
                    .collect { response -> collector.emit(response) }
            }
            is BotOperation.GetImageBots -> {
                getImageBots(operation.isLoadingMore, operation.page)
                    .collect { response -> collector.emit(response) }
            }
            is BotOperation.GetAiStore -> {
                getAiStore()
                    .collect { response -> collector.emit(response) }
            }
            is BotOperation.GetTemplatesGenImage -> {
                getTemplatesGenImage(operation.isLoadingMore, operation.nextPageUrl)
                    .collect { response -> collector.emit(response) }
            }
            is BotOperation.GenerateTemplateImage -> {
                generateTemplateImage(operation.templateId, operation.imagePath)
                    .collect { response -> collector.emit(response) }
            }
            is BotOperation.GetCouncilBots -> {
                getCouncilBots()
                    .collect { response -> collector.emit(response) }
            }
            else -> {}
        }
    } catch (e: Exception) {
        // An exception thrown while collecting an inner flow stops that flow. It is replaced by
        // the handled error resource, so the caller receives a value rather than an exception.
        collector.emit(networkHandler.handleException<Any>(e))
    }
}
