/*
 * Drives a chat screen with one bot. It loads or creates a conversation, keeps its rows in an
 * in-memory list, and publishes filtered snapshots of that list and other UI state through
 * LiveData. A prompt goes from sendPrompt through image and file path resolution, the user row, a
 * point check and a loading row, then to GeminiService in streaming or non-streaming mode. Those
 * callbacks add the reply, update points and save the conversation through DBManager. setup must
 * run first, because every network call uses a safe call on geminiService and does nothing while
 * it is null. The picked image, AI-edit paths and chosen file are shared mutable state that
 * sendPrompt and the response handlers read and clear.
 */
package com.example.cca.view_ver_2.new_chat

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Log
import android.webkit.MimeTypeMap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.example.cca.CCApplication
import com.example.cca.R
import com.example.cca.common.BaseViewModel
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.CCARemoteConfig
import com.example.cca.manager.ChatAnalytics
import com.example.cca.manager.ChatRating
import com.example.cca.manager.Config
import com.example.cca.manager.DBManager
import com.example.cca.model.database_model.ConversationBotModel
import com.example.cca.model.database_model.MessagesModel
import com.example.cca.model.network_model.BotModel
import com.example.cca.model.network_model.ChatCompletionChunk
import com.example.cca.model.network_model.user.User
import com.example.cca.network.repository.GeminiService
import com.example.cca.thirdparty.copyUriToFile
import com.example.cca.thirdparty.getString
import com.example.cca.thirdparty.removeMarkdown
import com.example.cca.thirdparty.resizeBitmap
import com.example.cca.thirdparty.resizeBitmapSquare
import com.example.cca.thirdparty.saveBitmapToFile
import com.example.cca.thirdparty.saveToJpg
import com.example.cca.thirdparty.nwads.NWAdsShared
import com.google.gson.Gson
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Dispatchers.IO
import kotlinx.coroutines.Dispatchers.Main
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.bson.types.ObjectId

class NewChatViewModel : BaseViewModel() {
    /**
     * The conversation being shown. getConversationsBotById or refreshData replace it whole, while
     * getInfoBot and addGenImageMessage change it in place, so every later save writes whatever it
     * holds at that moment.
     */
    var conversationBotModel = ConversationBotModel()
    internal val tag = "NewChatViewModel"
    private var geminiService: GeminiService? = null
    /**
     * Read once when the view model is built, and kept in step with the preference only through
     * setUseVoice.
     */
    private var isUseVoice = AppPreferences.isUseVoice
    /**
     * getImageEditAI sets this together with resourcePathEdit and maskPathEdit, and
     * removeEditImageAI clears all three. While it is true, sendPrompt falls back to
     * resourcePathEdit and the request carries maskPathEdit.
     */
    private var hasEditedImageAI = false
    private val _count = MutableLiveData<Long>()
    private val _messages: MutableLiveData<ArrayList<MessagesModel>> = MutableLiveData()
    /**
     * Source of truth for the chat rows. _messages only ever receives copies built by getListChat,
     * so a change here is invisible until getListChat runs.
     */
    private val listMessages = ArrayList<MessagesModel>()
    private val _pathAudio = MutableLiveData<String>()
    private val _imagePicker = MutableLiveData<String>()
    /**
     * Holds a copied file path, an empty string for none, or the sentinel "over_size" set by
     * setFilePath. sendPrompt treats both the empty string and "over_size" as no file.
     */
    private val _filePath = MutableLiveData<String>()
    /**
     * Pairs the streaming message with the chunk text just appended. The first post for a new
     * message carries an empty chunk.
     */
    private val _textStreamingData = MutableLiveData<Pair<MessagesModel, String>>()
    private val _isStreamingResponse = MutableLiveData<Boolean>()
    private val _autoOpenIAP = MutableLiveData<Boolean>()
    private val _isUpdateInfoBot = MutableLiveData<Boolean>()

    var textSend = ""
    /**
     * Assistant message being built from stream chunks. It is non-null from the first code-200
     * chunk until the code-999 chunk stores it.
     */
    var messStream: MessagesModel? = null
    var hasFirstTimeStreaming : Boolean = false
    var isRequestGenImage = false
    private var resourcePathEdit = ""
    private var maskPathEdit = ""
    /**
     * Path of the image picked for a non-sketch bot. removeLoadingItem and removeImagePicker clear
     * it.
     */
    internal var pictureInputPath = ""
    private var updateJob: Job? = null

    fun addPremiumSuccessMessage() {
        addMessage(
            MessagesModel(
                content = getString(R.string.content_premium_success_new),
                type = MessageType.TEXT,
                role = Constants.SYSTEM,
                isShowIap = false,
            )
        )
    }

    fun addRewardPointBonusMessage() {
        addMessage(
            MessagesModel(
                content = String.format(
                    getString(R.string.you_have_received_points),
                    NWAdsShared.point_bonus
                ),
                type = MessageType.TEXT,
                role = Constants.SYSTEM,
                isShowIap = false,
            )
        )
    }

    /**
     * Asks the service to add bonus points. On reply, the bonus row is removed from memory and the
     * database and the new total is published. The message list itself is not reposted here.
     */
    fun addPointBonus(item: MessagesModel, callback: () -> Unit) {
        geminiService?.addPoint { point ->
            listMessages.remove(item)
            DBManager.removeMessageModel(conversationBotModel.id.toString(), item)
            setPointMessage(point.toLong())
            callback()
        }
    }

    /**
     * Reloads the conversation from the database. The in-memory list is cleared first, so if the
     * id matches no stored conversation the list stays empty and nothing is reposted.
     */
    fun refreshData(id: String) {
        listMessages.clear()
        val conversation = DBManager.getConversationBotByID(ObjectId(id))
        if (conversation != null) {
            Log.e(tag, "refreshData: called")
            conversationBotModel = conversation
            AppPreferences.newChatWithBot = conversation.chatId
            // Copies the stored messages into a new list before they are added to listMessages.
            val list = conversation.run {
                this.listMessages.map { it }
            }
            listMessages.addAll(list)
            getListChat()
        }
    }

    val messages: LiveData<ArrayList<MessagesModel>> get() = _messages
    val textStreamingData: LiveData<Pair<MessagesModel, String>> get() = _textStreamingData
    val isStreamingResponse: LiveData<Boolean> get() = _isStreamingResponse
    val count: LiveData<Long> get() = _count
    val pathAudio: LiveData<String> get() = _pathAudio
    val imagePicker: LiveData<String> get() = _imagePicker

    fun hasBotRequestGenImage(): Boolean {
        return conversationBotModel.isGenImage || conversationBotModel.isSketch
    }

    /**
     * Returns the counter that each addGenImageMessage call raises by one.
     */
    fun numberShowRattingInGenImage() : Int {
        return conversationBotModel.numberShowRateInGenImage
    }

    private fun resetNumberResponseId() {
        // Restarts the response counter for this conversation at "<hex id>_1". The format is
        // described at numberResponse.
        AppPreferences.numberResponseID = conversationBotModel.id.toHexString() + "_1"
    }

    /**
     * Must be called before sendPrompt or getInfoBot can reach the network. The service is created
     * only once, so a second call only reloads the conversation.
     */
    fun setup(id: String, jsonBot: String) {
        if (geminiService == null) {
            geminiService = GeminiService(this)
        }
        getConversationsBotById(id, jsonBot)
    }

    /**
     * Runs the image processing on IO and registers it with setJob. setImagePicker and cancelJob
     * can then cancel it when a new image is chosen or the screen stops.
     */
    fun handleGetImageInput(uri: Uri, context: Context) {
        setJob(
            viewModelScope.launch(IO) {
                handleImageInput(context, uri, this@NewChatViewModel)
            }
        )
    }

    /**
     * Publishes the stored point balance. The catch blocks only log class loading failures and
     * leave the count unposted.
     */
    fun getCountMessage() {
        try {
            _count.postValue(AppPreferences.pointOfUser)
        } catch (nc: NoClassDefFoundError) {
            Log.e("onResume", "onResume error: " + nc.localizedMessage)
        } catch (cnc: ClassNotFoundException) {
            Log.e("onResume", "onResume error: " + cnc.localizedMessage)
        }
    }

    private fun removeEditImageAI() {
        hasEditedImageAI = false
        resourcePathEdit = ""
        maskPathEdit = ""
    }

    /**
     * Decides which conversation to show. If the stored default service list parses to null or
     * empty, nothing is loaded and getInfoBot is skipped. With a non-empty id, the stored
     * conversation is loaded. Otherwise a fresh conversation is built from the bot passed as JSON
     * or, when jsonBot is empty, from the default service whose id matches
     * AppPreferences.currentDefaultService.
     */
    private fun getConversationsBotById(id: String, jsonBot: String) {
        DBManager.getUserInfo()
        val defaultService =
            Gson().fromJson(AppPreferences.listDefaultService, Array<BotModel>::class.java)
        if (defaultService != null && defaultService.isNotEmpty()) {
            // defaultService is known to be non-empty here, so this condition reduces to whether
            // an id was given.
            if ((defaultService.isEmpty() || id.isNotEmpty())) {
                if (id.isNotEmpty()) {
                    val conversation = DBManager.getConversationBotByID(ObjectId(id))
                    // If the id matches no stored conversation, conversationBotModel keeps its
                    // previous value and no rows are added.
                    if (conversation != null) {
                        conversationBotModel = conversation
                        AppPreferences.newChatWithBot = conversation.chatId
                        val list = conversation.run {
                            this.listMessages.map { it }
                        }
                        listMessages.addAll(list)
                        getListChat()
                    }
                }
            } else {
                val defaultBot: BotModel? = if (jsonBot.isEmpty()) {
                    defaultService.find { bot -> bot.id == AppPreferences.currentDefaultService }
                } else {
                    Gson().fromJson(jsonBot, BotModel::class.java)
                }

                if (defaultBot != null) {
                    // The new conversation is not saved yet. addMessage saves it only once a user
                    // message exists.
                    conversationBotModel = ConversationBotModel()
                    conversationBotModel.botId = defaultBot.id
                    conversationBotModel.name = defaultBot.name
                    conversationBotModel.avatar = defaultBot.avatar
                    conversationBotModel.shortDescription = defaultBot.shortDescription
                    conversationBotModel.followers = defaultBot.followers
                    conversationBotModel.point = defaultBot.point
                    conversationBotModel.type = defaultBot.type
                    conversationBotModel.mimeType = defaultBot.mimeType
                    conversationBotModel.service = defaultBot.service
                    conversationBotModel.model = defaultBot.model
                    conversationBotModel.vip = defaultBot.isVip
                    conversationBotModel.canEdit = defaultBot.canEdit
                    conversationBotModel.stream = defaultBot.stream
                    // The header row and greeting are added before the sketch hint, so the hint
                    // appears below them.
                    addBotUserMessage()

                    if (conversationBotModel.isSketch) {
                        addSystemMessage(getString(R.string.message_sketch_to_image))
                    }
                }
            }
            getInfoBot()
        }
    }

    /**
     * Refreshes bot details from the server only for bots recorded in the conversation table or
     * the bot store. Point updates are written back only to the tables where the bot was found.
     * Observers are told through isUpdateInfoBot after the fields are copied.
     */
    private fun getInfoBot() {

        if (conversationBotModel.botId.isEmpty()) {
            return
        }

        val isExist = DBManager.checkBotModelExist(conversationBotModel.botId)
        val isBotStoreExist = DBManager.checkBotStoreModelExist(conversationBotModel.botId)

        Log.e(tag, "check exist bot id $isExist")
        if (!isExist && !isBotStoreExist) {
            return
        }

        geminiService?.updateInfoBot(conversationBotModel.botId) { bot ->
            Log.e(tag, "updateInfoBot called ${Gson().toJson(bot)}")
            if (bot != null) {
                with(conversationBotModel) {
                    name = bot.name
                    avatar = bot.avatar
                    shortDescription = bot.shortDescription
                    followers = bot.followers
                    point = bot.point
                    type = bot.type
                    mimeType = bot.mimeType
                    vip = bot.isVip
                    canEdit = bot.canEdit
                    service = bot.service
                    model = bot.model
                    stream = bot.stream
                }

                if (isExist)
                    DBManager.updatePointOfBotInConversation(bot, conversationBotModel.id)
                if (isBotStoreExist)
                    DBManager.updatePointOfBotInBotStore(bot, conversationBotModel.id)
                _isUpdateInfoBot.postValue(true)
            }
        }
    }

    /**
     * Sends one prompt, and an empty input only invokes callback. The image path comes from the
     * argument or, when that is empty, from moveToFileImage. The user row is added and saved
     * before the point check, so it stays even when the check fails; in that case an upgrade row
     * follows instead of a request.
     */
    fun sendPrompt(strInput: String, imagePath: String = "", callback: () -> Unit) {
        if (strInput.isNotEmpty()) {

            val path = if (imagePath.isEmpty()) {
                moveToFileImage()
            } else {
                imagePath
            }

            Log.e(tag, "conversationBotModel is sketch ${conversationBotModel.isSketch}  $hasEditedImageAI")
            // Sketch bots send the image itself as the file, and other bots send the attached file
            // from _filePath. That value only reflects posts that have already been delivered.
            val pathFile = if (conversationBotModel.isSketch) {
                path
            } else {
                if (!_filePath.value.isNullOrEmpty() && _filePath.value != "over_size") {
                    _filePath.value
                } else {
                    null
                }
            }
            Log.e(tag, "send prompt : path value ====> $pathFile")
            // For sketch bots the row shows the picked preview image. Otherwise it shows the
            // copied image path.
            addUserMessage(strInput, if (conversationBotModel.isSketch) {
                _imagePicker.value ?: ""
            }else{
                path
            }, pathFile ?: "")
            // With an AI edit and no attached file, the edit's source image is sent. For example,
            // an empty pathFile and a resourcePathEdit of "/r.png" give "/r.png". When resultPath
            // is null, the request falls back to path.
            val resultPath  = if (hasEditedImageAI) {
                if (pathFile.isNullOrEmpty()) resourcePathEdit else pathFile
            } else {
                pathFile
            }
            if (checkCountMessage()) {
                _filePath.postValue("")
                addLoadingItem()
                if (conversationBotModel.stream){
                    streamChatWithChatBotDefault(strInput, resultPath ?: path)
                } else {
                    chatWithChatBotDefault(strInput, resultPath ?: path)
                }
                // Clearing the edit state after the call does not change the request, because its
                // maskPath argument was evaluated when the call was made.
                removeEditImageAI()
            }
        } else {
            callback()
        }
    }

    /**
     * Cancels the job registered through setJob, if any, and drops the loading row. For a
     * non-streaming bot that removal is not reposted until the next getListChat.
     */
    fun cancelJob() {
        if (isInitializedJob()) {
            getJob().cancel()
        }
        removeLoadingItem()
    }

    /**
     * Returns the path to send for the picked image, or "" when nothing is picked or the file no
     * longer exists. For AI edits and sketch bots the original path is returned unchanged.
     * Otherwise the image is copied into filesDir/image_picker_user under a time-stamped name, and
     * removeImagePicker then deletes the original and clears the picker state.
     */
    private fun moveToFileImage(): String {
        Log.e(tag, "image picker live data check ${_imagePicker.value.isNullOrEmpty()}")
        if (pictureInputPath.isNotEmpty()) {
            if (hasEditedImageAI || conversationBotModel.isSketch) {
                return pictureInputPath
            }
            val dir = File(CCApplication.appInstance.filesDir, "image_picker_user")
            if (!dir.exists()) {
                dir.mkdir()
            }
            val fl = File(pictureInputPath)
            val pv =
                File(
                    dir,
                    "user_${System.currentTimeMillis()}.png"
                )
            if (fl.exists()) {
                fl.copyTo(pv)
                removeImagePicker()
                return pv.absolutePath
            }
        }
        return ""
    }

    /**
     * Returns true only when the user may send. A VIP bot without a purchase is refused first. The
     * price is the bot's point value scaled by CCARemoteConfig.xPrice and converted to Long; for
     * example, 2 × 1.5 gives 3. A refusal adds an upgrade row whose IAP flag is set only when the
     * user has not purchased.
     */
    private fun checkCountMessage(): Boolean {
        var isChat = false
        if (conversationBotModel.isVip && !AppPreferences.isPurchased) {
            Log.e(tag, "isVip ${conversationBotModel.isVip}")
            addUpgradeMessage(getString(R.string.bot_is_vip))
            return isChat
        }

        val pointOfBot = (conversationBotModel.point * CCARemoteConfig.xPrice).toLong()
        Log.e(tag, "pointOfBot $pointOfBot")
        Log.e(tag, "pointOfuser ${AppPreferences.pointOfUser}")
        when {
            // This is checked before the price comparison, so a user with no points is refused
            // even when the bot's price is 0.
            AppPreferences.pointOfUser == 0L -> {
                addUpgradeMessage(
                    getString(if (AppPreferences.isPurchased) R.string.empty_point_vip else R.string.content_premium),
                    !AppPreferences.isPurchased
                )
            }

            AppPreferences.pointOfUser < pointOfBot -> {
                ChatAnalytics.chatNotEnoughPoint(conversationBotModel.name.toString())
                addUpgradeMessage(
                    getString(if (AppPreferences.isPurchased) R.string.not_enough_point_vip else R.string.content_premium),
                    !AppPreferences.isPurchased
                )
            }

            else -> isChat = true
        }
        return isChat
    }

    /**
     * Keeps a per-conversation counter stored as "<conversation hex id>_<n>". The part before the
     * first underscore is compared with this conversation's id. On a match n goes up by one, so
     * "<id>_2" becomes "<id>_3". For any other conversation, or an empty value, it restarts at
     * "<id>_1". ObjectId's string form is its hex string, so both forms written here compare
     * equal.
     */
    private fun numberResponse(conversationModel: ConversationBotModel) {
        if (AppPreferences.numberResponseID.isEmpty()) {
            AppPreferences.numberResponseID = "${conversationModel.id}_1"
        } else {
            val conNumber = AppPreferences.numberResponseID.substring(
                0,
                AppPreferences.numberResponseID.indexOf("_")
            )
            val numberResponseId = AppPreferences.numberResponseID.substring(
                AppPreferences.numberResponseID.indexOf("_") + 1,
                AppPreferences.numberResponseID.length
            )
            if (conNumber == conversationModel.id.toHexString()) {
                val number = numberResponseId.toInt() + 1
                AppPreferences.numberResponseID = "${conversationModel.id}_$number"
            } else {
                AppPreferences.numberResponseID = "${conversationModel.id}_1"
            }
        }
    }

    /**
     * Streaming request; finishCallback fires for each chunk. The first call removes the loading
     * row, and every call resets the picked image through removeLoadingItem before the chunk
     * reaches addTextStreamingToMessage. Unlike the non-streaming path, this neither advances the
     * response counter nor takes points from the reply. The balance is republished from
     * AppPreferences when code 999 arrives.
     */
    private fun streamChatWithChatBotDefault(textInput: String, path: String? = null) {
        hasRequestGenImage(true)
        hasFirstTimeStreaming = true
        if (conversationBotModel.isGenImage) {
            ChatAnalytics.imageGenerateSend(conversationBotModel.name.toString())
        }
        geminiService?.streamChatCompletions(
            message = textInput,
            service = conversationBotModel.service,
            model = conversationBotModel.model,
            type = conversationBotModel.type,
            botId = conversationBotModel.botId,
            filePath = path,
            maskPath = if (hasEditedImageAI) maskPathEdit else null,
            finishCallback = { item ->
                removeLoadingItem()
                addTextStreamingToMessage(item)
            },
            failureCallback = { error ->
                Log.e(tag, "streamChatCompletions failure === $error")
                _isStreamingResponse.postValue(false)
                removeLoadingItem()
                addErrorMessage()
            }
        )
    }

    /**
     * Non-streaming request. On success it counts the response and publishes the reply's point
     * balance. It advances the response counter before addAIMessage reads it, then adds either a
     * text reply (spoken when voice is on) or, for image and sketch bots, a generated image. On
     * failure it clears the request flag and the edit state and adds an error or upgrade row.
     */
    private fun chatWithChatBotDefault(textInput: String, path: String? = null) {
        Log.e(tag, "chatWithChatBotDefault : path value ====> $path")
        hasRequestGenImage(true)
        if (conversationBotModel.isGenImage) {
            ChatAnalytics.imageGenerateSend(conversationBotModel.name.toString())
        }
        geminiService?.chatCompletions(
            message = textInput,
            service = conversationBotModel.service,
            model = conversationBotModel.model,
            type = conversationBotModel.type,
            botId = conversationBotModel.botId,
            filePath = path,
            maskPath = if (hasEditedImageAI) maskPathEdit else null,
            finishCallback = { item ->
                AppPreferences.numberResponseChatSuccess++
                Log.e(tag, "numberResponseChatSuccess ${AppPreferences.numberResponseChatSuccess}")
                removeLoadingItem()
                if (conversationBotModel.isGenImage) {
                    ChatAnalytics.imageGenerateSuccess(conversationBotModel.name.toString())
                }
                setPointMessage(item.point)
                numberResponse(conversationModel = conversationBotModel)
                Log.e("MessageToKeyboard", "success ====> ${item.content}")
                ChatAnalytics.numberSendChatSuccess()
                if (!conversationBotModel.isGenImage && !conversationBotModel.isSketch) {
                    removeLoadingItem()
                    addAIMessage(item.content.trim())

                    if (isUseVoice) {
                        setPathAudio(item.content.trim())
                    }
                } else {
                    addGenImageMessage(item.revisePrompt, item.content)
                }
            },
            failureCallback = { error ->
                hasRequestGenImage(false)
                Log.e(tag, "chatWithChatBotDefault: failure called ")
                removeLoadingItem()
                if (error.isNotEmpty()) {
                    if (error.contains("content_policy_violation")) {
                        addErrorMessage(getString(R.string.content_policy_violation))
                    } else {
                        addErrorMessage()
                    }
                } else {
                    addUpgradeMessage()
                }
                if (isUseVoice) {
                    // Posting an empty text clears the audio path, so nothing stale is spoken.
                    setPathAudio("")
                }
                removeEditImageAI()
            }
        )
    }

    /**
     * Adds the assistant reply. Then, when ChatRating allows it, reads n from numberResponseID.
     * When n is 3 the counter is reset to 1 and a notification row is appended; after a reset the
     * next 3 comes two responses later.
     */
    private fun addAIMessage(content: String) {
        addMessage(
            MessagesModel(
                content = content.trim(),
                type = MessageType.TEXT,
                role = Constants.ASSISTANT,
            )
        )

        if (ChatRating.checkShow()) {
            // show the rating item after the third response of the conversation
            val numberId = AppPreferences.numberResponseID.substring(
                AppPreferences.numberResponseID.indexOf("_") + 1,
                AppPreferences.numberResponseID.length
            )
            Log.e("numberResponseID", "numberResponseID ==== $numberId")
            if (numberId.toInt() == 3) {
                resetNumberResponseId()
                addMessage(
                    MessagesModel(
                        type = MessageType.NOTIFICATION,
                        role = Constants.SYSTEM,
                        isShowIap = false,
                    )
                )
            }
        }
    }

    /**
     * Starts a new conversation with the bot header row followed by a greeting formatted with
     * User.name.
     */
    private fun addBotUserMessage() {
        addMessage(
            MessagesModel(
                content = "",
                type = MessageType.BOT,
                role = Constants.SYSTEM,
                isShowIap = false,
                imagePath = "",
                filePath = ""
            )
        )
        addSystemMessage(String.format(getString(R.string.hi_you), User.name))
    }

    private fun addErrorMessage(content: String = getString(R.string.content_network)) {
        addMessage(
            MessagesModel(
                content = content,
                type = MessageType.TEXT,
                role = Constants.SYSTEM,
                isShowIap = false,
            )
        )
    }

    /**
     * Besides adding the row, asks for the paywall through setAutoOpenIAP, which posts only when
     * the remote flag is 1.
     */
    private fun addUpgradeMessage(
        content: String = getString(R.string.content_premium),
        isIap: Boolean = true
    ) {
        addMessage(
            MessagesModel(
                content = content,
                type = MessageType.UPGRADE,
                role = Constants.SYSTEM,
                isShowIap = isIap
            )
        )
        setAutoOpenIAP(true)
    }

    private fun addSystemMessage(content: String) {
        addMessage(
            MessagesModel(
                content = content,
                type = MessageType.TEXT,
                role = Constants.SYSTEM,
                isShowIap = false,
            )
        )
    }

    /**
     * Publishes the loading flag and appends one loading row, first removing any existing ones so
     * at most one is present. It adds straight to the list rather than through addMessage, so it
     * does not trigger a save.
     */
    private fun addLoadingItem() {
        isLoading().postValue(true)
        val item = MessagesModel(
            type = MessageType.LOADING,
            role = Constants.SYSTEM,
        )
        val itemLoading = listMessages.filter { it.type == MessageType.LOADING }
        if (itemLoading.isNotEmpty()) {
            listMessages.removeAll(itemLoading.toSet())
        }
        listMessages.add(item)
        getListChat()
    }

    /**
     * Appends a row and reposts the list. Once any row has role "user", the whole conversation is
     * saved on every call. Rows added before the first user message, such as the greeting, are
     * saved together with it.
     */
    internal fun addMessage(item: MessagesModel) {
        listMessages.add(item)
        // save the conversation once it contains a user message
        if (listMessages.any { it.role == "user" }) {
            DBManager.saveConversationBot(
                conversation = conversationBotModel,
                listMessages = listMessages
            )
        }
        getListChat()
    }

    /**
     * Builds a thumbnail beside the image and stores its path on the row. Any failure while
     * decoding or writing, including a null decode, leaves the thumbnail empty, and the row is
     * still added.
     */
    private fun addUserMessage(content: String, imagePath: String = "", filePath: String = "") {
        Log.e(tag, "addUserMessage called image path: ${_imagePicker.value?.isNotEmpty()}")
        var imagePathThumb = ""
        if (imagePath.isNotEmpty()) {
            try {
                val fImagePicker = File(imagePath)
                if (fImagePicker.exists()) {
                    val bitmap = BitmapFactory.decodeFile(imagePath)!!
                    bitmap.resizeBitmap(300)
                    val file = File(fImagePicker.parentFile, "thumb_user_${System.currentTimeMillis()}.png")
                    if (bitmap.saveToJpg(file, 70)) {
                        imagePathThumb = file.absolutePath
                    }
                }
            } catch (e: Exception) {
                Log.e(tag, "error === > Null")
            }
        }

        addMessage(
            MessagesModel(
                content = content,
                // user message type
                type = 1,
                role = Constants.USER,
                isShowIap = false,
                imagePath = imagePath,
                imagePathThumb = imagePathThumb,
                filePath = filePath
            )
        )
    }

    /**
     * Downloads the generated image with Glide synchronously on IO, crops it square to 512 and
     * saves that as the thumbnail. If the download fails or throws, the file is null and the
     * thumbnail path is "". The result goes to addGenImageMessageResult on the main thread. The
     * rating counter is raised before the download, whatever its outcome.
     */
    private fun addGenImageMessage(content: String, imagePath: String) {
        viewModelScope.launch(IO) {
            conversationBotModel.numberShowRateInGenImage++
            var fileImageGen: File? = null
            try {
                Glide.with(CCApplication.appContext)
                    .asFile()
                    .load(imagePath)
                    .listener(object : RequestListener<File> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<File>,
                            isFirstResource: Boolean
                        ): Boolean {
                            fileImageGen = null
                            return false
                        }

                        override fun onResourceReady(
                            resource: File,
                            model: Any,
                            target: Target<File>?,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            fileImageGen = resource
                            return false
                        }
                    })
                    .submit()
                    .get()
            } catch (e: GlideException) {
                fileImageGen = null
            } catch (e: Exception) {
                fileImageGen = null
            }
            val bitmapFile = if (fileImageGen != null) BitmapFactory.decodeFile(fileImageGen?.absolutePath) else null
            val pathThumb = if (fileImageGen != null) bitmapFile?.resizeBitmapSquare(512)
                ?.saveBitmapToFile() else ""
            withContext(Main) {
                addGenImageMessageResult(fileImageGen, pathThumb, content)
            }
        }
    }

    /**
     * Only image and sketch bots track this flag; for other bots the call leaves it unchanged.
     */
    internal fun hasRequestGenImage(value: Boolean) {
        if (conversationBotModel.isGenImage || conversationBotModel.isSketch) {
            isRequestGenImage = value
        }
    }

    /**
     * When Config.isPurchased is true, rows flagged isShowIap are hidden. isLastItem is set on the
     * shared row objects and is true only for the last visible row. A new ArrayList is posted each
     * time, so observers get a distinct list, though its rows are the same objects as in
     * listMessages.
     */
    private fun getListChat() {
        val listItem: MutableList<MessagesModel> = if (Config.isPurchased){
            listMessages.filter { !it.isShowIap }.toMutableList()
        } else {
            listMessages
        }
        listItem.forEachIndexed { index, item -> item.isLastItem = index == listItem.lastIndex }
        _messages.postValue(ArrayList(listItem))
    }

    /**
     * Markdown is stripped so only plain text is posted, and an empty string clears the audio.
     */
    private fun setPathAudio(content: String) {
        val text = removeMarkdown(content)
        _pathAudio.postValue(text)
    }

    /**
     * Keeps User.point and the count LiveData in step.
     */
    private fun setPointMessage(point: Long) {
        User.point = point
        _count.postValue(point)
    }

    /**
     * A new pick discards an AI edit that already has a mask and cancels an image job that is
     * still running. For sketch bots only the preview LiveData changes. pictureInputPath stays as
     * it was, so moveToFileImage ignores the pick.
     */
    fun setImagePicker(path: String) {
        Log.e(tag, "setImagePicker: path ==== $path")
        Log.e(tag, "setImagePicker: hasEditedImageAI $hasEditedImageAI")
        if (hasEditedImageAI && maskPathEdit.isNotEmpty()){
            removeEditImageAI()
        }
        if (isInitializedJob()) {
            if (getJob().isActive) {
                getJob().cancel()
            }
        }
        //user image picker
        if (!conversationBotModel.isSketch) {
            pictureInputPath = path
        }
        _imagePicker.postValue(path)
    }

    /**
     * Removes every loading row but reposts the list only for streaming bots; non-streaming paths
     * rely on the next addMessage to repost. It always clears the loading flag, the picked image
     * preview and pictureInputPath.
     */
    private fun removeLoadingItem() {
        val itemLoading = listMessages.filter { it.type == MessageType.LOADING }
        if (itemLoading.isNotEmpty()){
            listMessages.removeAll(itemLoading.toSet())
            if (conversationBotModel.stream) {
                getListChat()
            }
        }
        isLoading().postValue(false)
        _imagePicker.postValue(null)
        pictureInputPath = ""
    }

    /**
     * Deletes the file at pictureInputPath, which after moveToFileImage is the original pick
     * because the copy lives in another directory. It then clears the edit state and the picker.
     */
    private fun removeImagePicker() {
        if (hasEditedImageAI || textSend.isNotEmpty()) {
            //do nothing
        } else {
            textSend = ""
        }
        if (File(pictureInputPath).exists()) {
            File(pictureInputPath).delete()
        }
        removeEditImageAI()
        pictureInputPath = ""
        _imagePicker.postValue(null)
    }

    /**
     * Removes the row from the database by hex id and from memory, then reposts the list.
     */
    fun removeMessage(item: MessagesModel) {
        DBManager.removeMessageModel(conversationBotModel.id.toHexString(), item)
        listMessages.remove(item)
        getListChat()
    }

    /**
     * Clears the rows, the currently observed list in place, the active-chat preference and any
     * registered job.
     */
    fun destroyViewModel() {
        listMessages.clear()
        _messages.value?.clear()
        listMessages.clear()
        AppPreferences.newChatWithBot = ""
        cancelJob()
    }

    fun getNameBotAndTitle() = DBManager.getNameBotAndTitle(conversationBotModel.id)

    /**
     * Handles one stream chunk. Code 200 turns streaming on, creates the message on the first
     * chunk and posts it with an empty chunk; any other code turns streaming off. A 200 chunk's
     * text is appended to the message and a delayed update is scheduled. Code 999 republishes the
     * stored point balance, appends the finished message to listMessages, saves the conversation
     * and clears messStream. _messages is not reposted here, and other codes change nothing
     * further.
     */
    private fun addTextStreamingToMessage(item: ChatCompletionChunk) {
        // Kiểm tra trạng thái của item
        if (item.code == 200) {
            _isStreamingResponse.postValue(true)
            // Bắt đầu một tin nhắn mới nếu messStream là null
            if (messStream == null) {
                messStream = MessagesModel(
                    type = MessageType.TEXT,
                    role = Constants.ASSISTANT,
                    isLoading = true
                )
                _textStreamingData.postValue(messStream!! to "")
            }
        }else{
            _isStreamingResponse.postValue(false)
        }

        // Thêm nội dung từ item vào tin nhắn hiện tại nếu nó không phải trạng thái hoàn thành (không phải code == 999)
        messStream?.let { message ->
            when (item.code) {
                200 -> {
                    // Nội dung phát trực tuyến từ API
                    message.content = message.content + item.text
                    updateJob = null
                    // The previous job is only dropped, not cancelled, so several of these may be
                    // pending at once; each sets its own chunk text after a 15 ms delay, so
                    // observers receive chunks in launch order rather than one merged update.
                    updateJob = CoroutineScope(Dispatchers.Main).launch {
                        delay(15L)
                        // This runs on Main, so value is set directly. message is the same object
                        // whose content keeps growing, so by the time this runs it may already
                        // hold later chunks.
                        _textStreamingData.value = Pair(message, item.text)
                    }
                }
                999 -> {
                    Log.e(tag, "Streaming completed")
                    // Khi hoàn tất, chúng ta sẽ lưu tin nhắn và thiết lập điểm số
                    setPointMessage(AppPreferences.pointOfUser)

                    // Thêm tin nhắn hoàn chỉnh vào danh sách các tin nhắn và lưu nó vào cơ sở dữ liệu
                    listMessages.add(message)
                    DBManager.saveConversationBot(
                        conversation = conversationBotModel,
                        listMessages = listMessages
                    )
                    // Reset messStream cho tin nhắn mới
                    messStream = null
                }
            }
        }
    }

    fun isImageType(): Boolean {
        Log.e(tag, "get is image type ${conversationBotModel.mimeType}")
        return conversationBotModel.hasUploadImage()
    }

    /**
     * Posts only when CCARemoteConfig.messageUpgradeShowPaywall equals 1; otherwise the call has
     * no effect.
     */
    fun setAutoOpenIAP(value: Boolean) {
        if (CCARemoteConfig.messageUpgradeShowPaywall == 1) {
            _autoOpenIAP.postValue(value)
        }
    }
    val autoOpenIAP: LiveData<Boolean> get() = _autoOpenIAP
    /**
     * Cancels the registered job, turns streaming off and reposts the list, so the removed loading
     * row is shown.
     */
    fun stopStreamingResponse() {
        cancelJob()
        _isStreamingResponse.postValue(false)
        getListChat()
    }
    /**
     * Treats the bot's mimeType as a comma-separated list of file extensions and maps each through
     * MimeTypeMap. Extensions with no known type are dropped, and entries are passed as they are,
     * without trimming. Returns an empty array when the field is null or empty.
     */
    fun getMimeTypes(): Array<String> {
        var mimeTypes = ArrayList<String>()
        if (!conversationBotModel.mimeType.isNullOrEmpty()){
            val types = conversationBotModel.mimeType?.split(",")
            types?.forEach { type ->
                val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(type)
                if (mimeType != null) {
                    mimeTypes.add(mimeType)
                }
            }
        }
        return mimeTypes.toTypedArray()
    }

    fun isBotFile(): Boolean {
        Log.e(tag, "type conversation bot ${conversationBotModel.type}")
        return conversationBotModel.isBotFile
    }

    /**
     * Copies the chosen document into a file and publishes its path. Size is counted in whole
     * megabytes by integer division, so 9.9 MB counts as 9 and is accepted, while 10 MB or more
     * posts "over_size". A null uri clears the path, and a failed copy posts nothing.
     */
    fun setFilePath(pathUri: Uri?) {
        if (pathUri != null) {
            val file = pathUri.copyUriToFile()
            if (file != null) {
                val fileSizeInMegaBytes = file.length() / (1024 * 1024)
                Log.e(tag, "setFilePath$fileSizeInMegaBytes" )
                if (fileSizeInMegaBytes < 10) {
                    _filePath.postValue(file.path)
                } else {
                    _filePath.postValue("over_size")
                }
            }

        } else {
            _filePath.postValue("")
        }
    }

    val filePath: LiveData<String> get() = _filePath

    /**
     * Reads the current value directly, which can lag behind a postValue still pending.
     */
    val filePath_2 get() = _filePath.value

    val isUpdateInfoBot: LiveData<Boolean> get() = _isUpdateInfoBot

    /**
     * Turning voice off first clears the audio path. The choice is stored both in preferences and
     * in the local copy that the response handler reads.
     */
    fun setUseVoice(useVoice: Boolean) {
        if (!useVoice) {
            Log.e(tag, "use voice $useVoice")
            setPathAudio("")
        }
        AppPreferences.isUseVoice = useVoice
        isUseVoice = useVoice
    }

    fun setTextToSpeak(content: String){
        setPathAudio(content)
    }

    /**
     * Expects at least three paths: the mask at index 0, the source image at 1 and the preview at
     * 2. setImagePicker runs first because it discards an existing edit that has a mask. The new
     * edit state is set afterwards so that it survives.
     */
    fun getImageEditAI(paths: Array<String>) {
        setImagePicker(paths[2])
        maskPathEdit = paths[0]
        resourcePathEdit = paths[1]
        hasEditedImageAI = true
        Log.e(tag, "mask edit path === $maskPathEdit")
    }
}
