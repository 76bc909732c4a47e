/*
 * Drives a voice chat screen: setup loads a stored conversation or builds a new one from bot JSON.
 * sendPrompt then checks purchase and point balance, sends the text through GeminiService, appends
 * the reply and asks for speech audio. Every message goes through addMessage into an in-memory
 * list, which is written to DBManager only once the conversation is valid and holds a user
 * message. Results reach the view through pathAudio, which carries either an audio path or a
 * signal string, and through chatError. setup must run before sendPrompt, since only setup creates
 * the service and the conversation.
 */
package com.example.cca.view_ver_2.speak_view

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.example.cca.R
import com.example.cca.common.BaseViewModel
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.ChatAnalytics
import com.example.cca.manager.ChatRating
import com.example.cca.manager.DBManager
import com.example.cca.model.database_model.ConversationBotModel
import com.example.cca.model.database_model.MessagesModel
import com.example.cca.model.network_model.BotModel
import com.example.cca.model.network_model.user.User
import com.example.cca.network.repository.GeminiService
import com.example.cca.thirdparty.getString
import com.google.gson.Gson
import org.bson.types.ObjectId

class SpeakViewModel : BaseViewModel() {
    private val tag = "speak_view_model"

    /**
     * Carries either the audio path returned by text-to-speech or a signal: "iap" for the purchase
     * flow, "not_enough_point_vip" for a purchased user short of points, and "" when a request or
     * the speech step failed.
     */
    private var _pathAudio = MutableLiveData<String>()
    val pathAudio: LiveData<String> get() = _pathAudio

    /**
     * Posted true only when createConversationBot finds no bot to start a conversation with.
     */
    private var _chatError = MutableLiveData<Boolean>()
    val chatError: LiveData<Boolean> get() = _chatError

    /**
     * Replaced wholesale by getConversationsBotById or createConversationBot; its id also keys the
     * response counter kept in AppPreferences.numberResponseID.
     */
    var conversationBotModel = ConversationBotModel()

    /**
     * Holds the last integer handed to getValueStateRecord.
     */
    var stateSpeakView = 0

    /**
     * Messages of the open conversation in order; whether it is empty decides whether
     * getConversationsBotById loads anything.
     */
    private var listMessages = ArrayList<MessagesModel>()
    var stateView = 0
    private var geminiService: GeminiService? = null

    fun setup(id: String, jsonBot: String) {
        // Created once, so repeated setup calls reuse the same service.
        if (geminiService == null) geminiService = GeminiService(this)
        getConversationsBotById(id, jsonBot)
    }

    private fun addSystemMessage(content: String) {
        addMessage(MessagesModel(content = content, type = 2, role = "system"))
    }

    /**
     * Saves the whole list each time, not just the new message. The marker and greeting of a fresh
     * conversation stay in memory only until the first user message arrives, and are then saved
     * together with it.
     */
    private fun addMessage(message: MessagesModel) {
        listMessages.add(message)
        if (conversationBotModel.isValid) {
            if (listMessages.any { it.role == "user" }) {
                DBManager.saveConversationBot(conversationBotModel, listMessages)
            }
        }
    }

    /**
     * Uses the same user-message test that gates saving in addMessage.
     */
    fun hasRefreshData(): Boolean {
        return listMessages.any {
            it.role == "user"
        }
    }

    private fun getConversationsBotById(id: String, jsonBot: String) {
        // Skips loading when messages are already present, so a second setup does not duplicate
        // the history; destroyViewModel clears the list to allow a reload.
        if (listMessages.isNotEmpty()) {
            return
        }
        DBManager.getUserInfo()
        if (id.isEmpty()) {
            createConversationBot(jsonBot)
        } else {
            // A non-empty id goes through ObjectId(String), which accepts only a 24-character hex
            // string and throws otherwise.
            val convBot = DBManager.getConversationBotByID(ObjectId(id))
            if (convBot != null) {
                Log.e(tag, "getConversationsBotById: called ${convBot.stream}")
                conversationBotModel = convBot
                AppPreferences.newChatWithBot = convBot.chatId
                // Stored messages are cast one by one to MessagesModel before being copied into
                // the working list.
                listMessages.addAll(conversationBotModel.listMessages.map { it as MessagesModel })
            } else {
                // An id with no stored conversation falls back to starting a new one.
                createConversationBot(jsonBot)
            }
        }
    }

    private fun createConversationBot(jsonBot: String) {
        Log.e(tag, "createConversationBot: called $jsonBot")
        // listDefaultService holds a JSON array of bots; it is parsed on every call but used only
        // when jsonBot is empty and the current default service must be found by id.
        val listBot = Gson().fromJson(
            AppPreferences.listDefaultService,
            Array<BotModel>::class.java
        )
        val botModel: BotModel? = if (jsonBot.isEmpty()) {
            listBot.find {
                it.id == AppPreferences.currentDefaultService
            }
        } else {
            Gson().fromJson(jsonBot, BotModel::class.java)
        }

        // A new conversation copies the bot's display and pricing fields; point is the cost that
        // checkCountMessage later compares with the user's balance.
        if (botModel != null) {
            conversationBotModel = ConversationBotModel()
            conversationBotModel.botId = botModel.id
            conversationBotModel.name = botModel.name
            conversationBotModel.avatar = botModel.avatar
            conversationBotModel.shortDescription = botModel.shortDescription
            conversationBotModel.followers = botModel.followers
            conversationBotModel.point = botModel.point
            conversationBotModel.type = botModel.type
            conversationBotModel.mimeType = botModel.mimeType
            conversationBotModel.service = botModel.service
            conversationBotModel.model = botModel.model
            conversationBotModel.vip = botModel.isVip
            conversationBotModel.canEdit = botModel.canEdit
            addBotUserMessage()

            if (conversationBotModel.isSketch) {
                addSystemMessage(getString(R.string.message_sketch_to_image))
            }
        } else {
            // With no matching default bot and no bot JSON there is no conversation to open, so
            // the view is told through chatError.
            _chatError.postValue(true)
        }
    }

    private fun addBotUserMessage() {
        // A type-6 marker with empty content, added first so that it leads every new conversation,
        // ahead of the greeting.
        val beginChat = MessagesModel(
            role = "system",
            type = 6,
            content = "",
            prompt = "",
            imageUrl = ""
        )
        Log.e(tag, "addBotUserMessage: called")
        addMessage(beginChat)
        val name = User.name
        // The greeting is formatted with User.name.
        addSystemMessage(String.format(getString(R.string.hi_you), name))
    }

    fun addPremiumSuccessMessage() {
        addMessage(
            MessagesModel(
                content = getString(R.string.content_premium_success_new),
                type = 2,
                role = "system"
            )
        )
    }

    /**
     * Empty input is ignored. The user message is added before the checks, so it stays in the list
     * even when the send is refused. checkCountMessage returns true only for a purchased user with
     * enough points. Otherwise the view receives "iap" when nothing is purchased, or
     * "not_enough_point_vip" when it is.
     */
    fun sendPrompt(strInput: String) {
        if (strInput.isNotEmpty()) {
            addUserMessage(strInput)
            if (checkCountMessage()) {
                if (AppPreferences.isPurchased) chatWithChatBotDefault(strInput) else setPathAudio("iap")
            } else {
                if (!AppPreferences.isPurchased) setPathAudio("iap") else setPathAudio("not_enough_point_vip")
            }
        }
    }

    private fun addUserMessage(content: String) {
        addMessage(
            MessagesModel(
                role = "user",
                type = 1,
                content = content,
                imageUrl = "",
                prompt = ""
            )
        )
    }

    private fun addAIMessage(content: String) {
        addMessage(
            MessagesModel(
                role = "assistant",
                type = 2,
                content = content.trim()
            )
        )
        // Reads the count after the first "_" of numberResponseID. For "<id>_3" the count is 3, so
        // the counter restarts at 1 and a type-4 system message is appended; only an exact count
        // of 3 triggers this. numberResponse runs before this in chatWithChatBotDefault, so the
        // count already includes the current reply.
        if (ChatRating.checkShow()) {
            val numberId = AppPreferences.numberResponseID.substring(
                AppPreferences.numberResponseID.indexOf("_") + 1,
                AppPreferences.numberResponseID.length
            )
            Log.e("numberResponseID", "numberResponseID ==== $numberId")
            if (numberId.toInt() == 3) {
                resetNumberResponseId()
                addMessage(
                    MessagesModel(
                        role = "system",
                        type = 4,
                    )
                )
            }
        }
    }

    /**
     * Adds a type-3 upgrade message; by default it uses the voice-mode subscription text with
     * isIap true.
     */
    private fun addUpgradeMessage(
        content: String = getString(R.string.voice_mode_sub),
        isIap: Boolean = true
    ) {
        addMessage(
            MessagesModel(
                content = content,
                role = "system",
                type = 3,
                isIap = isIap
            )
        )
    }

    private fun chatWithChatBotDefault(textInput: String) {
        // Does nothing if setup has not created the service.
        geminiService?.chatCompletions(
            textInput,
            conversationBotModel.service,
            conversationBotModel.model,
            conversationBotModel.type,
            conversationBotModel.botId,
            success = { response ->
                ChatAnalytics.numberSendChatSuccess()
                User.point = response.point
                numberResponse(conversationBotModel)
                val answer = response.content.trim()
                Log.e("MessageToKeyboard", "success ====> ${response.content}")
                addAIMessage(answer)
                geminiService?.textToSpeechAI(
                    text = answer,
                    onSuccess = {
                        setPathAudio(it)
                        if (!AppPreferences.isPurchased) {
                            // Runs after the audio path is posted and appends a subscription
                            // prompt for users without a purchase.
                            addUpgradeMessage()
                        }
                    },
                    onError = {
                        setPathAudio("")
                    }
                )
            },
            error = {
                Log.e(tag, "chatWithChatBotDefault: failure called ")
                if (it.isNotEmpty()) {
                    // Non-empty errors are matched by substring. Only "content_policy_violation"
                    // and "empty_point" are handled; any other non-empty error adds no message and
                    // posts no audio value.
                    when {
                        it.contains("content_policy_violation") -> {
                            addErrorMessage(getString(R.string.content_policy_violation))
                            setPathAudio("")
                        }

                        it.contains("empty_point") -> {
                            addUpgradeMessage()
                            // For a purchased user with no points, only the upgrade message is
                            // added and pathAudio is left unchanged.
                            if (!AppPreferences.isPurchased) setPathAudio("iap")
                        }
                    }
                } else {
                    // An empty error text is treated as a network failure.
                    addErrorMessage()
                    setPathAudio("")
                }
            })
    }

    fun cancelJob() {
        // job comes from BaseViewModel; isInitializedJob keeps cancel from running before the job
        // has been assigned.
        if (isInitializedJob()) job.cancel()
    }

    fun destroyViewModel() {
        // Clearing lets a later setup reload the conversation, since getConversationsBotById skips
        // loading while the list has messages.
        listMessages.clear()
        cancelJob()
    }

    /**
     * Returns true only when the user has purchased and holds at least the bot's point cost; each
     * refusal appends an upgrade message. Example: a bot point of 5 with pointOfUser 3 gives the
     * not-enough-points text and false, and pointOfUser 0 gives the empty-point text.
     */
    private fun checkCountMessage(): Boolean {
        var isSend = false
        // Unpurchased users leave here, so below this point, with isPurchased unchanged, the
        // ternaries pick the VIP strings and isIap false.
        if (!AppPreferences.isPurchased) {
            addUpgradeMessage(getString(R.string.voice_mode_sub))
            return false
        }
        val point = conversationBotModel.point
        when {
            AppPreferences.pointOfUser == 0L -> {
                addUpgradeMessage(
                    content = getString(if (AppPreferences.isPurchased) R.string.empty_point_vip else R.string.voice_mode_sub),
                    isIap = !AppPreferences.isPurchased
                )
            }

            AppPreferences.pointOfUser < point -> {
                addUpgradeMessage(
                    content = getString(if (AppPreferences.isPurchased) R.string.not_enough_point_vip else R.string.voice_mode_sub),
                    isIap = !AppPreferences.isPurchased
                )
            }

            else -> {
                isSend = true
            }
        }
        return isSend
    }

    // Keeps a per-conversation response counter stored as "<conversationId>_<count>".
    private fun numberResponse(conversationModel: ConversationBotModel) {
        // Example: an empty stored value becomes "<id>_1", and "<id>_2" for the same conversation
        // becomes "<id>_3". Any other id prefix restarts at "<currentId>_1". The id is written
        // through ObjectId.toString, which gives the same hex string that is compared below.
        if (AppPreferences.numberResponseID.isEmpty()) {
            AppPreferences.numberResponseID = "${conversationModel.id}_1"
        } else {
            val id = AppPreferences.numberResponseID.substring(
                0,
                AppPreferences.numberResponseID.indexOf("_")
            )
            val number = AppPreferences.numberResponseID.substring(
                AppPreferences.numberResponseID.indexOf("_") + 1,
                AppPreferences.numberResponseID.length
            )
            // Only the first "_" splits the value, so the count is everything after it and must
            // parse as an integer.
            if (id == conversationModel.id.toHexString()) {
                AppPreferences.numberResponseID = "${conversationModel.id}_${number.toInt() + 1}"
            } else {
                AppPreferences.numberResponseID = "${conversationModel.id}_1"
            }
        }
    }

    private fun resetNumberResponseId() {
        // Restarts the counter for the current conversation at 1.
        AppPreferences.numberResponseID = conversationBotModel.id.toHexString() + "_" + "1"
    }

    /**
     * Stores the raw input in stateSpeakView. 0, 1 and 2 map to SPEAKING, STOP and THINKING, and
     * every other value, including negatives, maps to RESULT.
     */
    fun getValueStateRecord(input: Int): StateRecord {
        this.stateSpeakView = input
        return when (input) {
            0 -> StateRecord.SPEAKING
            1 -> StateRecord.STOP
            2 -> StateRecord.THINKING
            else -> {
                StateRecord.RESULT
            }
        }
    }

    /**
     * Defaults to the network error text.
     */
    private fun addErrorMessage(content: String = getString(R.string.content_network)) {
        addMessage(MessagesModel(content = content, type = 2, role = "system"))
    }

    private fun setPathAudio(content: String) {
        // postValue lets callbacks post from any thread; if several posts happen before the main
        // thread runs, only the last value is delivered.
        _pathAudio.postValue(content)
    }

}
