/*
 * Runs a chat screen. It keeps two records of a conversation: the turns shown on screen, held in
 * LiveData, and a role/content history that is sent to the model. setup must run first, because it
 * creates the MakeAConversation client and loads the localized texts, and both send methods return
 * at once while the client is null. A send adds the user turn, checks the purchase state, the
 * daily free-message count and the word count, trims the history in getMessages, and calls
 * getData. The callbacks then add an assistant or system message. Every message goes through
 * addMessage, which saves it through DBManager when the conversation is valid and then redraws the
 * screen with getListChat.
 */
package com.example.cca.views.Home.HomeV3

import android.app.Activity
import android.text.format.DateUtils
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.example.cca.R
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.CCARemoteConfig
import com.example.cca.manager.ChatAnalytics
import com.example.cca.manager.Config
import com.example.cca.manager.DBManager
import com.example.cca.model.Messages
import com.example.cca.model.TopicsModel
import com.example.cca.model.Usage
import com.example.cca.model.V2.ConversationModel
import com.example.cca.model.V2.TalkModel
import com.example.cca.thirdparty.requestapi.MakeAConversation
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File
import com.example.cca.common.BaseViewModel

class HomeV3ViewModel : BaseViewModel() {

    private val TAG = "HomeV3ViewModel"

    /**
     * Created once in setup and kept until the ViewModel is gone; while it is null, no prompt can
     * be sent.
     */
    private var makeAConversation: MakeAConversation? = null
    /**
     * Topics for the device language, falling back to the "en" entry and then to an empty list;
     * filled by setup.
     */
    var listTopic = listOf<TopicsModel>()
    private var dataTopic: Map<String, List<TopicsModel>>? = null
    /**
     * Remaining free messages, copied from AppPreferences.countMessage after a successful free
     * reply and in getCountMessage.
     */
    var count = MutableLiveData<Int>()
    /**
     * What the screen shows. getListChat sets it from conversationModel; destroyViewModel and
     * getConversationByID clear it.
     */
    var conversation: MutableLiveData<List<TalkModel>> = MutableLiveData(listOf())
    var pathAudio = MutableLiveData<String>()
    var imageAvatar = MutableLiveData<String>()
    /**
     * Base64 image attached to the next user message and request. Each completed or failed request
     * resets it to "" with postValue.
     */
    var imagePicker = MutableLiveData<String>()
    /**
     * Replaced by the object that DBManager returns after every save, so it always holds the
     * latest stored turns.
     */
    var conversationModel = ConversationModel()
    /**
     * Model history of user and assistant turns only. System, upgrade and error messages are never
     * added, so they are never sent.
     */
    private var listMessages = arrayListOf<Messages>()

    /**
     * These texts stay empty until setup fills them, so any message added earlier has empty
     * content.
     */
    private var mContentNetWork = ""
    private var mContentIAP = ""
    private var mContentPremiumSuccess = ""
    private var mContentUpgradeSpeech = ""
    private var mContentFirstWords = ""
    private var mContentReview = ""
    private var mContentLimitToken = ""
    private var mContentRewardMessage = ""
    private var mUpgradeModelAI = ""


    /**
     * Token figure from the last reply (tc) or from the stored conversation. It is passed on each
     * save, and getMessages counts it once for every message it keeps.
     */
    private var mTotalTokens = 0

    //--------------------------------------------------------------------------------------------//

    private fun checkCountMessage(): Boolean {

        if (Config.isPurchased){
            return true
        }
        else {
            return if (AppPreferences.countMessage == 0) {
                addUpgradeMessage()
                false
            } else true
        }
    }

    private fun showFreeMessage() =
        !Config.isPurchased && CCARemoteConfig.configai.turn_on_free == 1

    private fun calculatorUserTokens(usage: Usage) {
    }

    /**
     * Lowers the count only when the stored timestamp is today, the count is not zero and the user
     * has not purchased. For example, 1 becomes 0, and that step logs the free-trial analytics
     * event once. On any other day nothing changes here.
     */
    private fun calculationCountMessage() {
        val isToDay = DateUtils.isToday(AppPreferences.timestampCurrent)
        if (isToDay && AppPreferences.countMessage != 0 && !Config.isPurchased) {
            AppPreferences.countMessage = AppPreferences.countMessage.minus(1)

            count.value = AppPreferences.countMessage

            if (AppPreferences.countMessage == 0){
                ChatAnalytics.freeTrailMessage()
            }
        }
    }

    /**
     * Restarts the response counter as "<id>_1". addAIMessage reads the part after the first "_".
     */
    private fun resetNumberResponseId() {
        AppPreferences.numberResponseID = "${conversationModel.id}_1"
    }

    /**
     * Requires a non-empty listMessages, because last() throws on an empty list. The send paths
     * meet this by calling addUserMessage first.
     */
    private fun getMessages(): List<Messages> {

        // keep only the last message of each run of consecutive messages with the same role
        val newListMessage = listMessages.zipWithNext().filter {
            it.first.role != it.second.role
        }.map {
            it.first
        } + listMessages.last()

        Log.e("getMessages", "getMessages result: ${Gson().toJson(newListMessage)}")

        var token = 0
        val messageListReversed = newListMessage.reversed()
        val messageChatList = ArrayList<Messages>()

        // Purchased users: the loop walks from newest to oldest and charges mTotalTokens for each
        // message, whatever its length, up to 2500. With 600, four messages fit (2400) and a fifth
        // would reach 3000. With 0, every message is kept.
        if (Config.isPurchased) {
            for (item in messageListReversed) {
                if (token + mTotalTokens <= 2500) {
                    token+=mTotalTokens
                    messageChatList.add(Messages(item.role ,item.content.trim()))

                } else {
                    break
                }

            }

            // Happens when mTotalTokens alone is above 2500. The newest message is then sent,
            // untrimmed.
            if (messageChatList.isEmpty()) {
                messageChatList.add(newListMessage.last())
            }

            // The loop collected newest first, so the list is reversed back to time order.
            return messageChatList.reversed()

        } else {
            // Free users get the last three merged messages; a size of 5 gives indices 2 to 4.
            // With three or fewer, the raw listMessages is returned, without merging same-role
            // runs.
            if (newListMessage.size > 3) {
                messageChatList.addAll(newListMessage.slice(IntRange(newListMessage.size - 3, newListMessage.size - 1)))
                return messageChatList.toList()
            } else {
                return listMessages.toList()
            }

        }
    }

    /**
     * Ends the loading state. Purchased users with at least three stored turns do not see the
     * isIAP rows; in every other case all turns are shown.
     */
    private fun getListChat() {
        isLoading().value = false
        conversation.value = if (Config.isPurchased && conversationModel.conversations.size >= 3) conversationModel.conversations.filterNot {
            it.isIAP
        } else {
            conversationModel.conversations
        }
    }

    /**
     * Clears the conversation, the screen and the history. The client and the loaded texts stay.
     */
    fun destroyViewModel() {
        conversationModel = ConversationModel()
        conversation.value = listOf()
        listMessages = arrayListOf()
    }

    fun removeMessage(item: TalkModel) {
        DBManager.remove(conversationModel.id , item)
        getListChat()
    }

    private fun deleteFileAudio() {
        if (Config.isPurchased) {
            pathAudio.value?.let { path ->
                val isExists = File(path).delete()
                if (isExists) {
                    Log.e("deleteAudio", "deleteAudio vao day da xoa")
                    pathAudio.value = ""
                }
            }
        }
    }

    fun addPremiumSuccessMessage() {
        addMessage(
            TalkModel(
                content = mContentPremiumSuccess,
                type = 2,
                role = "system",
                isUpgrade = false
            )
        )
    }

    /**
     * The history gets the content untrimmed, and the message stores the currently picked image.
     */
    private fun addUserMessage(content: String) {
        val userMessage = TalkModel(
            content = content,
            type = 1,
            role = "user",
            isUpgrade = false,
            imageAsBase64 = imagePicker.value ?: ""
        )
        listMessages.add(Messages(userMessage.role,content))
        addMessage(userMessage)
    }

    private fun addAIMessage(
        content: String,
        finishReason: String?,
        completions_tokens: Int,
    ) {
        val listChat = arrayListOf<TalkModel>()
        val aiMessage = TalkModel(
            content = content.trim(),
            type = 2,
            role = "assistant",
            finish_reason = finishReason ?: "",
            isUpgrade = false,
            tokenNumber = completions_tokens
        )
        listMessages.add(Messages(aiMessage.role,content.trim()))
        addMessage(aiMessage)
        // When ChatRating.checkShow allows it, the text after "_" must parse as an integer.
        // "<id>_3" gives 3, which adds the type 4 logo message and resets the counter to "<id>_1"
        // before that message is saved.
        if (com.example.cca.manager.ChatRating.checkShow()) {
            val idVer = AppPreferences.numberResponseID.substring(AppPreferences.numberResponseID.indexOf("_") + 1, AppPreferences.numberResponseID.length)
            Log.e("numberResponseID", "numberResponseID ==== $idVer")
            // on the third response show the app logo message and restart the counter
            if (idVer.toInt() == 3) {
                val logoAppMessage = TalkModel(
                    type = 4,
                    role = "system",
                    isUpgrade = false
                )
                resetNumberResponseId()
                addMessage(logoAppMessage)
            }
        }

    }

    /**
     * Uses the network error text when no text is given.
     */
    private fun addErrorMessage(error : String = mContentNetWork) {

        val errorMessage = TalkModel(
            content = error,
            type = 2,
            role = "system",
            isUpgrade = false
        )

        addMessage(errorMessage)
    }

    private fun addUpgradeSpeechMessage() {

        val systemMessage = TalkModel(content = mContentUpgradeSpeech, type = 3, role = "system", isUpgrade = true, splashIAP = false)

        addMessage(systemMessage)
    }

    /**
     * Type 3 upgrade message with splashIAP true. The speech upgrade message sets it false.
     */
    private fun addUpgradeMessage(content : String = mContentIAP) {

        val systemMessage = TalkModel(content = content, type = 3, role = "system", isUpgrade = true, splashIAP = true)

        addMessage(systemMessage)
    }

    /**
     * Type 5 message, added when a free user's prompt is over 500 words.
     */
    private fun addLimitTokenMessage() {
        val systemMessage = TalkModel(content = mContentLimitToken, type = 5, role = "system", isUpgrade = false)
        addMessage(systemMessage)
    }

    /**
     * Sets newConversation to 1, so setup shows this greeting only while the flag is still 0.
     */
    fun addFirstMessage() {


        AppPreferences.newConversation = 1
        val systemMessage = TalkModel(
            content = mContentFirstWords,
            type = 2,
            role = "system",
            firstConversation = true,
            isUpgrade = false
        )
        addMessage(systemMessage)
    }

    fun addReviewMessage() {

        val systemMessage = TalkModel(
            content = mContentReview,
            type = 2,
            role = "system",
            isUpgrade = false
        )
        addMessage(systemMessage)
    }

    /**
     * For an invalid conversation nothing is saved, and the screen is redrawn from the current
     * model. Otherwise the save callback swaps in the stored model before the redraw.
     */
    private fun addMessage(message: TalkModel) {

        if (!conversationModel.isValid()) {
            getListChat()
        } else {
            DBManager.saveConversation(conversationModel.id, message, mTotalTokens) { conversationData ->
                conversationModel = conversationData
                getListChat()
            }
        }

    }

    /**
     * Returns nothing, so sending goes on either way. Purchased prompts over 2100 words call the
     * callback, and free prompts over 500 words add the limit message.
     */
    private fun checkCountWords(textInput: String, callback: () -> Unit) {
        if (Config.isPurchased) {
            if (countWords(textInput) > 2100) {
                callback()
            }
        } else {
            if (countWords(textInput) > 500) {
                addLimitTokenMessage()
            }
        }
    }


    /**
     * Order: check words, save the user turn, then check limits. The user turn is therefore kept
     * even when a Gemini conversation without a purchase ends early with the model-upgrade
     * message.
     */
    fun sendPromptFromKeyboard(textInput: String, callback: () -> Unit) {

        if (makeAConversation == null) {
            return
        }
        checkCountWords(textInput) {
            callback.invoke()
        }

        addUserMessage(textInput)

        if (AppPreferences.isGemini && !AppPreferences.isPurchased){
            addUpgradeMessage(mUpgradeModelAI)
            return
        }

        if (checkCountMessage()) {
            isLoading().value = true
            // getMessages only reads state, so calling it for the log and again for the request
            // gives the same list.
            Log.e(TAG , "${TAG}_sendPromptFromKeyboard : ${getMessages()}")
            makeAConversation?.getData(
                messages = getMessages(),
                image =  imagePicker.value ?: "",
                conversationModel = conversationModel ,
                completed = {
                    response , tc ->
                    mTotalTokens = tc
                    val choices = response.choices.firstOrNull()

                    if (choices != null) {
                        if (!Config.isPurchased) calculationCountMessage()
                        Log.e("MessageToKeyboard", "success ====> ${choices.message.content}")
                        calculatorUserTokens(response.usage)
                        addAIMessage(
                            content = choices.message.content.trim(),
                            finishReason = choices.setFinishReason(),
                            completions_tokens = response.usage.completion_tokens
                        )
                    } else {
                        Log.e("MessageToKeyboard", "failed ====> choices null !!!")
                        addErrorMessage()
                    }

                    imagePicker.postValue("")

                } ,
                failed = { errors ->

                    if (errors != "dismiss_request") {
                        Log.e("MessageToKeyboard", "failed ====> $errors")
                        if (errors.isNotEmpty()) {
                            getListChat()
                        } else {
                            addErrorMessage()
                        }
                    }

                    imagePicker.postValue("")

                }
            )
        }
    }

    /**
     * Same flow as sending from the keyboard, but any user without a purchase in AppPreferences
     * stops here with the model-upgrade message and an empty pathAudio.
     */
    fun sendPromptToSpeech(textInput: String, callback: () -> Unit) {

        if (makeAConversation == null) {
            return
        }

        checkCountWords(textInput) {
            callback.invoke()
        }
        addUserMessage(textInput)

        if (!AppPreferences.isPurchased){
            addUpgradeMessage(mUpgradeModelAI)
            pathAudio.postValue("")
            return
        }

        if (checkCountMessage()) {

            isLoading().value = true

            // When AppPreferences shows a purchase but Config.isPurchased does not, this falls
            // through to the speech upgrade message.
            when {
                Config.isPurchased -> {
                    makeAConversation?.getData(
                        messages = getMessages(),
                        image =  imagePicker.value ?: "",
                        conversationModel = conversationModel,
                        completed = { response, tc ->
                            mTotalTokens = tc
                            val choices = response.choices.firstOrNull()

                            if (choices != null) {
                                calculatorUserTokens(response.usage)
                                addAIMessage(
                                    content = choices.message.content.trim(),
                                    finishReason = choices.setFinishReason(),
                                    completions_tokens = response.usage.completion_tokens
                                )
                                // pathAudio gets the reply text, set after the assistant message
                                // has been added.
                                pathAudio.value = choices.message.content.trim()
                            }
                            else {
                                pathAudio.value = ""
                                Log.e("MessageToSpeech", "MessageToSpeech ====> choices null !!!")
                                addErrorMessage()
                            }

                            imagePicker.postValue("")

                        },
                        failed = { errors ->
                            pathAudio.value = ""
                            Log.e("MessageToKeyboard", "MessageToSpeech ====> $errors")
                            if (errors != "dismiss_request") {
                                if (errors.isNotEmpty()) {
                                    getListChat()
                                } else {
                                    addErrorMessage()
                                }
                            }

                            imagePicker.postValue("")

                        }
                    )
                }
                else -> {
                    pathAudio.value = ""
                    addUpgradeSpeechMessage()
                }
            }

        }
    }

    /**
     * Id 0 is ignored. The loaded user and assistant turns are added to the current listMessages
     * without clearing it, so destroyViewModel must come first when switching conversations. If
     * the lookup finds nothing, the screen stays empty and the model is unchanged.
     */
    fun getConversationByID(id: Long) {
        if (id == 0L) return
        conversation.value = arrayListOf()
        val dataSave = DBManager.getConversationByID(id)
        dataSave?.let {
            conversationModel = it
            // Restores the Gemini flag from the stored model name, and sendPromptFromKeyboard
            // checks that flag.
            AppPreferences.isGemini = conversationModel.modelAI == "Gemini"
            mTotalTokens = conversationModel.totalTokens
            val listMessage = it.conversations.filter {
                it.role == "user" || it.role == "assistant"
            }
            listMessage.forEach{
                listMessages.add(Messages(it.role,it.content))
            }
            getListChat()
        }
    }

    //--------------------------------------------------------------------------------------------//
    fun setup(context: Activity) {

        // Created once per ViewModel, on the application context, so no Activity is kept.
        if (makeAConversation == null) {
            makeAConversation = MakeAConversation(context.applicationContext ,  this)
        }

        // Topics are stored as JSON that maps a language code to topic lists. If parsing gives
        // null, listTopic keeps its earlier value.
        dataTopic = Gson().fromJson(
            AppPreferences.getTopics,
            object : TypeToken<Map<String, List<TopicsModel>>>() {}.type
        )

        dataTopic?.let {
            listTopic = it[context.getString(R.string.topic_code_language)] ?: it["en"] ?: listOf()
        }

        mContentFirstWords = context.getString(R.string.first_words)
        mContentNetWork = context.getString(R.string.content_network)
        mContentIAP = context.getString(R.string.content_premium)
        mContentPremiumSuccess = context.getString(R.string.content_premium_success)
        mContentUpgradeSpeech = context.getString(R.string.content_upgrade_speech)
        mContentRewardMessage = context.getString(R.string.content_reward_message).format(AppPreferences.new_reward_video_revice_free_message)
        mUpgradeModelAI = context.getString(R.string.upgrade_model_ai)
        mContentLimitToken = context.getString(R.string.upgrade_characters)
        mContentReview = context.getString(R.string.rating_thank)

        // The greeting is shown only while newConversation is 0, and addFirstMessage sets it to 1.
        if (AppPreferences.newConversation == 0) {
            addFirstMessage()
        }

    }

    /**
     * Cancels the base class job only once it has been set up.
     */
    fun cancelJob() {
        if (this.isInitializedJob()) {
            this.job.cancel()
        }
    }

    /**
     * Free users only. When the stored timestamp is not today, the count is published after
     * CCARemoteConfig.get finishes; otherwise it is published at once. Class-loading errors are
     * logged, not thrown.
     */
    fun getCountMessage() {
        try {
            if (!Config.isPurchased){
                if (!DateUtils.isToday(AppPreferences.timestampCurrent)) {
                    Log.e("is_today", "no is_today")
                    CCARemoteConfig.get {
                        this.count.value = AppPreferences.countMessage
                    }
                } else {
                    count.value = AppPreferences.countMessage
                }
            }
        } catch (e: NoClassDefFoundError) {
            Log.e("onResume" , "onResume error: ${e.localizedMessage}")
        } catch (e: ClassNotFoundException){
            Log.e("onResume" , "onResume error: ${e.localizedMessage}")
        }
    }

    fun updateStateLike(item: TalkModel, isLike: Boolean, isDislike: Boolean) {
        DBManager.updateStateLikeChat(item, isLike, isDislike)
    }

    /**
     * Only reports whether the conversation is invalid (true); it deletes nothing.
     */
    fun deleteConversationByID() : Boolean {
        if (!conversationModel.isValid()) {
            return true
        } else {
            return false
        }
    }

    /**
     * Loads the avatar only when a token is stored and DBManager returns user info.
     */
    fun getUserInfo() {
        AppPreferences.token?.let { token ->
            DBManager.getUserInfo()?.let {
                imageAvatar.value = it.avatar
            }
        }
    }

    /**
     * Gives the title held in memory, or "" while the conversation is invalid. getTitleFromDB
     * reads the stored title by id instead.
     */
    fun getTitle(): String {
        Log.e("getTitle" , "get title ${conversationModel.isValid()}")
        return if (conversationModel.isValid()) {
            conversationModel.title
        } else {
            ""
        }
    }

    fun getTitleFromDB() : String {
        return DBManager.getTitleConversation(conversationModel.id)
    }
}
