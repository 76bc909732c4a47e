package app.edit.listeners

import com.example.cca.manager.ChatAnalytics
import com.example.cca.model.TextCompletions
import kotlin.jvm.internal.Ref

// Cancels the view model's job and passes the completion result to the success or error callback
fun completeTalk(
    viewModel: EditViewModel,
    result: Ref.ObjectRef<TextCompletions?>,
    onSuccess: (TextCompletions) -> Unit,
    onError: (String) -> Unit,
) {
    // The job is cancelled first, so no further work from it runs after the result is delivered.
    viewModel.currentJob().cancel(null)
    if (result.element != null) {
        // Logs completion tokens and stores total tokens before the success callback, so the
        // callback sees the updated total.
        ChatAnalytics.responseMessage(result.element!!.usage.completion_tokens.toString())
        viewModel.totalTokens = result.element!!.usage.total_tokens
        onSuccess(result.element!!)
    } else {
        // A missing result reports an empty error message.
        onError("")
    }
}
