/*
 * Fetches a completion on the caller's dispatcher, using the Gemini or the bot endpoint depending
 * on AppPreferences.isGemini. The result, or null when any exception is thrown, is stored in
 * outputRef. The code then switches to the main dispatcher and runs ResponseHandlingCoroutine.
 */
package app.chat

import com.example.cca.manager.AppPreferences
import com.example.cca.model.TextCompletions
import com.example.cca.model.V2.BodyRequestV2
import com.example.cca.model.V2.ConversationModel
import com.example.cca.network.FTApi
import com.example.cca.network.FTRepository
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal suspend fun ChatConversationSender.ChatCompletionCoroutine(
    outputRef: Ref.ObjectRef<TextCompletions?>,
    requestBody: BodyRequestV2,
    onError: (String) -> Unit,
    conversation: ConversationModel,
    onSuccess: (TextCompletions, Int) -> Any
) {
    val localOutput = try {
        FTRepository(FTApi()).let { if (AppPreferences.isGemini) it.chatConversationsGemini(requestBody) else it.chatConversationsBotV2(requestBody) }
    } catch (error: Exception) {
        // The error text is posted from a separate main-thread coroutine, while this function
        // carries on.
        CoroutineScope(mainDispatcher).launch {
            // A non-empty message only refreshes the list; the empty one that follows adds the notice.
            onError(error.toString())
        }
        // Because the catch gives null, ResponseHandlingCoroutine still runs after a failure and
        // reports it through onError.
        null
    }
    outputRef.element = localOutput
    withContext(mainDispatcher) {
        ResponseHandlingCoroutine(outputRef, conversation, onError, onSuccess)
    }
}
