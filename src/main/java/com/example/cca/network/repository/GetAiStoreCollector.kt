/*
 * Collects the store response and builds a three-section store list. The sections are a highlight
 * filled from banner bots cached in AppPreferences, a section of topic names, and a section of
 * topics with their bots. Each emission posts the loading state to the view model. On error it
 * checks for token expiry and either reruns getAiStore with the same callbacks or reports the
 * message through failed.
 */
package com.example.cca.network.repository

import android.util.Log
import com.example.cca.manager.AppPreferences
import com.example.cca.model.database_model.ChatType
import com.example.cca.model.network_model.ApiStatus
import com.example.cca.model.network_model.BaseResource
import com.example.cca.model.network_model.BotModel
import com.example.cca.model.network_model.ItemTopicAiStoreModel
import com.example.cca.model.network_model.StoreAiModel
import com.google.gson.Gson
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

internal class GetAiStoreCollector(
    private val geminiService: GeminiService,
    private val highlightAiStore: StoreAiModel,
    private val listAiStore: ArrayList<StoreAiModel>,
    private val listTopicAiStore: StoreAiModel,
    private val listBotsAiStore: StoreAiModel,
    private val completion: (listAiStore: ArrayList<StoreAiModel>?) -> Unit,
    private val failed: (message: String) -> Unit
) : FlowCollector<BaseResource<ArrayList<StoreAiModel>>> {
    override suspend fun emit(resource: BaseResource<ArrayList<StoreAiModel>>) {
        // The flag is true only while the status is LOADING, so both success and error clear it.
        geminiService.mViewModel.isLoading().postValue(resource.status == ApiStatus.LOADING)
        if (resource.status == ApiStatus.SUCCESS) {
            resource.data?.let { result ->
                for (topic in result) {
                    val listBot = topic.bots
                    // Keep only bots whose type is a known chat type
                    val listBotFilter = listBot.filter {
                        // A bot is kept only when its type equals the value of some ChatType
                        // entry.
                        ChatType.entries.any { t ->
                            t.value == it.type
                        }
                    } as ArrayList<BotModel>

                    // Topics with no known bots are skipped in both sections, so each kept topic
                    // adds one name and one bot group together.
                    if (listBotFilter.isNotEmpty()) {
                        val topicAiStore =
                            ItemTopicAiStoreModel(topic.id, topic.name, listBotFilter, topic.type)
                        listBotsAiStore.listTopic.add(topicAiStore)
                        listTopicAiStore.topics.add(topic.name)
                    }
                }
            }

            /**
             * Set banner image into highlight.
             */
            val listAiBannerLocal: ArrayList<BotModel>? = Gson().fromJson(
                AppPreferences.listAiStoreBanner, geminiService.listType
            )
            // A null or empty cached banner list leaves the highlight bots unchanged.
            if (listAiBannerLocal != null) {
                if (listAiBannerLocal.isNotEmpty()) {
                    highlightAiStore.bots.addAll(listAiBannerLocal)
                }
            }
            // Fixed indexes put highlight, topic names and bot groups, in that order, ahead of any
            // items already in listAiStore.
            listAiStore.add(0, highlightAiStore)
            listAiStore.add(1, listTopicAiStore)
            listAiStore.add(2, listBotsAiStore)

            /**
             * return result to completion
             */
            withContext(geminiService.dispatcher) {
                completion.invoke(listAiStore)
            }
        } else {
            // Any other status, such as LOADING, only updates the loading flag above.
            if (resource.status == ApiStatus.ERROR) {
                Log.e(geminiService.tag, "getTopicsInStore ${resource.message}")
                geminiService.repository.tokenExpired(resource.error) { isExpired, message ->
                    if (isExpired) {
                        geminiService.getAiStore(completion, failed)
                    } else {
                        failed.invoke(message)
                    }

                }
            }
        }
    }

}
