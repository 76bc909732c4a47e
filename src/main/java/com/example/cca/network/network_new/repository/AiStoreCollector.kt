/*
 * Collects the AI store response, keeps the view model's loading flag in step with it, and hands
 * the caller a list of store items. On success each item gets type 1, its bots are filtered to
 * known ChatType values and grouped into carousel rows. The list is then delivered on the owner's
 * dispatcher. On error the token check decides between a fresh getAiStore call and an empty list.
 */
package com.example.cca.network.network_new.repository

import android.util.Log
import com.example.cca.model.database_model.ChatType
import com.example.cca.model.network_model.ApiStatus
import com.example.cca.model.network_model.BaseResource
import com.example.cca.model.network_model.StoreAiModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

/**
 * Get AI Store collector
 */
internal class AiStoreCollector(
    private val owner: GeminiService,
    private val completion: (ArrayList<StoreAiModel>) -> Unit
) : FlowCollector<BaseResource<ArrayList<StoreAiModel>>> {

    override suspend fun emit(value: BaseResource<ArrayList<StoreAiModel>>) {
        // Posts true only while LOADING, so both success and error reset the flag to false.
        owner.mViewModel.isLoading().postValue((value.status == ApiStatus.LOADING))

        if (value.status == ApiStatus.SUCCESS) {
            value.data?.forEach { sI ->
                sI.type = 1
                // Keep only bots whose type is a known ChatType
                val collection = sI.bots.mapNotNull { b ->
                    ChatType.entries.firstOrNull { it.value == b.type }?.let { b }
                }
                // With no known bots, listCarouselBots is left as it was.
                if (collection.isNotEmpty()) {
                    // Seven known bots become rows of 3, 3 and 1. Three or fewer stay as a single
                    // row.
                    sI.listCarouselBots = if (sI.bots.size > 3)
                        collection.chunked(3)
                    else
                        listOf(collection)
                }
            }
            withContext(owner.dispatcher) {
                // Null data still answers the caller, with an empty list.
                completion.invoke(value.data ?: ArrayList())
            }
        } else if (value.status == ApiStatus.ERROR) {
            Log.e(owner.tag, "getTopicsInStore " + value.message)
            owner.repository.tokenExpired(value.error) { status, _ ->
                if (status) {
                    // The retry launches a new getAiStore job that reuses this completion.
                    return@tokenExpired owner.getAiStore(completion)
                }
                // A failed token check still answers the caller, with an empty list.
                return@tokenExpired completion.invoke(ArrayList())
            }
        }
    }
}
