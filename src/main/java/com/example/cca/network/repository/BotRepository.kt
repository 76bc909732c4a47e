/*
 * Fetches bot-related data from the server as Flows of BaseResource. Most methods pass a request
 * lambda, a deduplication flag and a request key to executeApiCall. The paginated methods wrap
 * that call in a new flow on Dispatchers.IO and turn deduplication off when loading later pages.
 * The single-shot methods return executeApiCall's flow directly, with deduplication on.
 * botOperation is one entry point that routes a BotOperation to the matching method, emits Loading
 * first when a fresh load begins, and turns exceptions into networkHandler results;
 * extractPathFromUrl strips the scheme and host from a URL.
 */
package com.example.cca.network.repository

import android.util.Log
import com.example.cca.model.network_model.BaseResource
import com.example.cca.model.network_model.BotModel
import com.example.cca.model.network_model.GenImageTemplate
import com.example.cca.model.network_model.GenerateTemplateResponse
import com.example.cca.network.operations.BotOperation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.cancellable
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * api, connectionOptimizer, networkHandler and executeApiCall are used here without being declared
 * in this class, so they come through BaseRepository.
 */
class BotRepository : BaseRepository() {
    
    /**
     * Log tag, used only by extractPathFromUrl.
     */
    private val tag = "BotRepository"
    
    /**
     * Bot search with pagination
     */
    internal fun searchBot(
        isLoadingMore: Boolean, keyword: String, page: Int = 1
    ): Flow<BaseResource<ArrayList<BotModel>>> = flow {
        // Deduplication is on for the first page and off when isLoadingMore is true. The key
        // includes the page, so keyword "cat" at page 1 and at page 2 give two different keys.
        emitAll(
            executeApiCall(
                apiCall = { api.searchBot(keyword = keyword, page = page) },
                shouldDeduplicate = !isLoadingMore,
                requestKey = connectionOptimizer.generateRequestKey("search_bot", mapOf("keyword" to keyword, "page" to page))
            )
        )
    }.flowOn(Dispatchers.IO).cancellable()
    
    /**
     * Get bots from topic with pagination
     */
    internal fun getBotFromTopic(
        isLoadingMore: Boolean, topicId: String, page: Int = 1
    ): Flow<BaseResource<ArrayList<BotModel>>> = flow {
        // The key combines topicId and page, so each topic page is tracked separately, and
        // deduplication follows the same first-page-only rule as searchBot.
        emitAll(
            executeApiCall(
                apiCall = { api.getBotFromTopic(topicId = topicId, page = page) },
                shouldDeduplicate = !isLoadingMore,
                requestKey = connectionOptimizer.generateRequestKey("bot_from_topic", mapOf("topicId" to topicId, "page" to page))
            )
        )
    }.flowOn(Dispatchers.IO).cancellable()
    
    /**
     * Get single bot information
     */
    internal fun getBotInfo(botID: String) = executeApiCall(
        apiCall = { api.getBotInfo(botId = botID) },
        shouldDeduplicate = true,
        requestKey = connectionOptimizer.generateRequestKey("bot_info", mapOf("botId" to botID))
    )
    
    /**
     * Get image bots with pagination
     */
    internal fun getImageBots(
        isLoadingMore: Boolean, page: Int = 1
    ): Flow<BaseResource<ArrayList<BotModel>>> = flow {
        // Only the page number goes into the key, because this listing takes no other filter.
        emitAll(
            executeApiCall(
                apiCall = { api.getImageBots(page = page) },
                shouldDeduplicate = !isLoadingMore,
                requestKey = connectionOptimizer.generateRequestKey("image_bots", mapOf("page" to page))
            )
        )
    }.flowOn(Dispatchers.IO).cancellable()
    
    /**
     * Get AI store data
     */
    internal fun getAiStore() = executeApiCall(
        apiCall = { api.getAiStore() },
        shouldDeduplicate = true,
        requestKey = "ai_store"
    )
    
    /**
     * Get templates for image generation with pagination
     */
    internal fun getTemplatesGenImage(
        isLoadingMore: Boolean, nextPageUrl: String? = null
    ): Flow<BaseResource<ArrayList<GenImageTemplate>>> = flow {
        // Pages are addressed by the server's next URL rather than a number. A null URL becomes ""
        // in the key, so the first page and an explicit empty string share one key.
        emitAll(
            executeApiCall(
                apiCall = { api.getTemplatesGenImage(nextPageUrl = nextPageUrl) },
                shouldDeduplicate = !isLoadingMore,
                requestKey = connectionOptimizer.generateRequestKey("templates_gen_image", mapOf("nextPageUrl" to (nextPageUrl ?: "")))
            )
        )
    }.flowOn(Dispatchers.IO).cancellable()


    /**
     * Generate image from template
     */
    internal fun generateTemplateImage(templateId: String, imagePath: String): Flow<BaseResource<GenerateTemplateResponse>> = flow {
        // The image goes up as a multipart file part named "image".
        generateTemplateImageFlow(templateId, imagePath, this)
    }.flowOn(Dispatchers.IO).cancellable()

    
    /**
     * Get council bots from server
     */
    internal fun getCouncilBots() = executeApiCall(
        apiCall = { api.getCouncilBots() },
        shouldDeduplicate = true,
        requestKey = "council_bots"
    )
    
    /**
     * Get suggestions by category
     */
    internal fun getSuggestions(category: String, limit: Int? = null) = executeApiCall(
        apiCall = { api.getSuggestions(category = category, limit = limit) },
        shouldDeduplicate = true,
        requestKey = connectionOptimizer.generateRequestKey("suggestions", mapOf("category" to category, "limit" to (limit ?: 0)))
    )
    
    /**
     * Get suggestion categories
     */
    internal fun getSuggestionCategories() = executeApiCall(
        apiCall = { api.getSuggestionCategories() },
        shouldDeduplicate = true,
        requestKey = "suggestion_categories"
    )
    
    /**
     * Get all suggestion categories
     */
    internal fun getSuggestionCategoriesAll() = executeApiCall(
        apiCall = { api.getSuggestionCategoriesAll() },
        shouldDeduplicate = true,
        requestKey = "suggestion_categories_all"
    )

    /**
     * Generic bot operation handler
     */
    fun <T> botOperation(operation: BotOperation): Flow<BaseResource<T>> = flow {
        // Emit Loading only for the first page of paginated operations
        when {
            // Each of the four paginated types emits Loading only when isLoadingMore is false, so
            // fetching page 2 emits no Loading here. The last branch matches every other type, so
            // non-paginated operations always start with Loading.
            operation is BotOperation.Search && !operation.isLoadingMore -> emit(BaseResource.Loading())
            operation is BotOperation.GetFromTopic && !operation.isLoadingMore -> emit(BaseResource.Loading())
            operation is BotOperation.GetImageBots && !operation.isLoadingMore -> emit(BaseResource.Loading())
            operation is BotOperation.GetTemplatesGenImage && !operation.isLoadingMore -> emit(BaseResource.Loading())
            operation !is BotOperation.Search && 
            operation !is BotOperation.GetFromTopic && 
            operation !is BotOperation.GetImageBots &&
            operation !is BotOperation.GetTemplatesGenImage -> emit(BaseResource.Loading())
        }
        
        // Any exception thrown while collecting a delegated flow ends here, and the collector
        // receives networkHandler's error resource instead.
        try {
            // Each branch collects the chosen method's flow and re-emits every item cast to
            // BaseResource<T>. The cast is unchecked because of erasure, so the caller's T must
            // match that method's payload type, such as ArrayList<BotModel> for Search. Otherwise
            // the mismatch only fails later, where the data is read.
            when (operation) {
                is BotOperation.Search -> {
                    searchBot(operation.isLoadingMore, operation.keyword, operation.page)
                        .collect { result -> @Suppress("UNCHECKED_CAST") emit(result as BaseResource<T>) }
                }
                is BotOperation.GetFromTopic -> {
                    getBotFromTopic(operation.isLoadingMore, operation.topicId, operation.page)
                        .collect { result -> @Suppress("UNCHECKED_CAST") emit(result as BaseResource<T>) }
                }
                is BotOperation.GetBotInfo -> {
                    getBotInfo(operation.botId)
                        .collect { result -> @Suppress("UNCHECKED_CAST") emit(result as BaseResource<T>) }
                }
                is BotOperation.GetImageBots -> {
                    getImageBots(operation.isLoadingMore, operation.page)
                        .collect { result -> @Suppress("UNCHECKED_CAST") emit(result as BaseResource<T>) }
                }
                is BotOperation.GetAiStore -> {
                    getAiStore()
                        .collect { result -> @Suppress("UNCHECKED_CAST") emit(result as BaseResource<T>) }
                }
                is BotOperation.GetTemplatesGenImage -> {
                    getTemplatesGenImage(operation.isLoadingMore, operation.nextPageUrl)
                        .collect { result -> @Suppress("UNCHECKED_CAST") emit(result as BaseResource<T>) }
                }
                is BotOperation.GenerateTemplateImage -> {
                    // This is the only branch whose method does not go through executeApiCall; it
                    // delegates to generateTemplateImageFlow, which emits into the same collector.
                    generateTemplateImage(operation.templateId, operation.imagePath)
                        .collect { result -> @Suppress("UNCHECKED_CAST") emit(result as BaseResource<T>) }
                }
                is BotOperation.GetCouncilBots -> {
                    getCouncilBots()
                        .collect { result -> @Suppress("UNCHECKED_CAST") emit(result as BaseResource<T>) }
                }
                is BotOperation.GetSuggestions -> {
                    // A null limit is written into the key as 0, so a call with null and a call
                    // with 0 share a key.
                    getSuggestions(operation.category, operation.limit)
                        .collect { result -> @Suppress("UNCHECKED_CAST") emit(result as BaseResource<T>) }
                }
                is BotOperation.GetSuggestionCategories -> {
                    getSuggestionCategories()
                        .collect { result -> @Suppress("UNCHECKED_CAST") emit(result as BaseResource<T>) }
                }
                is BotOperation.GetSuggestionCategoriesAll -> {
                    getSuggestionCategoriesAll()
                        .collect { result -> @Suppress("UNCHECKED_CAST") emit(result as BaseResource<T>) }
                }

            }
        } catch (e: Exception) {
            // handleException is asked for type T, and its result is cast again so it fits this
            // flow's element type.
            @Suppress("UNCHECKED_CAST") emit(networkHandler.handleException<T>(e) as BaseResource<T>)
        }
    }.flowOn(Dispatchers.IO).cancellable()
    
    /**
     * Extract path from fullUrl (remove domain) 
     * fullUrl: https://api.example/api/imageBot/generateImage
     * Returns: /api/imageBot/generateImage
     */
    internal fun extractPathFromUrl(fullUrl: String): String {
        return try {
            // Remove protocol and domain
            val withoutProtocol = fullUrl.replace("http://", "").replace("https://", "")
            val pathStartIndex = withoutProtocol.indexOf("/")
            
            if (pathStartIndex != -1) {
                val path = withoutProtocol.substring(pathStartIndex)
                Log.d(tag, "Extracted path: $path from fullUrl: $fullUrl")
                path
            } else {
                Log.e(tag, "Cannot extract path from URL: $fullUrl")
                // With no slash, as in "api.example", the input is returned unchanged rather than
                // an empty path.
                fullUrl // fallback to original if can't parse
            }
        } catch (e: Exception) {
            // Errors also fall back to the input string, so callers always receive a non-null
            // string.
            Log.e(tag, "Failed to parse URL: $fullUrl", e)
            fullUrl // fallback to original if error
        }
    }
}
