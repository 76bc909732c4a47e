/*
 * Drives an image-prompt feature. It sends the user's prompt and style through MakeAConversation,
 * saves each user and assistant turn via DBManager, and exposes only the assistant replies in
 * contentList. It also fetches or creates artwork through photoApi and publishes the result on
 * art. setup must run first, because sendPromptFromKeyboard does nothing without the
 * MakeAConversation that setup creates. Artwork results are delivered only after art has been
 * read, since that read creates the LiveData.
 */
package com.example.cca.views.Home.MoreFeature.Edit

import android.content.Context
import android.text.format.DateUtils
import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.example.cca.R
import com.example.cca.common.BaseViewModel
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.ChatAnalytics
import com.example.cca.manager.Config
import com.example.cca.manager.DBManager
import com.example.cca.model.Messages
import com.example.cca.model.MoreFeatureModel
import com.example.cca.model.TextCompletions
import com.example.cca.model.Usage
import com.example.cca.model.V2.ConversationModel
import com.example.cca.model.V2.TalkModel
import com.example.cca.thirdparty.requestapi.MakeAConversation
import com.example.photoapp.model.Art
import com.example.photoapp.model.DataArt
import com.example.photoapp.network.PhotoNetwork
import com.google.firebase.Firebase
import com.google.firebase.perf.performance

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody


import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FeatureViewModel: BaseViewModel() {

    /**
     * Running total reported by the last completed request; it is passed to DBManager with every
     * saved message.
     */
    private var _totalTokens = 0
    /**
     * Stays null until the art getter is first read, and until then the results of fetchArt and
     * createArt are dropped.
     */
    internal var artLiveData: MutableLiveData<Art>? = null
    private var makeAConversation: MakeAConversation? = null

    /**
     * Defaults to the image feature (type 1); its prompt and style make up the text that is sent.
     */
    var moreFeature = MoreFeatureModel(
        id = 0,
        label = R.string.feature_title_image,
        image_name = R.drawable.icon_prompt_image,
        question_suggest = R.string.feature_qes_suggest_image,
        type = 1
    )
    var contentList =  MutableLiveData<List<TalkModel>>()
    private var conversationModel = ConversationModel()
    internal val photoApi = PhotoNetwork.invoke()
    val TAG = javaClass.name
    /**
     * Request history sent to MakeAConversation; it grows with every prompt until setup clears it.
     */
    private val listMessages = arrayListOf<Messages>()

    val art: MutableLiveData<Art>
        get() {
            if (artLiveData == null) {
                artLiveData = MutableLiveData<Art>()
            }
            return artLiveData as MutableLiveData<Art>
        }
    var image: String = ""

    /**
     * Stored as type 2 with role assistant; a null finish reason becomes an empty string.
     */
    private fun addAIMessage(content: String, finishReason: String?, completionTokens: Int) {
        val message = TalkModel(
            content = content.trim(),
            type = 2,
            role = "assistant",
            finish_reason = finishReason.orEmpty(),
            tokenNumber = completionTokens
        )
        addMessage(message, )
    }

    /**
     * Saves under the current conversation id, takes the model DBManager hands back, then
     * publishes only type-2 entries, so user prompts (type 1) never reach contentList.
     */
    private fun addMessage(message: TalkModel) {
        DBManager.saveConversation(conversationModel.id, message, _totalTokens) {
            conversationModel = it
        }
        contentList.value = conversationModel.conversations.toList()
            .filter { model ->
                model.type == 2
            }
    }

    /**
     * Stores on the newest entry the prompt tokens it cost. Example: three non-system, non-type-0
     * entries whose tokenNumbers sum to 120, with usage.prompt_tokens of 150, give 150 - 120 = 30.
     * With two or fewer entries the whole 150 is used.
     */
    private fun calculatorUserTokens(usage: Usage) {
        val list = conversationModel.conversations.filter { model ->
            model.role != "system" && model.type != 0
        }
        val promptOld = list.sumOf { model ->
            model.tokenNumber
        }
        val promptNew = usage.prompt_tokens

        Log.e("calculatorUserTokens","conversation size : ${list.size}")
        Log.e("calculatorUserTokens","prompt new : $promptNew")
        Log.e("calculatorUserTokens","prompt old : $promptOld")

        val promptTokens = if (list.size > 2) {
            list[list.size - 2].let { messenger ->
                Log.e("calculatorUserTokens","chat AI token : ${messenger.tokenNumber} --- ${messenger.role}")
            }
            promptNew - promptOld
        } else promptNew
        // The last filtered entry is the user prompt just added, because generateAction calls this
        // before the reply is stored.
        DBManager.updateTokenUser(list[list.size - 1], promptTokens)
    }

    /**
     * Uses up one message from the allowance only when the stored timestamp falls today; a count
     * of 0 is left as it is.
     */
    private fun checkCountMessage() {
        val previous = AppPreferences.timestampCurrent
        if (DateUtils.isToday(previous)){
            if (AppPreferences.countMessage != 0){
                AppPreferences.countMessage -= 1
            }
        }
    }

    private fun sendPromptFromKeyboard(
        completed: (TextCompletions) -> Unit,
        failed: (String) -> Unit
    ) {
        // Does nothing until setup has created makeAConversation.
        if (makeAConversation == null) return
        val message = TalkModel(
            content = moreFeature.prompt + " " + moreFeature.style,
            type = 1,
            role = "user"
        )
        // Saved as type 1 and also appended to listMessages, so the whole history goes out with
        // each request.
        addMessage(message)
        listMessages.add(Messages("user", moreFeature.prompt + " " +moreFeature.style))
        isLoading().value = true
        // The reported total is kept before the caller's handler runs, so the reply saved from
        // that handler carries the new total.
        makeAConversation!!.getData(
            messages = listMessages,
            image = image,
            conversationModel = conversationModel, completed = { completion, totalTokens  ->
                ChatAnalytics.responseMessage(completion.usage.completion_tokens.toString())
                _totalTokens = totalTokens
                completed(completion)
            }, failed = { errorMessage ->
                failed(errorMessage)
            }
        )
    }

    /**
     * The trace is stopped on a response and on a failure alike.
     */
    fun fetchArt(id: Int = 59) {
        val trace = Firebase.performance.newTrace("api/art/$id/fetch")
        trace.start()
        photoApi.fetchArt(id).enqueue(object : Callback<DataArt> {
            override fun onFailure(call: Call<DataArt>, t: Throwable) {
                trace.stop()
                artLiveData?.value = null
            }

            override fun onResponse(call: Call<DataArt>, response: Response<DataArt>) {
                trace.stop()
                val data = response.body()
                // A null body leaves the current value unchanged, whereas a network failure posts
                // null.
                if (data != null) {
                    artLiveData?.value = data.art
                }
            }
        })
    }

    fun createArt() {
        isLoading().value = true
        // The prompt is joined to the configured image prompt with a comma and sent as a
        // plain-text body.
        val value = "${moreFeature.prompt}, ${AppPreferences.configPromptImage}"
        Log.e("Prompt Text :", "Value : " + value)
        val body = value.toRequestBody("text/plain".toMediaTypeOrNull())
        val trace = Firebase.performance.newTrace("api/v3/art")
        trace.start()
        photoApi.createArt(body).enqueue(object : Callback<DataArt> {
            override fun onResponse(call: Call<DataArt>, response: Response<DataArt>) {
                trace.stop()
                val art = response.body()
                // A missing body posts null so observers stop waiting; a success resets the image
                // prompt counter to 0.
                if (art == null || artLiveData == null) {
                    artLiveData?.value = null
                } else {
                    AppPreferences.count_prompt_image = 0
                    artLiveData!!.value = art.art
                }
            }

            override fun onFailure(call: Call<DataArt>, t: Throwable) {
                trace.stop()
                Log.e(TAG, "onFailure " + t)
                if (artLiveData == null) {
                    artLiveData = null
                } else {
                    artLiveData!!.value = null
                }
            }
        })
    }

    /**
     * On success this clears loading, reduces the free-message count for non-purchasers, records
     * user tokens and then stores the reply. That order matters because calculatorUserTokens
     * treats the last stored entry as the user prompt. Only the first choice is used.
     */
    fun generateAction(failed: () -> Unit) {
        sendPromptFromKeyboard(
            completed = {
                isLoading().value = false
                val choices = it.choices.firstOrNull()
                if (choices != null) {
                    if (!Config.isPurchased) checkCountMessage()
                    calculatorUserTokens(it.usage)
                    addAIMessage(choices.message.content.trim(),choices.setFinishReason(),it.usage.completion_tokens)
                } else {
                    Log.e("MessageToKeyboard", "failed ====> choices null !!!")
                }
            },
            failed = { mes ->
                isLoading().value = false
                failed()
                if (mes != "dismiss_request") {
                    // A dismiss_request failure is not logged, though failed() still runs for it.
                    Log.e("MessageToKeyboard", "failed ====> $mes")
                }
            }
        )
    }

    /**
     * Starts a new conversation titled with the feature label and empties the request history.
     * MakeAConversation is built once, with the application context, and reused on later calls.
     */
    fun setup(context: Context) {
        val string = context.getString(moreFeature.label)
        conversationModel = ConversationModel(title = string)
        listMessages.clear()
        if (makeAConversation == null) {
            makeAConversation = MakeAConversation(context.applicationContext, this)
        }
    }

}
