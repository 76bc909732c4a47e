/*
 * Runs the chat request for one request body and stores the reply, or null on failure, in a shared
 * reference. It then hands that reference to ChatCompletionHandler inside the view model's
 * coroutine context. A failed request is only logged here, so the handler's null path is what
 * reports it.
 */
package app.home.ui

import android.util.Log
import com.example.cca.model.TextCompletions
import com.example.cca.model.V2.BodyRequestV2
import com.example.cca.network.FTApi
import com.example.cca.network.FTRepository
import com.example.cca.views.Home.HomeV2.HomeV2ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

class ChatCompletionFetcher(
    private val resultRef: Ref.ObjectRef<TextCompletions?>,
    private val request: BodyRequestV2,
    private val viewModel: HomeV2ViewModel,
    private val onError: (String) -> Unit,
    private val onSuccess: (TextCompletions) -> Unit,
) {
    suspend fun fetch() {
        resultRef.element = try {
            // A new repository is built over FTApi on every fetch.
            val repo = FTApi.invoke().let(::FTRepository)
            repo.chatConversationsBotV2(request)
        } catch (e: Exception) {
            // Logging runs in its own coroutine; the null below is what the handler treats as
            // failure.
            CoroutineScope(viewModel.coroutineScope).launch { reportError(e, onError) }
            null
        }

        withContext(viewModel.coroutineScope) {
            val handler = ChatCompletionHandler(this, viewModel, resultRef, onError, onSuccess)
            handler.handle()
        }
    }
}

/** Logs the failure; the handler tells onError of it once the fetch hands over null. */
private fun reportError(e: Exception, onError: (String) -> Unit) = Log.e("ChatCompletionFetcher", "chat request failed", e)
