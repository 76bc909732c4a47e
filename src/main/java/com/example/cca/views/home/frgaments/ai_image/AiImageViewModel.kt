/*
 * Loads bots for the image screen one page at a time into an accumulated list and publishes copies
 * of it through LiveData. setup reuses the cache kept in the companion object when it is
 * non-empty; otherwise it requests page 1. loadMore asks for the next page, but only when neither
 * isLoadingMore nor the base loading state is set. A first-load success replaces the list, resets
 * page and refreshes the cache, while a later success appends to the list and advances page. Each
 * copy is a new ArrayList, so observers never hold currentList itself.
 */
package com.example.cca.views.home.frgaments.ai_image

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.example.cca.common.BaseViewModel
import com.example.cca.model.network_model.BotModel
import com.example.cca.network.modules.NetworkModule

class AiImageViewModel : BaseViewModel() {
    private val _aiImageBots = MutableLiveData<ArrayList<BotModel>>()
    val aiImageBots: LiveData<ArrayList<BotModel>> get() = _aiImageBots

    private var page = 1
    var isLoadingMore = false
        private set
    private val currentList = ArrayList<BotModel>()

    fun setup() {
        val cached = getCachedBots()
        if (cached != null && cached.isNotEmpty()) {
            currentList.clear()
            currentList.addAll(cached)
            // Posting a copy keeps later appends to currentList from changing a list an observer
            // already holds.
            _aiImageBots.postValue(ArrayList(currentList))
        } else {
            getAiImageBots(isFirstLoad = true)
        }
    }

    /**
     * Page example: after a first load page is 1, so the next call requests page 2 and sets page
     * to 2 on success; on error page stays put, and a retry asks for the same page.
     */
    fun getAiImageBots(isFirstLoad: Boolean = false) {
        setJob(
            NetworkModule.bot.getImageBots(
                scope = viewModelScope,
                page = if (isFirstLoad) 1 else page + 1,
                isLoadingMore = !isFirstLoad,
                onSuccess = { list ->
                    isLoadingMore = false
                    if (isFirstLoad) {
                        currentList.clear()
                        currentList.addAll(list ?: arrayListOf())
                        page = 1
                        // Only the first page is cached, so pages loaded later are not restored by
                        // setup.
                        cachedAiImageBots = ArrayList(currentList)
                    } else {
                        currentList.addAll(list ?: arrayListOf())
                        page++
                    }
                    _aiImageBots.postValue(ArrayList(currentList))
                },
                onError = { isLoadingMore = false }
            )
        )
    }

    fun loadMore() {
        if (isLoadingMore) return
        if (isLoading().value == true) return
        // Setting the flag before the request makes repeated scroll callbacks return early until
        // onSuccess or onError clears it.
        isLoadingMore = true
        getAiImageBots()
    }

    companion object {
        @Volatile private var cachedAiImageBots: ArrayList<BotModel>? = null
        fun getCachedBots(): ArrayList<BotModel>? = cachedAiImageBots
        fun clearCache() { cachedAiImageBots = null }
    }
}
