/*
 * Runs on the main dispatcher once a completion request finishes. A null response or an invalid
 * conversation goes to onError with an empty message. Otherwise it logs the completion tokens,
 * updates a per-conversation response counter in AppPreferences, and passes the response and its
 * total token count to onSuccess.
 */
package app.chat

import com.example.cca.manager.AppPreferences
import com.example.cca.manager.ChatAnalytics
import com.example.cca.model.TextCompletions
import com.example.cca.model.V2.ConversationModel
import kotlin.jvm.internal.Ref

internal suspend fun ChatConversationSender.ResponseHandlingCoroutine(
    responseRef: Ref.ObjectRef<TextCompletions?>,
    conversation: ConversationModel,
    onError: (String) -> Unit,
    onSuccess: (TextCompletions, Int) -> Any
) {

    viewModel.job.cancel()
    responseRef.element.toString()
    responseRef.element?.let { response ->
        if (!conversation.isValid()) {
            onError.invoke("")
            return
        }

        ChatAnalytics.responseMessage(response.usage.completion_tokens.toString())

        // numberResponseID has the form "<conversationId>_<count>". For example, "42_3" becomes
        // "42_4" for conversation 42, while a reply in any other conversation resets it to
        // "<id>_1".
        if (AppPreferences.numberResponseID.isEmpty()) {
            AppPreferences.numberResponseID =
                "${conversation.id}_1";
        } else {
            // The stored value must contain "_" with numeric text on both sides; otherwise
            // substring, toLong or toInt throws.
            val id = AppPreferences.numberResponseID.substring(
                0,
                AppPreferences.numberResponseID.indexOf("_")
            );
            var number =
                (AppPreferences.numberResponseID.substring(
                    AppPreferences.numberResponseID.indexOf("_") + 1
                    , AppPreferences.numberResponseID.length
                ));
            if (id.toLong() == conversation.id) {
                number =
                    (number.toInt() + 1).toString();
                AppPreferences.numberResponseID =
                    "${conversation.id}_${number}";
            } else {
                AppPreferences.numberResponseID =
                    "${conversation.id}_1";
            }
        }

        val totalTokens = response.usage.total_tokens

        // The total token count is passed on here, whereas ChatAnalytics received only the
        // completion count.
        onSuccess.invoke(response, totalTokens)
    } ?: onError.invoke("")
}
