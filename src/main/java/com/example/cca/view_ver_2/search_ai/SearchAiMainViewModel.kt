/*
 * Runs a search-AI chat screen: it loads a stored conversation or sets up a new one, checks the
 * user's points, sends prompts through GeminiService and turns each reply into typed message
 * items. Every change goes into the private listSearchAiMessages, and getListChat then publishes a
 * copy through messages. Non-system messages are saved with the conversation via DBManager once an
 * assistant message exists. setupViewModel must run first, because every GeminiService call is
 * skipped while the service is null. Points, the text to speak and the auto-open paywall flag are
 * exposed as separate LiveData.
 */
package com.example.cca.view_ver_2.search_ai

import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.example.cca.R
import com.example.cca.common.BaseViewModel
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.CCARemoteConfig
import com.example.cca.manager.ChatAnalytics
import com.example.cca.manager.Config
import com.example.cca.manager.DBManager
import com.example.cca.model.database_model.SearchAiMessageModel
import com.example.cca.model.database_model.SearchAiModel
import com.example.cca.model.network_model.BotModel
import com.example.cca.model.network_model.user.User
import com.example.cca.network.repository.GeminiService
import com.example.cca.thirdparty.getString
import com.example.cca.thirdparty.removeMarkdown
import com.example.cca.thirdparty.nwads.NWAdsShared
import com.google.gson.Gson

import org.bson.types.ObjectId

class SearchAiMainViewModel : BaseViewModel() {

    private var geminiService: GeminiService? = null
    private val tag = "search_ai_main_view_model"
    var isUsingSTT = false
    private val _pointLeft = MutableLiveData<Long>()
    val pointLeft: LiveData<Long> = _pointLeft
    /**
     * True from the moment a request is sent until its success or failure callback runs.
     */
    var hasRequestSearchAi = false
    private var searchAiModel = SearchAiModel()
    private val _messages = MutableLiveData(arrayListOf<SearchAiMessageModel>())
    val messages: LiveData<ArrayList<SearchAiMessageModel>> = _messages
    /**
     * Master message list. Type codes used here: 0 loading, 1 answer, 2 related suggestions, 3
     * notice or error, 4 upgrade, 5 rating, 6 separator line.
     */
    private val listSearchAiMessages = ArrayList<SearchAiMessageModel>()
    private val _pathAudio = MutableLiveData<String>()
    val pathAudio: LiveData<String> = _pathAudio
    /**
     * Kept so that updateMessageCurrentSpeaking can flag this message and find its position.
     */
    private var messageCurrentSpeaking: SearchAiMessageModel? = null
    private val _autoOpenIAP = MutableLiveData<Boolean>()
    val autoOpenIAP: LiveData<Boolean> = _autoOpenIAP
    /**
     * Flips the flag in memory, passes the conversation id to DBManager, then hands the new state
     * to the callback.
     */
    fun addBookmark(callback: (Boolean) -> Unit) {
        searchAiModel.hasBookmark = !searchAiModel.hasBookmark
        DBManager.updateBookmarkInSearchAiModel(searchAiModel.id)
        callback.invoke(searchAiModel.hasBookmark)
    }

    private fun getListChat() {
        // Once the user has purchased, upgrade items marked isShowIap are hidden from the
        // published list but stay in the master list.
        val newArray = if (Config.isPurchased) {
            listSearchAiMessages.filter { !it.isShowIap }
        } else {
            listSearchAiMessages
        }
        // A fresh ArrayList is posted each time, so later edits to the master list do not change a
        // value already posted.
        _messages.postValue(ArrayList(newArray))
    }

    private fun getSearchAiModelByID(id: String) {
        // A non-empty id reopens a stored conversation. Its messages are appended to the current
        // list rather than replacing it, and its chatId is written to AppPreferences.
        if (id.isNotEmpty()) {
            val model = DBManager.getSearchAiModelByID(ObjectId(id))
            model?.let {
                searchAiModel = model
                AppPreferences.newChatWithBot = model.chatId
                listSearchAiMessages.addAll(model.listMessages)
                getListChat()
            }
        } else {
            // An empty id starts a new conversation, configured from the bot JSON saved in
            // preferences.
            val botModel = Gson().fromJson(AppPreferences.infoSearchAiBot, BotModel::class.java)

            if (botModel != null) {
                searchAiModel.model = botModel.model
                searchAiModel.name = botModel.name
                searchAiModel.type = botModel.type
                searchAiModel.service = botModel.service
                searchAiModel.botId = botModel.id
                searchAiModel.avatar = botModel.avatar
                searchAiModel.shortDescription = botModel.shortDescription
                searchAiModel.point = botModel.point
            } else {
                // Handle the case where botModel is null due to deserialization issue
                Log.e(tag, "getSearchAiModelByID: botModel is null after deserialization")
                // Fixed fallback settings, used when parsing the saved bot yields null.
                searchAiModel.model = "newway1.0"
                searchAiModel.name = "SearchAI"
                searchAiModel.type = "search_ai"
                searchAiModel.service = "search"
                searchAiModel.botId = "66d932406b97bac1590e549d"
                searchAiModel.avatar = ""
                searchAiModel.shortDescription = ""
                searchAiModel.point = 60L
            }
        }
    }

    fun setupViewModel(id: String) {
        geminiService = GeminiService(this)
        getSearchAiModelByID(id)
    }

    fun sendPrompt(strInput: String) {
        // Empty input is ignored, and a failed point check adds an upgrade card instead of
        // sending. Related items are removed before the loading item is added, so the separator
        // line sits above the new loading row.
        if (strInput.isNotEmpty()) {
            if (checkPointUser()) {
                removeRelatedMessage()
                addLoadingItem(strInput)
                chatWithChatBotDefault(strInput)
            }
        }
    }

    private fun addAIMessage(title: String, content: String, listSources: List<String>, listImages: List<String>) {
        val messageAI = SearchAiMessageModel(
            title = title,
            content = content.trim(),
            type = 1,
            role = "assistant"
        ).apply {
            this.listSources.addAll(listSources)
            this.listImages.addAll(listImages)
        }
        addMessage(messageAI, true)
        if (!AppPreferences.isShowedRating) {
            // numberResponseID has the form "<conversationId>_<count>". By this point
            // numberResponse has already counted this reply, so "id_2" means the second successful
            // answer in this conversation, and that adds the rating card if rating was never
            // shown.
            val modValue = AppPreferences.numberResponseID.substring(
                AppPreferences.numberResponseID.indexOf("_") + 1,
                AppPreferences.numberResponseID.length
            )
            if (modValue.toInt() == 2) {
                addRateMessage()
            }
        }
    }

    /**
     * Suggestions are saved with the conversation and removed again when the next prompt is sent.
     */
    private fun addRelatedMessage(listRelated: List<String>) {
        val messageRelated = SearchAiMessageModel(
            content = "",
            type = 2,
            role = "assistant"
        ).apply {
            this.listRelated.addAll(listRelated)
        }
        addMessage(messageRelated, true)
    }

    private fun addRateMessage() {
        // The system role keeps the rating card out of every save.
        val rateMessage = SearchAiMessageModel(type = 5, role = "system")
        addMessage(rateMessage)
    }

    /**
     * Upgrade card of type 4. When isIap is true, getListChat hides it for purchasers. It also
     * asks for the paywall to open on its own.
     */
    private fun addUpgradeMessage(content: String = getString(R.string.content_premium), isIap: Boolean = true) {
        val rateMessage = SearchAiMessageModel(
            content = content,
            type = 4,
            role = "system",
            isShowIap = isIap
        )
        addMessage(rateMessage)
        setAutoOpenIAP(true)
    }



    fun addRewardPointBonusMessage() {
        val rateMessage = SearchAiMessageModel(
            content = String.format(getString(R.string.you_have_received_points), NWAdsShared.point_bonus),
            type = 3,
            role = "system"
        )
        addMessage(rateMessage)
    }

    private fun addErrorMessage(content: String = getString(R.string.content_network)) {
        val errorMessage = SearchAiMessageModel(
            content = content,
            type = 3,
            role = "assistant"
        )
        // The save flag is checked before the error is appended. When a first prompt fails, the
        // loading item is already gone, the size is 0 and nothing is saved.
        addMessage(errorMessage, listSearchAiMessages.size > 2)
    }

    private fun addMessage(message: SearchAiMessageModel, hasSaveToDb: Boolean = false) {
        listSearchAiMessages.add(message)
        // Every save passes the whole non-system list. It happens only when hasSaveToDb is set and
        // at least one assistant message exists.
        val filterList = listSearchAiMessages.filter { it.role != "system" }
        if (filterList.find { it.role == "assistant" } != null && hasSaveToDb) {
            DBManager.saveSearchAi(searchAiModel, filterList)
        }
        getListChat()
    }

    private fun addLoadingItem(title: String) {
        isLoading().postValue(true)
        val loadingMessage = SearchAiMessageModel(
            role = "system",
            title = title,
            type = 0,
        )
        // Any earlier loading items are removed first, so the list holds at most one.
        val deleteFilter = listSearchAiMessages.filter { it.type == 0 }
        if (deleteFilter.isNotEmpty()) {
            listSearchAiMessages.removeAll(deleteFilter.toSet())
        }

        listSearchAiMessages.add(loadingMessage)
        getListChat()
    }

    private fun removeLoadingItem() {
        // The list is not republished here. The caller's next addMessage or getListChat call
        // publishes it.
        val deleteFilter = listSearchAiMessages.filter { it.type == 0 }
        if (deleteFilter.isNotEmpty()) {
            listSearchAiMessages.removeAll(deleteFilter.toSet())
        }
        isLoading().postValue(false)
    }

    private fun checkPointUser(): Boolean {
        // Cost is the bot's points times the remote price multiplier, truncated. For example, 60 ×
        // 1.5 gives 90, so a balance of 89 fails the check.
        val pointOfBot = (searchAiModel.point * CCARemoteConfig.xPrice).toLong()
        Log.e(tag, "checkPointUser: pointOfBot = $pointOfBot -- point user ${AppPreferences.pointOfUser}" )
        // A zero balance is checked first. It gets its own text and sends no analytics event.
        // Purchasers get VIP wording, and their card is not marked as IAP.
        return if (AppPreferences.pointOfUser == 0L) {
            addUpgradeMessage(
                getString(if (AppPreferences.isPurchased) R.string.empty_point_vip else R.string.content_premium),
                !AppPreferences.isPurchased
            )
            false
        } else if (AppPreferences.pointOfUser < pointOfBot) {
            ChatAnalytics.chatNotEnoughPoint(searchAiModel.name)
            addUpgradeMessage(
                getString(if (AppPreferences.isPurchased) R.string.not_enough_point_vip else R.string.content_premium),
                !AppPreferences.isPurchased
            )
            false
        } else {
            true
        }
    }

    private fun removeRelatedMessage() {
        // Related items are cleared from memory and from storage, and a saved separator line (type
        // 6) takes their place.
        if (listSearchAiMessages.find { it.type == 2 } != null) {
            listSearchAiMessages.removeAll(listSearchAiMessages.filter { it.type == 2 }.toSet())
            DBManager.removeRelatedMessagesModel(searchAiModel.id)
            addLineView()
        }
    }

    private fun addLineView() {
        val lineMessage = SearchAiMessageModel(
            content = "",
            type = 6,
            role = "assistant"
        )
        addMessage(lineMessage, true)
    }

    private fun setPointMessage(point: Long) {
        // The shared User.point and the observed _pointLeft are updated together.
        User.point = point
        _pointLeft.postValue(point)
    }

    fun addPointBonus(callback: () -> Unit) {
        // The addPoint callback supplies the new balance. Upgrade cards (type 4) are then removed
        // from memory and from storage before the points are updated and the callback runs.
        geminiService?.addPoint { point ->
            val newPoint = point.toLong()
            val deleteItem = listSearchAiMessages.filter { it.type == 4 }
            if (deleteItem.isNotEmpty()) {
                listSearchAiMessages.removeAll(deleteItem.toSet())
            }
            deleteItem.forEach { index ->
                DBManager.removeSearchAiMessageModel(searchAiModel.id, index)
            }
            setPointMessage(newPoint)
            callback()
        }
    }

    private fun chatWithChatBotDefault(textInput: String) {
        // Set before the request, and cleared in both callbacks.
        hasRequestSearchAi = true
        geminiService?.chatCompletions(
            content = textInput,
            service = searchAiModel.service,
            model = searchAiModel.model,
            type = searchAiModel.type,
            botId = searchAiModel.botId,
            success = { response ->
                hasRequestSearchAi = false
                AppPreferences.numberResponseChatSuccess += 1
                removeLoadingItem()
                setPointMessage(response.point)
                numberResponse()
                ChatAnalytics.numberSendChatSuccess()

                addAIMessage(textInput, response.content.trim(), response.sources.take(5), response.images)
                addRelatedMessage(response.related)
            }, failure = { reason ->
                hasRequestSearchAi = false
                Log.e(tag, "chatWithChatBotDefault: failure called")
                removeLoadingItem()
                if (reason.isNotEmpty()) {
                    // "empty_point" shows the VIP not-enough-points card, and a policy violation
                    // shows its own error. Any other reason, including an empty one, shows the
                    // network error.
                    if (reason == "empty_point") {
                        addUpgradeMessage(content = getString(R.string.not_enough_point_vip))
                    } else if (reason == "content_policy_violation") {
                        addErrorMessage(getString(R.string.content_policy_violation))
                    } else {
                        addErrorMessage()
                    }
                } else {
                    addErrorMessage()
                }
            })
    }

    private fun numberResponse() {
        // Counts successful replies per conversation. For example, "id_3" with the same id becomes
        // "id_4", while a different conversation resets the count to "newId_1".
        if (AppPreferences.numberResponseID.isEmpty()) {
            AppPreferences.numberResponseID = "${searchAiModel.id}_1"
        } else {
            val currentId = AppPreferences.numberResponseID.substring(0, AppPreferences.numberResponseID.indexOf("_"))
            val modValue = AppPreferences.numberResponseID.substring(
                AppPreferences.numberResponseID.indexOf("_") + 1,
                AppPreferences.numberResponseID.length
            )
            if (currentId == searchAiModel.id.toHexString()) {
                AppPreferences.numberResponseID = "${searchAiModel.id}_${modValue.toInt() + 1}"
            } else {
                AppPreferences.numberResponseID = "${searchAiModel.id}_1"
            }
        }
    }

    fun calculatorPoint() {
        // Republishes the balance stored in AppPreferences.
        _pointLeft.postValue(AppPreferences.pointOfUser)
    }

    fun removeMessage(item: SearchAiMessageModel) {
        // Removes the item from storage and from memory, then republishes the list.
        DBManager.removeSearchAiMessageModel(searchAiModel.id, item)
        listSearchAiMessages.remove(item)
        getListChat()
    }

    fun setAutoOpenIAP(value: Boolean) {
        // The value is posted only when the remote config value equals 1. Otherwise the call does
        // nothing.
        if (CCARemoteConfig.messageUpgradeShowPaywall == 1) {
            _autoOpenIAP.postValue(value)
        }
    }

    // Audio
    fun setTextToSpeak(message: SearchAiMessageModel?) {
        // Remembers the message and posts its content with markdown removed. A null message or
        // null content posts an empty string.
        messageCurrentSpeaking = message
        val speak = message?.content?.let {
            removeMarkdown(it)
        }
        _pathAudio.postValue((speak) ?: "")
    }

    fun updateMessageCurrentSpeaking(isSpeaking: Boolean): Int {
        // Sets the speaking flag and returns the message's position. It returns 0 when nothing is
        // being spoken, and -1 if the message is no longer in the list.
        messageCurrentSpeaking?.let {
            it.isSpeaking = isSpeaking
            return listSearchAiMessages.indexOf(it)
        }
        return 0
    }

    fun cancelJob() {
        // The job is cancelled only if BaseViewModel has initialised it. The loading item is then
        // cleared and the list republished.
        if (isInitializedJob()) {
            job.cancel()
        }
        removeLoadingItem()
        getListChat()
    }

    fun addPremiumSuccessMessage() {
        // A system-role notice, so it is never saved.
        val rateMessage = SearchAiMessageModel(
            content = getString(R.string.content_premium_success_new),
            type = 3,
            role = "system"
        )
        addMessage(rateMessage)
    }
}
