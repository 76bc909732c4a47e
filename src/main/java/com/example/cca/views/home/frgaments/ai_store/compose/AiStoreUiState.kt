/*
 * Describes the AI store screen as Loading, Error with a message, or Content. AiStoreViewModel
 * fills topics and topicBots in step, so a topic's index also selects its bot group.
 */
package com.example.cca.views.home.frgaments.ai_store.compose

import com.example.cca.model.network_model.BotModel
import com.example.cca.model.network_model.ItemTopicAiStoreModel

sealed interface AiStoreUiState {
    data object Loading : AiStoreUiState
    data class Error(val message: String) : AiStoreUiState
    data class Content(
        val highlightBots: List<BotModel> = emptyList(),
        val topics: List<String> = emptyList(),
        val selectedTopicIndex: Int = 0,
        val topicBots: List<ItemTopicAiStoreModel> = emptyList(),
    ) : AiStoreUiState
}
