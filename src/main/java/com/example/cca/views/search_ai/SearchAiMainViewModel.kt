/*
 * Runs one search-AI conversation. listSearchAiMessages is the master list, and every change ends
 * in getListChat, which marks the last visible row and posts a filtered copy to messages.
 * setupViewModel must run first: until then geminiService is null and the ?. call sends nothing.
 * sendPrompt checks points, removes the old related rows behind a divider, adds a loading row and
 * calls the service. Success removes the loading row, updates points and the response counter,
 * then adds the answer and related rows. Failure adds an upgrade or error row instead. Type
 * numbers: 0 loading, 1 answer, 2 related, 3 text, 4 upgrade, 5 rating, 6 divider.
 */
package com.example.cca.views.search_ai

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.example.cca.R
import com.example.cca.common.BaseViewModel
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.CCARemoteConfig
import com.example.cca.manager.ChatAnalytics
import com.example.cca.manager.ChatRating
import com.example.cca.manager.Config
import com.example.cca.manager.DBManager
import com.example.cca.model.database_model.ConversationBotModel
import com.example.cca.model.database_model.SearchAiMessageModel
import com.example.cca.model.network_model.BotModel
import com.example.cca.model.network_model.user.User
import com.example.cca.network.ApiErrorType
import com.example.cca.network.extensions.showUserSessionExpired
import com.example.cca.network.modules.NetworkModule
import com.example.cca.network.network_new.repository.GeminiService
import com.example.cca.thirdparty.getString
import com.example.cca.thirdparty.nwads.NWAdsShared
import com.example.cca.thirdparty.removeMarkdown
import com.google.gson.Gson
import org.bson.types.ObjectId

class SearchAiMainViewModel: BaseViewModel() {

    private val tag = "search_ai_main_view_model"

    /**
     * Always posted from AppPreferences.pointOfUser, through calculatorPoint.
     */
    private val _pointLeft = MutableLiveData<Long>()
    val pointLeft: LiveData<Long> get() = _pointLeft

    /**
     * Built by setupViewModel with this view model passed in; the service calls back into it with
     * the success and failure lambdas.
     */
    private var geminiService: GeminiService? = null

    /**
     * A blank model until getSearchAiModelByID fills it, either from the database or from the
     * stored bot JSON. Its id and fields feed the requests, the database writes and the response
     * counter.
     */
    private var conversationBotModel = ConversationBotModel()

    // list chat
    private val _messages = MutableLiveData<ArrayList<SearchAiMessageModel>>(arrayListOf())
    val messages: LiveData<ArrayList<SearchAiMessageModel>> get() = _messages

    /**
     * Holds every row, including loading, upgrade and rating rows. Views only ever get filtered
     * copies of it.
     */
    private val listSearchAiMessages = arrayListOf<SearchAiMessageModel>()

    private val _pathAudio = MutableLiveData<String>()
    val pathAudio: LiveData<String> get() = _pathAudio

    /**
     * True from the moment a request is sent until its success or failure callback runs;
     * stopStreamingResponse checks it.
     */
    var hasRequestSearchAi = false

    private val _autoOpenIAP = MutableLiveData<Boolean>()
    val autoOpenIAP: LiveData<Boolean> get() = _autoOpenIAP

    /**
     * The message last handed to setTextToSpeak, so updateMessageCurrentSpeaking can flip its
     * flag.
     */
    private var messageCurrentSpeaking: SearchAiMessageModel? = null

    var textSend = ""

    /** True while speech-to-text fills the input. */
    var isUsingSTT = false

    /**
     * Posts the stored preference value, not the argument passed to setPointMessage.
     */
    fun calculatorPoint() {
        Log.e(tag ,"calculatorPoint: " + AppPreferences.pointOfUser)
        _pointLeft.postValue(AppPreferences.pointOfUser)
    }

    /**
     * Must be called before sendPrompt. An empty model string starts a new conversation; otherwise
     * the string is the saved conversation's id.
     */
    fun setupViewModel(model: String) {
        geminiService = GeminiService(this)
        getSearchAiModelByID(model)
    }

    /**
     * A non-empty id is parsed as an ObjectId, which throws if it is not a valid hex id. A saved
     * conversation that is not found leaves the blank model and an empty list, with nothing
     * published.
     */
    private fun getSearchAiModelByID(id: String) {
        if (id.isNotEmpty()) {
            val bot = DBManager.getConversationBotByID(ObjectId(id))
            if (bot != null) {
                conversationBotModel = bot
                AppPreferences.newChatWithBot = bot.chatId
                // The restored messages are published at once through getListChat.
                listSearchAiMessages.addAll(conversationBotModel.listSearchMessages)
                getListChat()
            }
        } else {
            // A new conversation copies its bot settings from the stored JSON. If that gives null,
            // the fixed values below are used.
            val botModel = Gson().fromJson(AppPreferences.infoSearchAiBot, BotModel::class.java)
            if (botModel != null) {
                conversationBotModel.model = botModel.model
                conversationBotModel.name = botModel.name
                conversationBotModel.type = botModel.type
                conversationBotModel.service = botModel.service
                conversationBotModel.botId = botModel.id
                conversationBotModel.avatar = botModel.avatar
                conversationBotModel.shortDescription = botModel.shortDescription ?: ""
                conversationBotModel.point = botModel.point
            } else {
                Log.e(tag, "getSearchAiModelByID: botModel is null after deserialization")
                conversationBotModel.model = "newway1.0"
                conversationBotModel.name = "SearchAI"
                conversationBotModel.type = "search_ai"
                conversationBotModel.service = "search"
                conversationBotModel.botId = "66d932406b97bac1590e549d"
                conversationBotModel.avatar = ""
                conversationBotModel.shortDescription = ""
                conversationBotModel.point = 60
            }
        }
    }

    /**
     * Empty input is ignored. If the user lacks points, checkPointUser has already added an
     * upgrade row and nothing is sent.
     */
    fun sendPrompt(strInput: String) {
        if (strInput.isNotEmpty()) {
            if (!checkPointUser()) return
            removeRelatedMessage()
            addLoadingItem(strInput)
            chatWithChatBotDefault(strInput)
        }
    }

    /**
     * The two lambdas are the success and failure callbacks of chatCompletions. Both clear
     * hasRequestSearchAi and remove the loading row first.
     */
    private fun chatWithChatBotDefault(textInput: String) {
        hasRequestSearchAi = true
        geminiService?.chatCompletions(
            textInput,
            conversationBotModel.service,
            conversationBotModel.model,
            conversationBotModel.type,
            conversationBotModel.botId,
            null,
            null,
            {
                // The order matters. removeLoadingItem does not publish, so the next publish, from
                // addAIMessage, already lacks the loading row. numberResponse runs before
                // addAIMessage so the rating check reads the updated count.
                hasRequestSearchAi = false
                AppPreferences.numberResponseChatSuccess++
                removeLoadingItem()
                setPointMessage(it.point)
                numberResponse()
                ChatAnalytics.numberSendChatSuccess()
                // At most the first five sources are kept. Null or empty sources and images become
                // empty lists.
                addAIMessage(
                    textInput,
                    it.content?.trim() ?: "",
                    it.sources?.takeIf { it.isNotEmpty() }?.take(5) ?: emptyList(),
                    it.images?.takeIf { it.isNotEmpty() } ?: emptyList()
                )
                if (!it.related.isNullOrEmpty()) {
                    addRelatedMessage(it.related)
                }
            },
            { failure ->
                val code = failure.orEmpty()
                // The session-expired code is posted for the screen, and the code then still falls
                // through to the generic error row below.
                if (code == ApiErrorType.USER_SESSION_EXPIRED.value) {
                    showUserSessionExpired.postValue(code)
                }

                hasRequestSearchAi = false
                Log.e(tag, "chatWithChatBotDefault: failure called")
                removeLoadingItem()

                // A null failure becomes an empty code and gets the default network error.
                // EMPTY_POINT adds an upgrade row; a content-policy code adds its own error text.
                if (code.isNotEmpty()) {
                    if (code == ApiErrorType.EMPTY_POINT.value) {
                        addUpgradeMessage(R.string.not_enough_point_vip.getString())
                    } else if (code == ApiErrorType.CONTENT_POLICY_VIOLATION.value) {
                        addErrorMessage(R.string.content_policy_violation.getString())
                    } else addErrorMessage()
                } else {
                    addErrorMessage()
                }

            })
    }

    /** A watched reward ad adds the bonus points on the server; the upgrade rows then go. */
    fun addPointBonus(callback: () -> Unit) {
        // The list is not republished here: the removed upgrade rows vanish from the screen on the
        // next getListChat. The new balance is the first returned user's point, or User.point when
        // none is returned.
        NetworkModule.system.addPoint(viewModelScope, NWAdsShared.point_bonus, onSuccess = { users ->
            val newPoint = users.firstOrNull()?.point?.toLong() ?: User.point
            val deleteItem = listSearchAiMessages.filter { it.type == 4 }
            if (deleteItem.isNotEmpty()) {
                // Matching rows are removed from memory here and then from the database one by
                // one, by model.
                listSearchAiMessages.removeAll(deleteItem.toSet())
            }
            deleteItem.forEach { index ->
                DBManager.removeSearchAiMessageModel(conversationBotModel.id, index)
            }
            setPointMessage(newPoint)
            callback()
        })
    }

    /**
     * Point text row, shown to the user but never saved, because hasSaveToDb is false.
     */
    fun addRewardPointBonusMessage() {
        addMessage(SearchAiMessageModel(
            content = String.format(R.string.you_have_received_points.getString(), NWAdsShared.point_bonus),
            type = 3,
            role = "system"),
            false
        )
    }

    /**
     * Stores the balance in User.point, then republishes pointLeft from preferences.
     */
    private fun setPointMessage(point: Long) {
        User.point = point
        calculatorPoint()
    }

    /**
     * Every add republishes the list. A save happens only when asked and when the non-system rows
     * hold at least one assistant message. Only those non-system rows are written, so loading,
     * upgrade and rating rows never reach the database.
     */
    private fun addMessage(message: SearchAiMessageModel, hasSaveToDb: Boolean) {
        listSearchAiMessages.add(message)
        val filter = listSearchAiMessages.filter { it.role != "system" }
        if (filter.any { it.role == "assistant" }) {
            if (hasSaveToDb) {
                // only save to db when chat was respond
                DBManager.saveSearchAi(conversationBotModel, filter)
            }
        }
        getListChat()
    }

    /**
     * When Config.isPurchased is true, rows with isShowIap are dropped. isLastItem is set on the
     * shared model objects, so only the last visible row gets true. A new ArrayList is posted each
     * time; several posts before the main thread runs collapse into the last one, as
     * LiveData.postValue does.
     */
    private fun getListChat() {
        val filter = if (Config.isPurchased) {
            listSearchAiMessages.filter { !it.isShowIap }
        } else {
            listSearchAiMessages
        }
        filter.forEachIndexed { index, item ->
            item.isLastItem = index == filter.lastIndex
        }
        Log.e(tag, " getListChat: ${filter.size}")
        _messages.postValue(ArrayList(filter))
    }

    /**
     * The prompt becomes the answer row's title. The answer is saved because its role is
     * assistant.
     */
    private fun addAIMessage(
        title: String,
        content: String,
        sources: List<String>,
        images: List<String>
    ) {
        val model = SearchAiMessageModel(
            title = title,
            content = content.trim(),
            type = 1,
            role = "assistant"
        )
        if (sources.isNotEmpty()) {
            model.listSources.addAll(sources)
        }
        if (images.isNotEmpty()) {
            model.listImages.addAll(images)
        }
        addMessage(model, true)

        if (ChatRating.checkShowInMessage()) {
            // The count after "_" in numberResponseID is parsed. The rating row follows only the
            // second answer of the same conversation: "<id>_2" gives 2.
            val index = AppPreferences.numberResponseID.substring(AppPreferences.numberResponseID.indexOf("_") + 1, AppPreferences.numberResponseID.length)
            if (index.toInt() == 2) {
                addRateMessage()
            }
        }
    }

    private fun addRateMessage() {
        addMessage(SearchAiMessageModel(
            type = 5,
            role = "system",
            isShowIap = false),
            false
        )
    }

    /**
     * The size is read before the row is added. On a first prompt that fails, the list is empty at
     * that point, so 0 > 2 is false and the error row is not saved.
     */
    private fun addErrorMessage(content: String = R.string.content_network.getString()) {
        addMessage(SearchAiMessageModel(
            content = content,
            type = 3,
            role = "assistant",
            isShowIap = false),
            listSearchAiMessages.size > 2
        )
    }

    fun addPremiumSuccessMessage() {
        addMessage(SearchAiMessageModel(
            content = R.string.content_premium_success_new.getString(),
            type = 3,
            role = "system",
            isShowIap = false),
            false
        )
    }

    /**
     * System role, so it is never saved. It also asks the screen to open the paywall, subject to
     * the remote flag in setAutoOpenIAP.
     */
    private fun addUpgradeMessage(content: String, isIap: Boolean = true) {
        addMessage(SearchAiMessageModel(
            content = content,
            type = 4,
            role = "system",
            isShowIap = isIap),
            false
        )
        setAutoOpenIAP(true)
    }

    /**
     * Nothing is posted unless the remote config value is exactly 1.
     */
    fun setAutoOpenIAP(value: Boolean) {
        if (CCARemoteConfig.messageUpgradeShowPaywall == 1) {
            _autoOpenIAP.postValue(value)
        }
    }

    /**
     * Related rows exist only after an answer. When they exist, they are deleted from memory and
     * from the database, and a saved divider row takes their place, marking where the next
     * exchange starts.
     */
    private fun removeRelatedMessage() {
        if (listSearchAiMessages.any { it.type == 2 }) {
            listSearchAiMessages.removeAll { it.type == 2 }
            DBManager.removeRelatedMessagesModel(conversationBotModel.id)
            addLineView()
        }
    }

    private fun addRelatedMessage(list: List<String>) {
        val model = SearchAiMessageModel(
            content = "",
            type = 2,
            role = "assistant",
            isShowIap = false)
        model.listRelated.addAll(list)
        addMessage(model, true)
    }

    private fun addLineView() {
        addMessage(SearchAiMessageModel(
            content = "",
            type = 6,
            role = "assistant",
            isShowIap = false),
            true
        )
    }

    /**
     * Cancels the base view model's job only when it was initialized, then removes any loading row
     * and republishes.
     */
    fun cancelJob() {
        if (isInitializedJob()) job.cancel()
        removeLoadingItem()
        getListChat()
    }

    /**
     * At most one loading row exists, because any old one is removed before the new one is
     * appended at the end.
     */
    private fun addLoadingItem(title: String) {
        isLoading.postValue(true)
        val model = SearchAiMessageModel(
            title = title,
            type = 0,
            role = "system")
        listSearchAiMessages.removeAll { it.type == 0 }
        listSearchAiMessages.add(model)
        getListChat()
    }

    /**
     * Does not republish. Callers publish afterwards, through addMessage or getListChat.
     */
    private fun removeLoadingItem() {
        listSearchAiMessages.removeAll { it.type == 0 }
        isLoading.postValue(false)
    }

    /**
     * Keeps "<conversation id>_<count>" in preferences. An empty value starts at 1, the same
     * conversation increments (for example "<id>_1" becomes "<id>_2"), and a different
     * conversation resets to 1.
     */
    private fun numberResponse() {
        if (AppPreferences.numberResponseID.isEmpty()) {
            AppPreferences.numberResponseID = conversationBotModel.id.toString() + "_1"
            return
        }

        val id = AppPreferences.numberResponseID.substring(0, AppPreferences.numberResponseID.indexOf("_"))
        val index = AppPreferences.numberResponseID.substring(AppPreferences.numberResponseID.indexOf("_") + 1, AppPreferences.numberResponseID.length)

        if (id == conversationBotModel.id.toHexString()) {
            AppPreferences.numberResponseID = conversationBotModel.id.toString() + "_${index.toInt() + 1}"
        } else {
            AppPreferences.numberResponseID = conversationBotModel.id.toString() + "_1"
        }
    }

    /**
     * The row is deleted from the database first, then from memory, and the list is republished.
     */
    fun removeMessage(item: SearchAiMessageModel) {
        DBManager.removeSearchAiMessageModel(conversationBotModel.id, item)
        listSearchAiMessages.remove(item)
        getListChat()
    }

    /**
     * A null message posts an empty string. Otherwise the content is posted with its markdown
     * stripped.
     */
    fun setTextToSpeak(message: SearchAiMessageModel?) {
        messageCurrentSpeaking = message
        _pathAudio.postValue(message?.content?.removeMarkdown() ?: "")
    }

    /**
     * Returns the index in the full master list, which can differ from the position in the
     * filtered published list. It returns 0 when no message is remembered and -1 when that message
     * is no longer in the list.
     */
    fun updateMessageCurrentSpeaking(isSpeaking: Boolean): Int {
        messageCurrentSpeaking?.let {
            it.isSpeaking = isSpeaking
            return listSearchAiMessages.indexOf(it)
        }
        return 0
    }

    /**
     * The cost is the bot's point times the remote xPrice, truncated: 60 × 1.5 gives 90. Zero
     * points and too few points both add an upgrade row and return false. The row offers IAP only
     * to users who have not purchased.
     */
    private fun checkPointUser(): Boolean {
        val pointOfBot: Long = (conversationBotModel.point * CCARemoteConfig.xPrice).toLong()
        Log.e(tag, "checkPointUser: pointOfBot = $pointOfBot -- point user ${AppPreferences.pointOfUser}")
        if (AppPreferences.pointOfUser == 0L) {
            val message = if (AppPreferences.isPurchased) {
                R.string.empty_point_vip.getString()
            } else {
                R.string.content_premium.getString()
            }
            addUpgradeMessage(message, !AppPreferences.isPurchased)
            return false
        } else if (AppPreferences.pointOfUser < pointOfBot) {
            ChatAnalytics.chatNotEnoughPoint(conversationBotModel.name)
            val message = if (AppPreferences.isPurchased) {
                R.string.not_enough_point_vip.getString()
            } else {
                R.string.content_premium.getString()
            }
            addUpgradeMessage(message, !AppPreferences.isPurchased)
            return false
        }
        return true
    }

    /**
     * Does nothing when no request is running. Otherwise it cancels the job and clears the flag,
     * so a late callback finds hasRequestSearchAi already false.
     */
    fun stopStreamingResponse() {
        if (hasRequestSearchAi) {
            cancelJob()
            hasRequestSearchAi = false
        }
    }
}
