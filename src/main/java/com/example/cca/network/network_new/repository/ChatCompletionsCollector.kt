/*
 * Turns the chat completions flow into exactly one of the two callbacks per emission. It keeps
 * every argument of the original request so that, after a successful token check, it can replay
 * GeminiService.chatCompletions unchanged. Success with a body calls completion. Success without a
 * body calls failure. Loading is ignored.
 */
package com.example.cca.network.network_new.repository

import android.util.Log
import com.example.cca.model.network_model.ApiStatus
import com.example.cca.model.network_model.BaseResource
import com.example.cca.model.network_model.ChatModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

/**
 * Chat completions collector
 */
internal class ChatCompletionsCollector(
    private val owner: GeminiService,
    private val completion: (ChatModel) -> Unit,
    private val failure: (String?) -> Unit,
    private val message: String,
    private val service: String,
    private val model: String,
    private val type: String,
    private val botId: String?,
    private val filePath: String?,
    private val maskPath: String?
) : FlowCollector<BaseResource<ChatModel>> {
    override suspend fun emit(value: BaseResource<ChatModel>) {
        Log.e(owner.tag, "chatWithBot api inside collect")
        // All branches, including the token check and the replay, run on the owner's dispatcher,
        // which is the main dispatcher.
        withContext(owner.dispatcher) {
            when (value.status) {
                ApiStatus.SUCCESS -> {
                    val body = value.data
                    if (body != null) {
                        completion.invoke(body)
                    } else {
                        // An empty string marks a missing body. chatCompletions sends the same
                        // value when the chat session cannot be created.
                        failure.invoke("")
                    }
                }

                ApiStatus.ERROR -> {
                    // An error goes through the token check; when it passes, the full
                    // chatCompletions call is repeated, which also rechecks the stored chat id.
                    owner.repository.tokenExpired(value.error) { status, _ ->
                        if (status) {
                            owner.chatCompletions(
                                message,
                                service,
                                model,
                                type,
                                botId,
                                filePath,
                                maskPath,
                                completion,
                                failure
                            )
                        } else {
                            // If error or its message is null, toString turns it into the text
                            // "null" rather than passing null.
                            failure.invoke(value.error?.message.toString())
                        }
                    }
                }

                else -> {
                    // Loading: the answer is still on its way.
                }
            }
        }
    }
}
