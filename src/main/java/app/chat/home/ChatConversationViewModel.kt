/*
 * Holds the state of one chat conversation for the chat screen. Every row, whether user text,
 * assistant reply, system prompt, upgrade notice, rating prompt or greeting, is built as a
 * TalkModel and goes through saveMessage. saveMessage stores the row via DBManager only while the
 * conversation is valid, then publishes the list to messageItems. setup should run first, because
 * it creates makeAConversation and fills the strings that the message builders use.
 * loadConversation and resetConversation swap the shared conversation and totalTokens.
 */
package app.chat.home

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.chat.ChatConversationSender
import com.example.cca.common.BaseViewModel
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.ChatAnalytics
import com.example.cca.manager.ChatRating
import com.example.cca.manager.Config
import com.example.cca.manager.DBManager
import com.example.cca.model.TopicsModel
import com.example.cca.model.Usage
import com.example.cca.model.V2.ConversationModel
import com.example.cca.model.V2.TalkModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.example.cca.R

class ChatConversationViewModel: BaseViewModel() {
    var topics: Map<String, List<TopicsModel>>? = null
    var topicList: List<TopicsModel> = listOf()
    val headerLive = MutableLiveData<Int?>()
    val messageItems = MutableLiveData<List<TalkModel>>(listOf())
    val statusLive = MutableLiveData<String?>()
    /**
     * Replaced rather than edited by saveMessage, loadConversation and resetConversation.
     */
    var conversation = ConversationModel()
    private var networkContent: String = ""
    var premiumContent: String = ""
    var premiumSuccessContent: String = ""
    var upgradeSpeechContent: String = ""
    var firstWords = ""
    private var upgradeCharacters = ""
    /**
     * Passed to DBManager.saveConversation on each save; copied from a loaded conversation and
     * zeroed on reset.
     */
    var totalTokens = 0
    lateinit var makeAConversation: ChatConversationSender

    /**
     * Saves the trimmed reply as a type 2 assistant row, then may append a type 4 rating row.
     */
    fun addAssistantMessage(content: String, id: String, tokens: Int) {
        val trimmedText = content.trim()
        val decodedMessage = TalkModel(
            content = trimmedText, type = 2,
            role = "assistant", isIAP = false, messageID = id, tokenNumber = tokens
        )
        saveMessage(decodedMessage)
        if (ChatRating.checkShow()) {
            // the counter is stored as "<conversationId>_<count>"
            val typeCheckChatRating =
                AppPreferences.numberResponseID.substring(
                    AppPreferences.numberResponseID.indexOf("_") + 1,
                    AppPreferences.numberResponseID.length
                )

            // Example: a stored "42_3" yields "3", so a rating row is saved and the counter
            // restarts at "<id>_1". Without an underscore, indexOf gives -1 and the whole string
            // is parsed; toInt() throws on any non-numeric text.
            if (typeCheckChatRating.toInt() == 3) {
                val item = TalkModel(
                    content = "",
                    type = 4,
                    role = "system",
                    isIAP = false,
                    messageID = null,
                    tokenNumber = 0
                )
                saveMessage(item)
                AppPreferences.numberResponseID = conversation.id.toString() + "_1"
            }
        }
    }
    /**
     * Attributes prompt tokens to the last non-system, non-type-0 row. With more than two such
     * rows, the tokens already recorded on them are subtracted, e.g. 120 - (30+40+20) = 30;
     * otherwise prompt_tokens is used as is. The filtered list must not be empty.
     */
    fun updateTokenUsage(usage: Usage){
        val chatList = conversation.conversations.filter { it.role != "system" && it.type != 0 }
        val promptTokens = usage.prompt_tokens - chatList.sumOf { it.tokenNumber }
        DBManager.updateTokenUser(chatList[chatList.size - 1], if(chatList.size>2)promptTokens else usage.prompt_tokens)
    }
    /**
     * networkContent stays empty until setup has run.
     */
    fun addSystemPrompt() {
        val item = TalkModel(
            content = networkContent,
            type = 2,
            role = "system",
            isIAP = false,
            messageID = null,
            tokenNumber = 0
        )
        saveMessage(item)
    }

    /**
     * Both branches refresh, so isLoading is cleared even when an invalid conversation drops the
     * message.
     */
    fun saveMessage(message:TalkModel){
        if(conversation.isValid()){
            // The returned conversation replaces the field, so the analytics call and refresh see
            // its current id and rows.
            conversation = DBManager.saveConversation(conversation, message, totalTokens)
            ChatAnalytics.saveMessage(conversation.id, message.type)
            refreshMessages()
        }else{
            refreshMessages()
        }
    }

    fun addUserMessage(content: String) {
        val item = TalkModel(
            content = content,
            type = 1,
            role = "user",
            isIAP = false,
            messageID = null,
            tokenNumber = 0
        )
        saveMessage(item)
    }
    /**
     * Acts only once the job exists; the sender's pending callback is cancelled along with it.
     */
    fun cancelPendingRequests() {
        if(isInitializedJob()){
            job.cancel()
            makeAConversation.callback?.cancel()
        }
    }

    /**
     * Counts words by splitting on single spaces, so repeated spaces add empty entries. Purchased
     * users trigger block above 2100 words. Others above 500 get a type 5 upgrade row, and block
     * is not called.
     */
    fun checkSentenceLength(content: String, block: () -> Unit) {
        if (Config.isPurchased) {
            if (content.split(" ").size > 2100) {
                block()
            }
        } else {
            if (content.split(" ").size > 500) {
                val upgradeItem = TalkModel(
                    content = upgradeCharacters,
                    type = 5,
                    role = "system",
                    isIAP = false,
                    messageID = null,
                    tokenNumber = 0
                )
                saveMessage(upgradeItem)
            }
        }
    }
    /**
     * Zeroing newConversation makes the next setup call save the greeting again.
     */
    fun resetConversation(){
        conversation = ConversationModel()
        totalTokens = 0
        messageItems.value = listOf()
        AppPreferences.newConversation = 0
    }
    /**
     * Id 0 is ignored. An unknown id leaves the list empty but keeps the current conversation.
     */
    fun loadConversation(id: Long) {
        if (id == 0L) return
        messageItems.value = arrayListOf()
        DBManager.getConversationByID(id)?.let {
            conversation = it
            // The model follows the loaded conversation.
            AppPreferences.isGemini = it.modelAI == "Gemini"
            totalTokens = it.totalTokens
            refreshMessages()
        }
    }

    /**
     * For purchased users with three or more rows, isIAP rows such as the greeting are hidden.
     */
    fun refreshMessages() {
        isLoading.value = false
        messageItems.value = if (Config.isPurchased && conversation.conversations.size >= 3) {
            conversation.conversations.filter { !it.isIAP }
        } else {
            conversation.conversations
        }
    }

    fun setup(context: Context) {
        // Keeps the existing sender when setup runs again on the same view model.
        if (!this::makeAConversation.isInitialized)
            makeAConversation = ChatConversationSender(context, this)
        topics =
            Gson().fromJson(AppPreferences.getTopics, object : TypeToken<Map<String, List<TopicsModel>>>() {}.type)
        topics?.let {
            // Picks topics for the device language code, then "en", then an empty list; topicList
            // is left as is when topics is null.
            topicList = it[context.getString(R.string.topic_code_language)] ?: it["en"] ?: listOf()
        }
        firstWords = context.getString(R.string.first_words)
        networkContent = context.getString(R.string.content_network)
        premiumContent = context.getString(R.string.content_premium)
        premiumSuccessContent = context.getString(R.string.content_premium_success)
        upgradeSpeechContent = context.getString(R.string.content_upgrade_speech)
        context.getString(R.string.content_reward_message).format(AppPreferences.new_reward_video_revice_free_message)
        upgradeCharacters = context.getString(R.string.upgrade_characters)
        context.getString(R.string.rating_thank)

        val numberResponseChat = AppPreferences.newConversation
        // 0 means no greeting yet. The flag is set to 1 before saving, so the greeting is stored
        // once as an isIAP system row.
        if (numberResponseChat == 0) {
            AppPreferences.newConversation = 1
            val decodedMessage = TalkModel(
                id = 0L,
                content = firstWords,
                type = 2,
                role = "system",
                isIAP = true,
                messageID = null,
                tokenNumber = 0
            )
            saveMessage(decodedMessage)
        }
    }
}
