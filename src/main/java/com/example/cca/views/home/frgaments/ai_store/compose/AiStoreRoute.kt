/*
 * Connects AiStoreViewModel to AiStoreScreen by collecting uiState in a lifecycle-aware way, so
 * the screen recomposes on each new state. It sends topic taps to selectTopic and retry to setup,
 * which reloads starting from Loading.
 */
package com.example.cca.views.home.frgaments.ai_store.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.example.cca.model.network_model.BotModel
import com.example.cca.views.home.frgaments.ai_store.AiStoreViewModel

@Composable
fun AiStoreRoute(
    viewModel: AiStoreViewModel,
    onBackClick: () -> Unit,
    onSearchClick: () -> Unit,
    onBotClick: (BotModel) -> Unit,
) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    AiStoreScreen(
        uiState = uiState,
        onBackClick = onBackClick,
        onSearchClick = onSearchClick,
        onBotClick = onBotClick,
        onTopicSelected = { index -> viewModel.selectTopic(index) },
        onRetry = { viewModel.setup() },
    )
}
