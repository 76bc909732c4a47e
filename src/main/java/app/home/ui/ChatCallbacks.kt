/*
 * Receives the outcome of chat and speech requests through invoke, which casts the result by kind
 * and passes it to handleCompletions or handleError. Each branch updates the shared view model's
 * LiveData flags, token usage and message list. Kind 0 records a normal assistant reply and debits
 * the free daily count. Kind 2 may chain a text-to-speech request. The error kinds differ in which
 * flags they reset.
 */
package app.home.ui

import android.text.format.DateUtils
import app.network.ApiClient
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.CancellableCallback
import com.example.cca.manager.Config
import com.example.cca.model.AudioRequest
import com.example.cca.model.TextCompletions
import com.example.cca.views.Home.HomeV2.HomeV2ViewModel

/**
 * Handles chat request results: kinds 0 and 2 receive [TextCompletions],
 * the other kinds receive an error message.
 */
class ChatCallbacks(
    val model: HomeV2ViewModel,
    val kind: Int,
) : Function1<Any?, Unit> {
    /**
     * A result of the wrong type for the kind, e.g. a String for kind 0, throws ClassCastException
     * at the cast.
     */
    override fun invoke(result: Any?) {
        when (kind) {
            0, 2 -> handleCompletions(result as TextCompletions)
            else -> handleError(result as String)
        }
    }

    fun handleCompletions(completions: TextCompletions) {
        when (kind) {
            0 -> {
                val viewModel = model
                viewModel.requesting.value = false
                val choice = completions.choices.firstOrNull()
                if (choice != null) {
                    // Free users lose one message from today's count only if the stored timestamp
                    // is today and the count is nonzero, e.g. 3 becomes 2 and is published; a
                    // count of 0 stays 0.
                    if (!Config.isPurchased) {
                        val preferences = AppPreferences
                        if (DateUtils.isToday(preferences.timestampCurrent) && (preferences.countMessage) != 0) {
                            preferences.countMessage = preferences.countMessage - 1
                            viewModel.errorLiveData.value = preferences.countMessage
                        }
                    }
                    // The trimmed first choice becomes the reply, passed on with its finish reason
                    // and completion-token count after usage is recorded.
                    val reply = choice.message.content.trim()
                    HomeV2ViewModel.updateTokenUsage(viewModel, completions.usage)
                    HomeV2ViewModel.handleAssistantReply(
                        viewModel,
                        reply.toString(),
                        choice.setFinishReason(),
                        completions.usage.completion_tokens
                    )
                } else {
                    // No choices means no reply, so a network-error message is added in its place.
                    HomeV2ViewModel.addNetworkMessage(viewModel)
                }
            }
            else -> {
                val viewModel = model
                val choice = completions.choices.firstOrNull()
                if (choice != null) {
                    HomeV2ViewModel.updateTokenUsage(viewModel, completions.usage)
                    // Speech is requested only for purchased users, and only if the view model
                    // still holds an app context; otherwise nothing further happens here.
                    if (Config.isPurchased) {
                        val text = choice.message.content.trim()
                        val action = ChoiceClickAction(viewModel, 2, choice, completions)
                        val context = viewModel.appContext
                        if (context != null) {
                            val callback = CancellableCallback(RetrofitCallback(context, action, 0))
                            // The cancellable wrapper is kept on the view model before enqueueing,
                            // so the request can be reached after this method returns.
                            viewModel.callback = callback
                            ApiClient.service().textToSpeech(AudioRequest(text), "application/json").enqueue(callback)
                        }
                    }
                } else {
                    viewModel.requesting.value = false
                    viewModel.notifyLiveData.value = ""
                    HomeV2ViewModel.addNetworkMessage(viewModel)
                }
            }
        }
    }

    fun handleError(message: String) {
        when (kind) {
            3 -> {
                val viewModel = model
                viewModel.requesting.value = false
                viewModel.notifyLiveData.value = ""
                // "dismiss_request" is a sentinel that suppresses any follow-up; other non-empty
                // messages refresh conversations and an empty one adds a network message.
                if (message != "dismiss_request") {
                    if (message.isNotEmpty()) viewModel.refreshConversations()
                    else HomeV2ViewModel.addNetworkMessage(viewModel)
                }
            }
            // Same as kind 3 but leaves notifyLiveData untouched.
            1 -> {
                val viewModel = model
                viewModel.requesting.value = false
                if (message != "dismiss_request") {
                    if (message.isNotEmpty()) viewModel.refreshConversations()
                    else HomeV2ViewModel.addNetworkMessage(viewModel)
                }
            }
            else -> {
                // Other kinds reset no flags and have no dismiss check, so "dismiss_request" here
                // triggers a refresh.
                val viewModel = model
                if (message.isNotEmpty()) viewModel.refreshConversations()
                else HomeV2ViewModel.addNetworkMessage(viewModel)
            }
        }
    }
}
