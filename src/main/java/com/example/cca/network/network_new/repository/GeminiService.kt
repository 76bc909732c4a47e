package com.example.cca.network.network_new.repository

import android.util.Log
import androidx.lifecycle.viewModelScope
import com.example.cca.common.BaseViewModel
import com.example.cca.manager.AppPreferences
import com.example.cca.model.network_model.BotModel
import com.example.cca.model.network_model.ChatModel
import com.example.cca.model.network_model.StoreAiModel
import com.example.cca.network.ApiService
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Runs every request in the view model's scope and registers each launched job through setJob;
 * callbacks are invoked on the Main dispatcher by the collectors.
 */
class GeminiService(internal val mViewModel: BaseViewModel) {
    internal val tag = "GeminiService"
    internal val dispatcher: CoroutineDispatcher = Dispatchers.Main
    internal val repository = ApiService()

    fun getAiStore(completion: (ArrayList<StoreAiModel>) -> Unit) {
        mViewModel.setJob(mViewModel.viewModelScope.launch {
            repository.getAiStore().collect(AiStoreCollector(this@GeminiService, completion))
        })
    }

    /**
     * Creates a new chat session unless a chat id is already stored
     *
     * @param service Service ID
     * @param model Model type
     * @param type Type of creation
     * @param botId Bot ID if chatting with bot
     * @param callback Callback with success status
     */
    internal fun createNewChat(service: String, model: String, type: String, botId: String? = null, callback: (Boolean) -> Unit) {
        Log.e(tag, "newChatWithBot ${AppPreferences.newChatWithBot.isNullOrEmpty()}")
        // A stored chat id means a session already exists, so the create call is skipped and the
        // callback reports success without any network request.
        if (!AppPreferences.newChatWithBot.isNullOrEmpty()) {
            Log.e(tag, "newChatWithBot condition NOT met, skipping API call")
            callback(true)
            return
        }

        // On success NewChatCollector stores the returned chat id, so later calls take the early
        // return above.
        mViewModel.setJob(mViewModel.viewModelScope.launch {
            repository.createNewChat(service, model, type, botId)
                .collect(NewChatCollector(this@GeminiService, callback, service, model, type, botId))
        })
    }

    /**
     * Updates bot information
     * 
     * @param botId Bot ID
     * @param completion Callback with updated BotModel or null
     */
    fun updateInfoBot(botId: String, completion: (BotModel?) -> Unit) {
        mViewModel.setJob(mViewModel.viewModelScope.launch {
            repository.getBotInfo(botId)
                .collect(BotInfoCollector(this@GeminiService, completion))
        })
    }

    /**
     * Sends a chat message and gets AI response
     * Creates a chat session first if none is stored
     * 
     * @param message User's message
     * @param service Service ID
     * @param model Model type
     * @param type Response type
     * @param botId Bot ID if chatting with bot
     * @param filePath Optional file path
     * @param maskPath Optional mask path
     * @param completion Success callback with ChatModel containing AI response
     * @param failure Error callback
     */
    fun chatCompletions(
        message: String,
        service: String,
        model: String,
        type: String,
        botId: String? = null,
        filePath: String? = null,
        maskPath: String? = null,
        completion: (ChatModel) -> Unit,
        failure: (String?) -> Unit
    ) {
        Log.e(tag, "chatWithBot api $filePath")

        // Create new chat session if needed, then send message
        createNewChat(service, model, type, botId) { success ->
            if (success) {
                mViewModel.setJob(mViewModel.viewModelScope.launch {
                    repository.chatCompletions(message, filePath?.let { listOf(it) }, maskPath, type)
                        .collect(ChatCompletionsCollector(this@GeminiService, completion, failure, message, service, model, type, botId, filePath, maskPath))
                })
            } else {
                Log.e(tag, "chatWithBot api newChatWithBot failed")
                failure("")
            }
        }
    }

    /**
     * Converts text to speech using AI TTS API
     * 
     * @param content Text content to convert to speech
     * @param completion Success callback
     * @param failure Error callback
     */
    fun textToSpeechAI(content: String, completion: (String) -> Unit, failure: (String) -> Unit) {
        mViewModel.setJob(mViewModel.viewModelScope.launch {
            // On error the token is checked; when tokenExpired reports true the current job is
            // cancelled and the whole request is retried, otherwise the error message is passed to
            // failure.
            repository.getTTSAI(content, {
                completion(it)
            }, { t ->
                mViewModel.setJob(mViewModel.viewModelScope.launch {
                    repository.tokenExpired(t) { status, _ ->
                        if (status) {
                            mViewModel.job.cancel()
                            // The retry has no attempt limit, so it repeats for as long as
                            // tokenExpired keeps returning true.
                            textToSpeechAI(content, completion, failure)
                        } else {
                            failure(t.message.toString())
                        }
                    }
                })
            })
        })
    }
}
