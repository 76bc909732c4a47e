/*
 * Template list screen state: Loading first, then Content with the templates and paging and
 * refresh flags, or Error carrying a message.
 */
package com.example.cca.views.new_chat.gen_image_template.compose

import com.example.cca.model.network_model.GenImageTemplate

sealed interface GenImageTemplateListUiState {
    data object Loading : GenImageTemplateListUiState
    data class Content(
        val templates: List<GenImageTemplate> = emptyList(),
        val isLoadingMore: Boolean = false,
        val isRefreshing: Boolean = false,
        val canLoadMore: Boolean = false,
    ) : GenImageTemplateListUiState

    data class Error(val message: String) : GenImageTemplateListUiState
}
