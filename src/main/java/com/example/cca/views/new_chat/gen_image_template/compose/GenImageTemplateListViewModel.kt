/*
 * Loads a paginated list of image-generation templates through the network repository and
 * publishes it as a StateFlow of Loading, Content or Error states. The first page is requested on
 * construction; loadTemplates replaces the collected list, loadMore appends to it using the stored
 * next-page URL, and refresh reuses loadTemplates while keeping existing content on screen. A
 * shared isLoading flag, checked and set before each request is launched, stops a second request
 * from starting while one is pending. The nextPageUrl taken from each successful response decides
 * canLoadMore.
 */
package com.example.cca.views.new_chat.gen_image_template.compose

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.cca.model.network_model.ApiStatus
import com.example.cca.model.network_model.GenImageTemplate
import com.example.cca.network.operations.BotOperation
import com.example.cca.network.repository.NetworkRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class GenImageTemplateListViewModel : ViewModel() {

    companion object {
        private const val TAG = "GenImageTemplateListVM"
    }

    private val networkRepository = NetworkRepository.getInstance()

    private val _uiState = MutableStateFlow<GenImageTemplateListUiState>(GenImageTemplateListUiState.Loading)
    val uiState: StateFlow<GenImageTemplateListUiState> = _uiState.asStateFlow()

    // Internal state
    private var nextPageUrl: String? = null
    /**
     * Shared by first-page and next-page loads; set before launching and cleared only when a
     * SUCCESS or ERROR result arrives.
     */
    private var isLoading = false
    /**
     * Accumulates every page fetched so far; each published state gets a toList() snapshot rather
     * than this mutable list.
     */
    private val templatesList = mutableListOf<GenImageTemplate>()

    init {
        loadTemplates(isRefresh = false)
    }

    /**
     * With isRefresh true, a Content state stays visible with isRefreshing set, and any other
     * state is left unchanged; with false, the screen switches to the full Loading state.
     */
    fun loadTemplates(isRefresh: Boolean) {
        if (isLoading) return

        isLoading = true
        if (isRefresh) {
            // Clears pagination so it is taken again from the first-page response.
            nextPageUrl = null
            val currentState = _uiState.value
            if (currentState is GenImageTemplateListUiState.Content) {
                _uiState.value = currentState.copy(isRefreshing = true)
            }
        } else {
            _uiState.value = GenImageTemplateListUiState.Loading
        }

        viewModelScope.launch {
            // Always asks for the first page, with isLoadingMore false and no URL, whatever
            // nextPageUrl held.
            networkRepository.botOperation<ArrayList<GenImageTemplate>>(BotOperation.GetTemplatesGenImage(isLoadingMore = false, nextPageUrl = null))
                .collect { resource ->
                    when (resource.status) {
                        ApiStatus.LOADING -> { /* Already handled */ }
                        ApiStatus.SUCCESS -> {
                            isLoading = false
                            // A successful first page replaces the whole list; when data is null
                            // the previous items are kept.
                            resource.data?.let { templatesList.clear(); templatesList.addAll(it) }
                            // An empty next_page_url becomes null, so for example a last page
                            // returning "" gives canLoadMore false.
                            nextPageUrl = resource.next_page_url.ifEmpty { null }

                            _uiState.value = GenImageTemplateListUiState.Content(
                                templates = templatesList.toList(),
                                isRefreshing = false,
                                isLoadingMore = false,
                                canLoadMore = nextPageUrl != null
                            )
                            Log.d(TAG, "Loaded ${templatesList.size} templates. Next: $nextPageUrl")
                        }
                        ApiStatus.ERROR -> {
                            isLoading = false
                            // Uses the response message, then the exception's message, then a
                            // fixed fallback text.
                            val errorMessage = resource.message.ifEmpty { resource.error?.message ?: "Something went wrong" }
                            // The Error state is shown only when there is nothing loaded;
                            // otherwise the existing items stay as Content.
                            if (templatesList.isEmpty()) {
                                _uiState.value = GenImageTemplateListUiState.Error(errorMessage)
                            } else {
                                // Keep existing data
                                _uiState.value = GenImageTemplateListUiState.Content(
                                    templates = templatesList.toList(),
                                    isRefreshing = false,
                                    isLoadingMore = false,
                                    canLoadMore = nextPageUrl != null
                                )
                            }
                            Log.e(TAG, "Error loading templates: $errorMessage")
                        }
                    }
                }
        }
    }

    fun loadMore() {
        // Local copy of the URL that passed the null check; it shadows the field, which is why the
        // coroutine writes the field through this@GenImageTemplateListViewModel.
        val nextPageUrl = this.nextPageUrl
        if (nextPageUrl == null || isLoading) return

        isLoading = true
        val currentState = _uiState.value
        if (currentState is GenImageTemplateListUiState.Content) {
            // The load-more indicator is shown only when content is already displayed.
            _uiState.value = currentState.copy(isLoadingMore = true)
        }

        viewModelScope.launch {
            networkRepository.botOperation<ArrayList<GenImageTemplate>>(BotOperation.GetTemplatesGenImage(isLoadingMore = true, nextPageUrl = nextPageUrl))
                .collect { resource ->
                    when (resource.status) {
                        ApiStatus.LOADING -> { /* Already handled */ }
                        ApiStatus.SUCCESS -> {
                            isLoading = false
                            // Appends the new page, so 20 existing items plus a page of 20 publish
                            // 40.
                            resource.data?.let { templatesList.addAll(it) }
                            this@GenImageTemplateListViewModel.nextPageUrl = resource.next_page_url.ifEmpty { null }

                            _uiState.value = GenImageTemplateListUiState.Content(
                                templates = templatesList.toList(),
                                isRefreshing = false,
                                isLoadingMore = false,
                                canLoadMore = this@GenImageTemplateListViewModel.nextPageUrl != null
                            )
                            Log.d(TAG, "Loaded more. Total: ${templatesList.size}. Next: ${this@GenImageTemplateListViewModel.nextPageUrl}")
                        }
                        ApiStatus.ERROR -> {
                            isLoading = false
                            // On failure the items and nextPageUrl stay unchanged, so canLoadMore
                            // still allows another loadMore call.
                            _uiState.value = GenImageTemplateListUiState.Content(
                                templates = templatesList.toList(),
                                isRefreshing = false,
                                isLoadingMore = false,
                                canLoadMore = this@GenImageTemplateListViewModel.nextPageUrl != null
                            )
                            Log.e(TAG, "Error loading more: ${resource.message}")
                        }
                    }
                }
        }
    }

    /**
     * Reloads the first page without swapping visible content for the Loading state.
     */
    fun refresh() {
        loadTemplates(isRefresh = true)
    }
}
