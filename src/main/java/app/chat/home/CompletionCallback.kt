/*
 * Acts as a completion callback that takes a TextCompletions result and a token count and routes
 * them by mode: 0 to the text path and anything else to the audio path. Both paths store the token
 * total and usage on the view model. The text path also spends one free message and appends the
 * reply, while the audio path sends the reply to text-to-speech. A result with no choices adds the
 * system prompt instead.
 */
package app.chat.home

import android.text.format.DateUtils

import com.example.cca.manager.AppPreferences
import com.example.cca.manager.ChatAnalytics
import com.example.cca.manager.Config
import com.example.cca.model.TextCompletions

class CompletionCallback(private val mode: Int, private val viewModel: ChatConversationViewModel) :
    (TextCompletions, Int) -> Unit {

    override fun invoke(tc: TextCompletions, tokens: Int) {
        when (mode) {
            0 -> handleCompletion(tc, tokens)
            else -> handleAudioCompletion(tc, tokens)
        }
    }

    private fun handleCompletion(tc: TextCompletions, tokens: Int) {
        with(viewModel) {
            totalTokens = tokens
            val rs = tc.choices.firstOrNull()
            if (rs != null) {
                // Only for unpurchased users with today's timestamp and a non-zero count; with
                // count 1 it drops to 0, and freeTrailMessage fires.
                if (!Config.isPurchased() && DateUtils.isToday(AppPreferences.timestampCurrent) && AppPreferences.countMessage != 0) {
                    AppPreferences.countMessage--
                    headerLive.value = AppPreferences.countMessage
                    if (AppPreferences.countMessage == 0) ChatAnalytics.freeTrailMessage()
                }
                rs.message.content
                updateTokenUsage(tc.usage)
                // The content is trimmed, and the finish reason and completion token count go
                // along with it.
                addAssistantMessage(rs.message.content.trim(), rs.setFinishReason(), tc.usage.completion_tokens)
            } else addSystemPrompt()
        }
    }

    private fun handleAudioCompletion(tc: TextCompletions, tokens: Int) {
        with(viewModel) {
            totalTokens = tokens
            val rs = tc.choices.firstOrNull()
            if (rs != null) {
                updateTokenUsage(tc.usage)
                // Mode 2 tells the handler to treat this as the speech step.
                makeAConversation.createATextToSpeech(rs.message.content.trim(), ChatMenuClickHandler(viewModel, 2, rs, tc))
            } else {
                // Clears the status before the system prompt is added.
                statusLive.value = ""
                addSystemPrompt()
            }
        }
    }
}
