/*
 * Exposes bot-related requests as callback-style calls launched in a scope the caller supplies:
 * search, topic listing, bot details, image bots, the AI store and council bots. Each public
 * method only fills in default arguments and forwards to a private twin. The twin wraps one
 * BotOperation from NetworkRepository in executeNetworkCall and returns the resulting Job. It also
 * passes a lambda that calls the twin again with the same arguments, so executeNetworkCall can
 * start the identical request anew. No state is kept between calls.
 */
package com.example.cca.network.modules

import com.example.cca.model.network_model.BotModel
import com.example.cca.model.network_model.StoreAiModel
import com.example.cca.network.operations.BotOperation
import com.example.cca.network.repository.NetworkRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

class BotNetworkModule {

    /**
     * This is a getter rather than a stored value, so NetworkRepository.getInstance() is called on
     * every access instead of being captured once when the module is created.
     */
    private val repo get() = NetworkRepository.getInstance()

    /**
     * The defaults describe a first-page request: page 1, not loading more, and empty error and
     * loading callbacks.
     */
    fun search(
        scope: CoroutineScope,
        keyword: String,
        page: Int = 1,
        isLoadingMore: Boolean = false,
        onSuccess: (ArrayList<BotModel>) -> Unit,
        onError: (String) -> Unit = {},
        onLoading: (Boolean) -> Unit = {}
    ) = doSearch(scope, keyword, page, isLoadingMore, onSuccess, onError, onLoading)

    /**
     * It takes no defaults, so the self-call in its trailing lambda repeats exactly the caller's
     * keyword, page and flags. When isLoadingMore is true, the caller's onLoading is swapped for a
     * no-op. For example, fetching page 2 with isLoadingMore = true never reports loading to the
     * caller, while onSuccess and onError still fire.
     */
    private fun doSearch(
        scope: CoroutineScope,
        keyword: String,
        page: Int,
        isLoadingMore: Boolean,
        onSuccess: (ArrayList<BotModel>) -> Unit,
        onError: (String) -> Unit,
        onLoading: (Boolean) -> Unit
    ): Job = executeNetworkCall(
        scope = scope,
        call = repo.botOperation(BotOperation.Search(keyword, page, isLoadingMore)),
        onLoading = if (isLoadingMore) { _ -> } else onLoading,
        onSuccess = onSuccess,
        onError = onError
    ) {
        // Calling the method again builds a new BotOperation.Search and starts a new Job rather
        // than reusing the previous ones.
        doSearch(scope, keyword, page, isLoadingMore, onSuccess, onError, onLoading)
    }

    fun getFromTopic(
        scope: CoroutineScope,
        topicId: String,
        page: Int = 1,
        isLoadingMore: Boolean = false,
        onSuccess: (ArrayList<BotModel>) -> Unit,
        onError: (String) -> Unit = {},
        onLoading: (Boolean) -> Unit = {}
    ) = doGetFromTopic(scope, topicId, page, isLoadingMore, onSuccess, onError, onLoading)

    /**
     * It has the same shape as doSearch but is keyed by topicId. Loading callbacks are suppressed
     * for load-more pages, and the trailing lambda replays the same topic and page.
     */
    private fun doGetFromTopic(
        scope: CoroutineScope,
        topicId: String,
        page: Int,
        isLoadingMore: Boolean,
        onSuccess: (ArrayList<BotModel>) -> Unit,
        onError: (String) -> Unit,
        onLoading: (Boolean) -> Unit
    ): Job = executeNetworkCall(
        scope = scope,
        call = repo.botOperation(BotOperation.GetFromTopic(topicId, page, isLoadingMore)),
        onLoading = if (isLoadingMore) { _ -> } else onLoading,
        onSuccess = onSuccess,
        onError = onError
    ) {
        doGetFromTopic(scope, topicId, page, isLoadingMore, onSuccess, onError, onLoading)
    }

    fun getBotInfo(
        scope: CoroutineScope,
        botId: String,
        onSuccess: (BotModel) -> Unit,
        onError: (String) -> Unit = {},
        onLoading: (Boolean) -> Unit = {}
    ) = doGetBotInfo(scope, botId, onLoading, onSuccess, onError)

    /**
     * Unlike the list requests, onLoading always reaches the caller here because there is no
     * paging. The parameter order here (onLoading, onSuccess, onError) is what getBotInfo passes
     * positionally, so any reordering must be matched there.
     */
    private fun doGetBotInfo(
        scope: CoroutineScope,
        botId: String,
        onLoading: (Boolean) -> Unit,
        onSuccess: (BotModel) -> Unit,
        onError: (String
        ) -> Unit
    ): Job = executeNetworkCall(
        scope = scope,
        call = repo.botOperation(BotOperation.GetBotInfo(botId)),
        onLoading = onLoading,
        onSuccess = onSuccess,
        onError = onError
    ) {
        doGetBotInfo(scope, botId, onLoading, onSuccess, onError)
    }

    fun getImageBots(
        scope: CoroutineScope,
        page: Int = 1,
        isLoadingMore: Boolean = false,
        onSuccess: (ArrayList<BotModel>) -> Unit,
        onError: (String) -> Unit = {},
        onLoading: (Boolean) -> Unit = {}
    ) = doGetImageBots(scope, page, isLoadingMore, onLoading, onSuccess, onError)

    /**
     * It follows the paged pattern without a search key, and a load-more page hides loading
     * updates from the caller.
     */
    private fun doGetImageBots(
        scope: CoroutineScope,
        page: Int,
        isLoadingMore: Boolean,
        onLoading: (Boolean) -> Unit,
        onSuccess: (ArrayList<BotModel>) -> Unit,
        onError: (String) -> Unit
    ): Job = executeNetworkCall(
        scope = scope,
        call = repo.botOperation(BotOperation.GetImageBots(page, isLoadingMore)),
        onLoading = if (isLoadingMore) { _ -> } else onLoading,
        onSuccess = onSuccess,
        onError = onError
    ) {
        doGetImageBots(scope, page, isLoadingMore, onLoading, onSuccess, onError)
    }

    fun getAiStore(
        scope: CoroutineScope,
        onSuccess: (ArrayList<StoreAiModel>) -> Unit,
        onError: (String) -> Unit = {},
        onLoading: (Boolean) -> Unit = {}
    ) = doGetAiStore(scope, onLoading, onSuccess, onError)

    /**
     * GetAiStore carries no arguments, so every replay sends the same request. Results arrive as
     * StoreAiModel rather than BotModel.
     */
    private fun doGetAiStore(
        scope: CoroutineScope,
        onLoading: (Boolean) -> Unit,
        onSuccess: (ArrayList<StoreAiModel>) -> Unit,
        onError: (String) -> Unit
    ): Job = executeNetworkCall(
        scope = scope,
        call = repo.botOperation(BotOperation.GetAiStore),
        onLoading = onLoading,
        onSuccess = onSuccess,
        onError = onError
    ) {
        doGetAiStore(scope, onLoading, onSuccess, onError)
    }

    fun getCouncilBots(
        scope: CoroutineScope,
        onSuccess: (ArrayList<BotModel>) -> Unit,
        onError: (String) -> Unit = {},
        onLoading: (Boolean) -> Unit = {}
    ) = doGetCouncilBots(scope, onLoading, onSuccess, onError)

    /**
     * GetCouncilBots carries no arguments either, and onLoading is forwarded unchanged because
     * there is no load-more mode.
     */
    private fun doGetCouncilBots(
        scope: CoroutineScope,
        onLoading: (Boolean) -> Unit,
        onSuccess: (ArrayList<BotModel>) -> Unit,
        onError: (String) -> Unit
    ): Job = executeNetworkCall(
        scope = scope,
        call = repo.botOperation(BotOperation.GetCouncilBots),
        onLoading = onLoading,
        onSuccess = onSuccess,
        onError = onError
    ) {
        doGetCouncilBots(scope, onLoading, onSuccess, onError)
    }
}
