/*
 * Acts on a finished chat request by first cancelling the view model's pending job. It then either
 * reports an empty result, or records token usage, bumps a per-conversation reply counter in
 * preferences and passes the reply on.
 */
package app.home.ui

import com.example.cca.manager.AppPreferences
import com.example.cca.manager.ChatAnalytics
import com.example.cca.model.TextCompletions
import com.example.cca.views.Home.HomeV2.HomeV2ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref

class ChatCompletionHandler(
    private val scope: CoroutineScope,
    private val viewModel: HomeV2ViewModel,
    private val completionsRef: Ref.ObjectRef<TextCompletions?>,
    private val onEmpty: (String) -> Unit,
    private val onSuccess: (TextCompletions) -> Unit,
) {
    fun handle() {
        // The job is cancelled before the result is examined, whatever the outcome.
        viewModel.job.cancel(null)

        // The let block yields Unit even on the early return, so the onEmpty after the elvis runs
        // only when no reply was stored.
        completionsRef.element?.let { completions ->
            if (!viewModel.conversation.isValid()) {
                onEmpty("")
                return@let
            }

            viewModel.apply {
                totalTokens = completions.usage.total_tokens
                ChatAnalytics.responseMessage(completions.usage.completion_tokens.toString())

                // numberResponseID holds "<conversationId>_<count>"; the count grows while the conversation stays the same
                if (AppPreferences.numberResponseID.isEmpty()) {
                    AppPreferences.numberResponseID = "${viewModel.conversation.id}_1"
                } else {
                    // Example: a stored "42_3" with conversation 42 becomes "42_4", and with
                    // conversation 7 it restarts at "7_1". The part before the underscore must
                    // parse as a Long and the part after it as an Int.
                    val uuid = AppPreferences.numberResponseID.substring(0, AppPreferences.numberResponseID.indexOf("_"))
                    val number = AppPreferences.numberResponseID.substring(AppPreferences.numberResponseID.indexOf("_") + 1, AppPreferences.numberResponseID.length)
                    if (uuid.toLong() == viewModel.conversation.id) {
                        AppPreferences.numberResponseID = "${viewModel.conversation.id}_${number.toInt()+1}"
                    } else {
                        AppPreferences.numberResponseID = "${viewModel.conversation.id}_1"
                    }
                }
            }
            onSuccess(completions)
        } ?: onEmpty("")
    }
}
