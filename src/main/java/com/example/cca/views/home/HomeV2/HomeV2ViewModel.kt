/*
 * Drives the chat screen: every message goes through saveMessage, which stores it with DBManager
 * and republishes the visible list in conversationsLiveData. sendRequest serializes the
 * conversation, signs it with HMAC-SHA256 keyed by RealtimeDatabase.hash, and fetches on an IO
 * coroutine. receiveAnswer then spends a free message, fixes the token counts and stores the
 * reply, sometimes followed by a rating prompt. loadStrings must run before the texts it fills in
 * are posted, and it also builds the topic pages served by showListTopic and lengthByCounter.
 */
package com.example.cca.views.Home.HomeV2

import android.content.Context
import app.home.ui.ChatCompletionFetcher
import androidx.lifecycle.MutableLiveData
import com.example.cca.common.BaseViewModel
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.CancellableCallback
import com.example.cca.manager.ChatAnalytics
import com.example.cca.manager.ChatRating
import com.example.cca.manager.Config
import com.example.cca.manager.DBManager
import com.example.cca.manager.RealtimeDatabase
import com.example.cca.model.TopicsModel
import com.example.cca.model.AudioRequest
import com.example.cca.model.TextCompletions
import com.example.cca.model.Usage
import com.example.photoapp.network.PhotoNetwork
import java.io.File
import android.animation.ValueAnimator
import com.example.cca.model.V2.BodyRequestV2
import com.example.cca.model.V2.ConversationModel
import com.example.cca.model.V2.ResponseV2
import com.example.cca.model.V2.TalkModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.IOException
import java.util.concurrent.TimeUnit
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import com.example.cca.R
import retrofit2.HttpException

class HomeV2ViewModel : BaseViewModel() {

    companion object {

        fun addAssistantReply(
            viewModel: HomeV2ViewModel,
            responseText: String,
            reason: String?,
            token: Int
        ) = with(viewModel) {
            // Only the trimmed text is stored, so surrounding whitespace from the model never
            // reaches the list.
            val actualText = responseText.trim()
            saveMessage(
                TalkModel(
                    content = actualText,
                    type = 2,
                    role = "assistant",
                    finish_reason = reason ?: "",
                    isIAP = false,
                    tokenNumber = token
                )
            )
            if (ChatRating.checkShow()) {
                // numberResponseID has the form "<conversation id>_<count>", and the part after
                // the first underscore is the count; for example, "42_3" gives "3". A value with
                // no underscore is parsed whole, because indexOf returns -1.
                val responseId =
                    AppPreferences.numberResponseID.substring(
                        AppPreferences.numberResponseID.indexOf("_") + 1,
                        AppPreferences.numberResponseID.length
                    )
                // On a count of 3, a rating prompt of type 4 is added and the counter is reset to
                // "<id>_1".
                if (responseId.toInt() == 3) {
                    saveMessage(
                        TalkModel(
                            type = 4,
                            role = "system",
                            isIAP = false
                        )
                    )
                    saveResponseId()
                }
            }
        }

        fun updateTokenUsage(viewModel: HomeV2ViewModel, usage: Usage) {
            // Only user and assistant turns are counted, meaning items that are neither system
            // messages nor of type 0.
            val rightChatItems = viewModel.conversation.conversations.filter {
                (it.role != "system" && it.type != 0)
            }
            val tokenUsage = usage.prompt_tokens
            var totalTokenText = 0
            rightChatItems.forEach {
                totalTokenText += it.tokenNumber
            }
            // prompt_tokens covers the whole history, so the tokens already stored on earlier
            // turns are subtracted. For example, 500 prompt tokens with four turns holding 320
            // leaves 180 for the newest turn. With two or fewer turns, the full prompt count is
            // kept.
            val actualTokenUsage =
                if (rightChatItems.size > 2) tokenUsage - totalTokenText else usage.prompt_tokens
            // The newest counted turn, the message just sent, receives the figure.
            DBManager.updateTokenUser(
                rightChatItems[rightChatItems.size - 1], actualTokenUsage
            )
        }

        fun addNetworkMessage(viewModel: HomeV2ViewModel) = with(viewModel) {
            saveMessage(
                TalkModel(
                    content = networkMessage,
                    type = 2,
                    role = "system",
                    isIAP = false
                )
            )
        }
    }

    /**
     * Kept so that getString and the speech file's cache directory can be reached after
     * loadStrings.
     */
    var appContext: Context? = null

    var inputText = ""
    var currentItem: TalkModel? = null
    var conversation = ConversationModel()
    var requestCallback: CancellableCallback<*>? = null
    val messageLiveData = MutableLiveData<Int>()
    val conversationsLiveData = MutableLiveData<List<TalkModel>>(listOf())
    val eventLiveData = MutableLiveData<Any?>()
    var topics: Map<String, List<TopicsModel>>? = null
    var topicList: MutableList<TopicsModel> = mutableListOf()
    /** The answer read aloud: the path of its audio file. */
    val alertLiveData = MutableLiveData<String?>()
    val speechStatusLiveData = MutableLiveData<Boolean>()
    var animator: ValueAnimator? = null
    var scrollX = 0

    fun loadStrings(context: Context) {
        appContext = context
        firstWords = context.getString(R.string.first_words)
        networkMessage = context.getString(R.string.content_network)
        premiumMessage = context.getString(R.string.content_premium)
        premiumSuccessMessage = context.getString(R.string.content_premium_success)
        upgradeSpeechMessage = context.getString(R.string.content_upgrade_speech)
        // The reward text has the number of free messages a reward video grants filled into its
        // format placeholder.
        rewardMessage = context.getString(R.string.content_reward_message).format(
            AppPreferences.new_reward_video_revice_free_message
        )
        upgradeCharactersMessage = context.getString(R.string.upgrade_characters)
        ratingThanks = context.getString(R.string.rating_thank)

        // Topics are stored as JSON keyed by language code. The device's code is used when
        // present, "en" otherwise, and an empty list if neither exists.
        topics = Gson().fromJson(AppPreferences.getTopics, topicsType)
        topics?.let {
            val topicLanguageCode = context.getString(R.string.topic_code_language)
            it[topicLanguageCode]?.let { topics ->
                topicList = topics.toMutableList()
            } ?: run {
                topicList = (it["en"] ?: listOf()).toMutableList()
            }
        }
        // The pages of showOtherListTopic and See all come from here (a copy: the home clears topicList).
        Config.listTopics = topicList.toList()
    }

    var totalTokens: Int = 0
    var counter = 0
    private val dispatcher: MainCoroutineDispatcher = Dispatchers.Main
    /** Where ChatCompletionFetcher hands the answer over: the main thread, which holds the conversation. */
    val coroutineScope: CoroutineContext = dispatcher
    private val topicsType = object : TypeToken<Map<String, List<TopicsModel>>>() {}.type
    val loadingLiveData = MutableLiveData(false)

    var networkMessage = ""
    var premiumMessage = ""
    var premiumSuccessMessage = ""
    var upgradeSpeechMessage = ""
    var rewardMessage = ""
    var firstWords = ""
    var ratingThanks = ""
    var upgradeCharactersMessage = ""

    fun newConversation() {
        conversation = ConversationModel()
        totalTokens = 0
        // A fresh list is published so observers clear the screen before the next message is
        // saved.
        conversationsLiveData.value = ArrayList()
        AppPreferences.numberFirstOpenApp = 0
    }

    fun loadConversation(id: Long) {
        // An id of 0 is ignored. For an id not found in DBManager, the list is emptied but the
        // previous conversation object stays.
        if (id == 0L) return
        conversationsLiveData.value = ArrayList()
        DBManager.getConversationByID(id)?.let {
            conversation = it
            totalTokens = it.totalTokens
            updateConversationList()
        }
    }

    fun addUpgradeMessage(isRewarded: Boolean) = with(conversation) {
        val message = if (isRewarded) {
            upgradeCharactersMessage
        } else {
            premiumMessage
        }
        // A rewarded user gets the characters-upgrade text as type 5; anyone else gets the premium
        // offer as type 3.
        val type = if (isRewarded) 5 else 3
        saveMessage(
            TalkModel(
                content = message,
                type = type,
                role = "system",
                isIAP = true,
                isLastText = true,
                tokenNumber = 0
            )
        )
    }

    fun saveMessage(itemMessage: TalkModel) {
        // The conversation returned by DBManager replaces the current one, so analytics and the
        // list both use the stored id and contents.
        conversation = DBManager.saveConversation(conversation, itemMessage, totalTokens)
        ChatAnalytics.saveMessage(conversation.id, itemMessage.type)
        updateConversationList()
    }

    fun updateConversationList() {
        // A new ArrayList is posted each time, so observers see a changed value. Purchased users
        // with at least three messages have purchase prompts (isIAP) hidden.
        conversationsLiveData.value = ArrayList(if (Config.isPurchased && conversation.conversations.size >= 3) {
            conversation.conversations.filter{ !it.isIAP }
        } else {
            conversation.conversations
        })
    }

    fun sendRequest(
        completion: () -> Unit,
        error: () -> Unit
    ) {
        // The body is built synchronously from the conversation as it is at this moment, which
        // reloadMessage relies on when it swaps the conversation around this call.
        val bodyRequest = conversation.convertToMessages(totalTokens).let {
            val data = Gson().toJson(it)
            var hash256: String

            try {
                /** HMAC secret key from the realtime database */
                val decodeHex = RealtimeDatabase.hash?.toByteArray()
                val message = data.toByteArray()

                val hashedAlgorithm = "HmacSHA256"
                /** Create instance of mac using HMAC algorithm */
                val mac: Mac = Mac.getInstance(hashedAlgorithm)
                // A missing key makes SecretKeySpec throw, and the catch below then sends an empty
                // signature.
                val keySpec = SecretKeySpec(decodeHex, hashedAlgorithm)
                /** Initializing the mac */
                mac.init(keySpec)
                /** Computing API signature over the serialized messages */
                val apiSignature: ByteArray = mac.doFinal(message)
                // Each byte becomes two lowercase hex digits, so the 32-byte digest yields 64
                // characters.
                hash256 = apiSignature.joinToString("") { "%02x".format(it) }
            } catch (e: Exception) {
                e.printStackTrace()
                hash256 = ""
            }

            // The timestamp is whole seconds; for example, 5999 ms becomes "5".
            BodyRequestV2(
                timestamp = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()).toString(),
                signature = hash256,
                model = AppPreferences.model,
                messages = it,
                max_tokens = AppPreferences.max_tokens_chat.toString(),
                app = "chatbot"
            )
        }

        isLoading.value = true
        loadingLiveData.value = true
        // The fetch runs off the main thread; its callbacks update LiveData with value, so they
        // rely on ChatCompletionFetcher calling them on coroutineScope.
        job = CoroutineScope(Dispatchers.IO).launch {
            ChatCompletionFetcher(Ref.ObjectRef(), bodyRequest, this@HomeV2ViewModel, onError = {
                addNetworkMessage(this@HomeV2ViewModel)
                isLoading.value = false
                loadingLiveData.value = false
                error()
            }, onSuccess = {
                receiveAnswer(it)
                completion()
            }).fetch()
        }
    }

    /**
     * An answer's first choice is stored with its tokens, and a free user's message of the day is
     * spent; no choice stores the network notice.
     */
    private fun receiveAnswer(response: TextCompletions) {
        isLoading.value = false
        loadingLiveData.value = false
        val choice = response.choices.firstOrNull() ?: return addNetworkMessage(this)
        // A free user's allowance drops by one per answer and stops at zero. The analytics event
        // fires on the answer that brings it from 1 to 0.
        if (!Config.isPurchased && AppPreferences.countMessage > 0) {
            AppPreferences.countMessage -= 1
            messageLiveData.value = AppPreferences.countMessage
            if (AppPreferences.countMessage == 0) ChatAnalytics.freeTrailMessage()
        }
        updateTokenUsage(this, response.usage)
        // The token usage is recorded before the reply is saved, so its "newest turn" is still the
        // user's message.
        addAssistantReply(this, choice.message.content, choice.setFinishReason(), response.usage.completion_tokens)
    }

    fun sendChatRequest() = sendRequest({}, {})

    /** Like sendChatRequest, and a purchased user then hears the answer. */
    fun sendSpeechRequest() = sendRequest(completion = {
        val answer = conversation.conversations.lastOrNull { it.role == "assistant" }?.content
        if (Config.isPurchased && answer != null) {
            // Runs after receiveAnswer has stored the reply, so the last assistant message is the
            // new answer.
            CoroutineScope(Dispatchers.IO).launch {
                // The file name comes from the current time in milliseconds, so each answer gets
                // its own file in the app's cache.
                val file = File(appContext?.cacheDir, "${System.currentTimeMillis()}.mp3")
                val audio = try {
                    PhotoNetwork().textToSpeech(AudioRequest(answer)).execute().body()?.bytes()
                } catch (e: IOException) {
                    null
                }
                audio?.let { file.writeBytes(it) }
                // postValue is used because this runs on an IO thread. An empty string signals
                // that no audio was fetched, since only IOException is caught.
                alertLiveData.postValue(if (audio != null) file.path else "")
            }
        }
    }, error = {})

    /** How many topics a page of the topic list shows: 4 on the first pages, then 3, then 2. */
    fun lengthByCounter(): Int = when {
        // Counters 0 to 2, and any negative value, give 4.
        counter < 3 -> 4
        counter == 3 -> 3
        else -> 2
    }

    /** "See more" shows the first two pages of topics at once. */
    fun showListTopic(enabled: Boolean) {
        // Pages of 4 are cut from the copy made in loadStrings, so a shorter list gives fewer
        // items.
        topicList = Config.listTopics.take(if (enabled) 8 else 4).toMutableList()
    }

    /** A text the home posts into the chat itself, such as the example question. */
    fun updateMessage(message: String) {
        saveMessage(TalkModel(content = message, type = 2, role = "system", isIAP = false))
    }

    fun getString(id: Int): String = appContext?.getString(id) ?: ""

    fun reloadMessage(itemReload: TalkModel) {
        val index = conversation.conversations.indexOf(itemReload)
        val conversationReload = ConversationModel()
        // At most four messages are resent, ending at the reloaded one; for example, index 5 sends
        // items 2 to 5. An item not found (index -1) gives an empty slice.
        val valuesBodyRequest = if (index >= 3) {
            conversation.conversations.slice(index - 3..index)
        } else {
            conversation.conversations.slice(0..index)
        }
        conversationReload.conversations.addAll(valuesBodyRequest)
        DBManager.changeTypeMessage(conversation.id, index)
        updateConversationList()

        // The request body is built synchronously from the reloaded slice; the answer is then
        // stored in the current conversation.
        val currentConversation = conversation
        // Only the request body is built from this temporary conversation; it is restored before
        // the fetch can answer.
        conversation = conversationReload
        sendRequest({}, {})
        conversation = currentConversation
    }

    fun saveResponseId() {
        // Resets the rating counter that addAssistantReply reads back, tying it to the current
        // conversation's id.
        AppPreferences.numberResponseID =
            conversation.id.toString() + "_" + (1).toString()
    }

}
