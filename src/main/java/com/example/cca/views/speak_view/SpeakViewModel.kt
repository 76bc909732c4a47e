/*
 * Drives a voice chat screen: it loads or builds a bot conversation, keeps the session's messages
 * in memory, sends each user prompt to the chat service and turns the reply into speech. Results
 * reach the view through pathAudio, which carries an audio path from the speech call, an empty
 * string on failure, or the markers "iap" and "not_enough_point_vip", while chatError reports a
 * failed setup. setup must run before sendPrompt so conversationBotModel holds the bot type,
 * service, model and chat id used for sending. Every message goes through addMessage, which saves
 * the conversation once a user message exists.
 */
package com.example.cca.views.speak_view

import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.example.cca.R
import com.example.cca.common.BaseViewModel
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.ChatAnalytics
import com.example.cca.manager.ChatRating
import com.example.cca.manager.DBManager
import com.example.cca.model.database_model.ConversationBotModel
import com.example.cca.model.database_model.MessageType
import com.example.cca.model.database_model.MessagesModel
import com.example.cca.model.network_model.BotModel
import com.example.cca.model.network_model.MenuToolType
import com.example.cca.model.network_model.user.User
import com.example.cca.network.modules.NetworkModule
import com.example.cca.thirdparty.getString
import com.google.gson.Gson

import org.bson.types.ObjectId

class SpeakViewModel : BaseViewModel() {
    private val tag = "speak_view_model"
    /**
     * Replaced as a whole when a conversation is loaded or created; only chatId is changed in
     * place, when the server reports a newly created chat.
     */
    var conversationBotModel: ConversationBotModel = ConversationBotModel()
    /**
     * Read only inside this class and handed to DBManager on each save.
     */
    private val listMessages = ArrayList<MessagesModel>()
    /**
     * Holds the last input passed to getValueStateRecord.
     */
    var stateSpeakView: Int = 0
    var stateView: Int = 0

    /**
     * Posted from network callbacks, so postValue is used rather than setValue.
     */
    private val _pathAudio = MutableLiveData<String>()
    val pathAudio: LiveData<String> get() = _pathAudio
    private val _chatError = MutableLiveData<Boolean>()
    val chatError: LiveData<Boolean> get() = _chatError

    /**
     * A second call does nothing once messages are loaded, because getConversationsBotById returns
     * early on a non-empty list.
     */
    fun setup(id: String, jsonBot: String) {
        Log.d(tag, " setup: called $jsonBot")
        getConversationsBotById(id, jsonBot)
    }

    /**
     * Uses the same role "user" test that addMessage uses before saving.
     */
    fun hasRefreshData(): Boolean {
        listMessages.forEach {
            if (it.role == "user") return true
        }
        return false
    }

    /**
     * The user message is recorded before the quota check, so it stays in the list even when the
     * send is refused. checkCountMessage runs first on every call and adds its own upgrade card,
     * so a non-purchaser gets that card plus "iap", and a purchaser with no remaining quota gets
     * "not_enough_point_vip".
     */
    fun sendPrompt(strInput: String) {
        if (strInput.isNotEmpty()) {
            addUserMessage(strInput)
            if (checkCountMessage() && AppPreferences.isPurchased) {
                chatWithChatBotDefault(strInput)
            } else if (!AppPreferences.isPurchased) {
                setPathAudio("iap")
            } else {
                setPathAudio("not_enough_point_vip")
            }
        }
    }

    private fun chatWithChatBotDefault(textInput: String) {
        // Kept in job so cancelJob can stop a pending request.
        job = NetworkModule.chat.sendMessage(
            scope = viewModelScope,
            message = textInput,
            type = conversationBotModel.type,
            toolType = MenuToolType.CHAT,
            service = conversationBotModel.service,
            model = conversationBotModel.model,
            botId = conversationBotModel.botId,
            chatId = conversationBotModel.chatId,
            onSuccess = {
                it?.let { chatModel ->
                    if (!chatModel.createdChat?.chatId.isNullOrEmpty()) {
                        // Storing the created chat id lets later prompts continue the same server
                        // chat.
                        conversationBotModel.chatId = chatModel.createdChat?.chatId ?: ""
                    }
                    ChatAnalytics.numberSendChatSuccess()
                    chatModel.quota?.let {
                        User.quota = it
                    }
                    // The counter is advanced before addAIMessage, which reads it.
                    numberResponse(conversationBotModel)
                    // Null or empty content becomes "", which is still added and spoken.
                    val messageContent = chatModel.content?.takeIf { it.isNotEmpty() }?.trim() ?: ""
                    Log.d("MessageToKeyboard", "success ====> ${chatModel.content}")
                    addAIMessage(messageContent)
                    // On success the audio path is posted, and non-purchasers then get an upgrade
                    // card after the reply; on failure "" is posted so the view still receives a
                    // value.
                    NetworkModule.chat.getTTSAI(
                        viewModelScope,
                        messageContent,
                        {
                            setPathAudio(it)
                            if (!AppPreferences.isPurchased) {
                                addUpgradeMessage()
                            }
                        },
                        {
                            setPathAudio("")
                        })
                }

            },
            onError = {
                Log.e(tag, "chatWithChatBotDefault: failure called ")
                if (it.isNotEmpty()) {
                    // Error text is matched in this order, so a message containing several markers
                    // takes the first matching branch.
                    if (it.contains("content_policy_violation")) {
                        addErrorMessage(getString(R.string.content_policy_violation))
                        setPathAudio("")
                    } else if (it.contains("empty_point")) {
                        addUpgradeMessage()
                        if (!AppPreferences.isPurchased) setPathAudio("iap")
                    } else if (
                        it.contains("Pro-only", true) ||
                        it.contains("Upgrade to continue", true)
                    ) {
                        // The server's own text becomes the content of the upgrade card.
                        addUpgradeMessage(it)
                        if (!AppPreferences.isPurchased) setPathAudio("iap")
                    } else {
                        addErrorMessage()
                        setPathAudio("")
                    }
                } else {
                    // An empty error string is handled like an unrecognised one.
                    addErrorMessage()
                    setPathAudio("")
                }
            }
        )
    }

    /**
     * A non-empty index is read as a hex ObjectId string; an empty one means a new conversation
     * built from jsonBot.
     */
    private fun getConversationsBotById(index: String, jsonBot: String) {
        if (listMessages.isNotEmpty()) return
        if (index.isEmpty()) {
            try {
                createConversationBot(jsonBot)
            } catch (e: Exception) {
                Log.e(tag, "getConversationsBotById: error ${e.message}")
                _chatError.postValue(true)
            }
            return
        }
        val conversationBot = DBManager.getConversationBotByID(ObjectId(index))
        if (conversationBot != null) {
            Log.d(tag, "getConversationsBotById: called ${conversationBot.stream}")
            conversationBotModel = conversationBot
            // Records the stored chat id in preferences as the current chat with this bot.
            AppPreferences.newChatWithBot = conversationBot.chatId
            listMessages.addAll(conversationBot.listMessages.map { it as MessagesModel })
        } else {
            // An id with no stored conversation falls back to building a new one.
            createConversationBot(jsonBot)
        }

    }

    private fun createConversationBot(json: String) {
        Log.d(tag, "createConversationBot: called $json")
        val listDefaultBot = Gson().fromJson(
            AppPreferences.listDefaultService,
            Array<BotModel>::class.java
        )
        // An empty json selects the bot of the current default service from preferences; otherwise
        // the given JSON is parsed as the bot.
        val bot =
            if (json.isEmpty()) AppPreferences.getBotById(AppPreferences.currentDefaultService)
            else Gson().fromJson(json, BotModel::class.java)
        // A null bot leaves conversationBotModel unchanged and reports chatError.
        if (bot != null) {
            conversationBotModel = ConversationBotModel().apply {
                botId = bot.id ?: ""
                name = bot.name ?: ""
                avatar = bot.avatar ?: ""
                shortDescription = bot.shortDescription ?: ""
                followers = bot.followers
                point = bot.point
                type = bot.type ?: ""
                mimeType = bot.mimeType ?: ""
                service = bot.service ?: ""
                model = bot.model ?: ""
                isVip = bot.isVip
                canEdit = bot.canEdit
                stream = bot.stream
                maxFiles = bot.maxFiles
            }
            // The info card and greeting have role "system", so this new conversation is not saved
            // until the user sends something.
            addBotUserMessage()
            if (conversationBotModel.isSketch) {
                addSystemMessage(getString(R.string.message_sketch_to_image))
            }
        } else {
            _chatError.postValue(true)

        }

    }

    fun destroyViewModel() {
        listMessages.clear()
        cancelJob()
    }

    /**
     * Returns whether a send may go ahead, adding an explaining card when it may not. A null quota
     * counts as 0 remaining and is refused; an unlimited chat quota always passes.
     */
    private fun checkCountMessage(): Boolean {
        if (!AppPreferences.isPurchased) {
            addUpgradeMessage(getString(R.string.voice_mode_sub))
            return false
        }
        val limit = User.quota
        if (limit?.chat?.isUnlimited == true) return true
        val remaining = limit?.chat?.remaining ?: 0
        if (remaining <= 0) {
            // Non-purchasers returned above, so on this path the chosen text is empty_point_vip
            // and the card is added with isIAP false.
            val textLimit =
                if (AppPreferences.isPurchased) R.string.empty_point_vip
                else if (conversationBotModel.isVip) R.string.content_premium
                else R.string.out_of_quota

            addUpgradeMessage(
                content = getString(if (!AppPreferences.isPurchased) R.string.voice_mode_sub else textLimit),
                isIAP = !AppPreferences.isPurchased
            )
            return false
        }
        return true
    }

    private fun addMessage(message: MessagesModel) {
        listMessages.add(message)
        // Saving needs both a valid model and at least one user message.
        if (conversationBotModel.isValid) {
            // Only persist once the user has sent at least one message
            if (listMessages.any { it.role == "user" }) DBManager.saveConversationBot(conversationBotModel, listMessages)
        }
    }

    private fun addAIMessage(content: String) {
        addMessage(MessagesModel(content = content.trim(), type = MessageType.AI, role = "assistant"))

        // Example: numberResponseID "abc_3" splits into "abc" and "3", giving 3, so the counter
        // resets to "<id>_1" and an upgrade card without purchase button follows the reply;
        // "abc_x" gives 0 and nothing is added.
        if (ChatRating.checkShow()) {
            // numberResponseID has the form "<conversationId>_<count>"
            if (AppPreferences.numberResponseID.contains("_")) {
                val id = AppPreferences.numberResponseID.split(
                    "_",
                    limit = 2
                ).getOrNull(1)
                    ?.toIntOrNull() ?: 0
                Log.d("numberResponseID", "numberResponseID ==== $id")
                if (id == 3) {
                    resetNumberResponseId()
                    addMessage(MessagesModel(type = MessageType.UPGRADE, role = "system", isShowIap = false))
                }
            }
        }

    }

    private fun addBotUserMessage() {
        val message = MessagesModel(
            type = MessageType.BOT_INFO, content = "", role = "system", isShowIap = false
        )
        Log.d(tag, "addBotUserMessage: called")
        addMessage(message)
        // The greeting is formatted with the current user's name.
        addSystemMessage(String.format(getString(R.string.hi_you), User.name))
    }

    private fun addUserMessage(content: String) {
        addMessage(
            MessagesModel(
                content = content, type = MessageType.USER, role = "user", isShowIap = false
            )
        )
    }

    private fun addSystemMessage(content: String) =
        addMessage(MessagesModel(content = content, type = MessageType.SYSTEM, role = "system", isShowIap = false))


    /**
     * Defaults to the network error text.
     */
    private fun addErrorMessage(content: String = getString(R.string.content_network)) =
        addMessage(MessagesModel(content = content, type = MessageType.SYSTEM, role = "system", isShowIap = false))

    private fun addUpgradeMessage(
        content: String = getString(R.string.voice_mode_sub),
        isIAP: Boolean = true
    ) = addMessage(MessagesModel(type = MessageType.UPGRADE, role = "system", isShowIap = isIAP, content = content))

    fun cancelJob() {
        // Guards against cancelling before any request has assigned job.
        if (isInitializedJob())
            job.cancel()
    }

    private fun setPathAudio(content: String) {
        _pathAudio.postValue(content)
    }

    /**
     * Counts replies per conversation in one stored "<id>_<count>" string. Example: "5f1a_2" for
     * the same conversation becomes "5f1a_3"; an empty value, a value without "_" or a different
     * id restarts at "<id>_1".
     */
    private fun numberResponse(conversationModel: ConversationBotModel) {
        val parts = AppPreferences.numberResponseID
        if (parts.isEmpty()) {
            AppPreferences.numberResponseID = "${conversationModel.id}_1"
        } else {
            if (parts.contains("_")) {
                // The contains check guarantees two parts, so the destructuring cannot fail.
                val (id, number) = AppPreferences.numberResponseID.split("_", limit = 2)
                if (id == conversationModel.id.toHexString()) {
                    AppPreferences.numberResponseID = "${conversationModel.id}_${(number.toIntOrNull() ?: 0) + 1}"
                } else {
                    AppPreferences.numberResponseID = "${conversationModel.id}_1"
                }

            } else {
                AppPreferences.numberResponseID = "${conversationModel.id}_1"
            }

        }

    }

    /**
     * Restarts at 1, so the next card appears after further replies bring the count back to 3.
     */
    private fun resetNumberResponseId() {
        AppPreferences.numberResponseID = "${conversationBotModel.id}_1"
    }

    /**
     * Called from outside the class to add a confirmation after a successful purchase.
     */
    fun addPremiumSuccessMessage() {
        addMessage(
            MessagesModel(
                type = MessageType.SYSTEM,
                role = "system",
                isShowIap = false,
                content = getString(R.string.content_premium_success_new)
            )
        )
    }

    /**
     * Maps 0, 1 and 2 to their states; any other value, negative ones included, gives RESULT.
     */
    fun getValueStateRecord(input: Int): StateRecord {
        stateSpeakView = input
        return when (input) {
            0 -> StateRecord.SPEAKING
            1 -> StateRecord.STOP
            2 -> StateRecord.THINKING
            else -> StateRecord.RESULT
        }
    }


}
