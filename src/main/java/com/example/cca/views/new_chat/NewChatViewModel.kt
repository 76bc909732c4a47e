/*
 * Runs one chat screen: it loads or creates a conversation, sends prompts to a bot as a stream or
 * as one request, and runs a multi-bot battle whose winner then continues the chat. The private
 * listMessages list is the working copy of the conversation; helper methods add to it, persist it
 * through DBManager once it holds a user message, and publish a filtered snapshot through
 * LiveData. Streamed replies pass through addTextStreamingToMessage and addStreamingAiMessage into
 * a single growing message, and handleFinishStreamingMessage closes it. Battle events arrive in
 * handleBattleEvent and are posted as throttled BattleBlockData. Before any prompt goes out, quota
 * and VIP checks run, and session analytics are recorded along the way.
 */
package com.example.cca.views.new_chat

import android.util.Log
import android.webkit.MimeTypeMap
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
import com.example.cca.model.database_model.ChatType
import com.example.cca.model.database_model.ConversationBotModel
import com.example.cca.model.database_model.LoadingState
import com.example.cca.model.database_model.MessageType
import com.example.cca.model.database_model.MessagesModel
import com.example.cca.model.network_model.BattleBotInfo
import com.example.cca.model.network_model.BattleDoneModel
import com.example.cca.model.network_model.BattleEvent
import com.example.cca.model.network_model.BotModel
import com.example.cca.model.network_model.ChatCompletionChunk
import com.example.cca.model.network_model.ChatCompletionModel
import com.example.cca.model.network_model.ChatModel
import com.example.cca.model.network_model.ConversationDetailModel
import com.example.cca.model.network_model.MenuToolType
import com.example.cca.model.network_model.user.User
import com.example.cca.model.ui_model.BattleBlockData
import com.example.cca.model.ui_model.BattleBlockJson
import com.example.cca.model.ui_model.BattleBotState
import com.example.cca.network.ApiErrorType
import com.example.cca.network.extensions.executeBotOperation
import com.example.cca.network.extensions.executeChatOperation
import com.example.cca.network.modules.NetworkModule
import com.example.cca.network.operations.BotOperation
import com.example.cca.network.operations.ChatOperation
import com.example.cca.network.repository.ChatRepository
import com.example.cca.thirdparty.getString
import com.example.cca.thirdparty.input_view.model.AiMode
import com.example.cca.thirdparty.input_view.model.PickerItem
import com.example.cca.thirdparty.nwads.NWAdsShared
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.bson.types.ObjectId

/**
 * Holds all chat state for one screen, so setupBattleMode and setup are each meant to run once per
 * instance, and setupBattleMode has to come first: once setup has set isSetupComplete,
 * setupBattleMode returns without doing anything.
 */
class NewChatViewModel : BaseViewModel() {

    companion object {
        const val EXTRA_BATTLE_BOT_AVATARS = "extra_battle_bot_avatars"
        const val EXTRA_BATTLE_BOT_IDS = "extra_battle_bot_ids"
        const val EXTRA_BATTLE_BOT_MODELS = "extra_battle_bot_models"
        const val EXTRA_BATTLE_BOT_SERVICES = "extra_battle_bot_services"
        const val EXTRA_BATTLE_PROMPT = "extra_battle_prompt"
        const val EXTRA_IS_BATTLE_MODE = "extra_is_battle_mode"
        private const val TAG = "NewChatViewModel"
    }

    /**
     * Reset to zero before each prompt in sendPrompt, and not read anywhere else in this class.
     */
    private var pointBeforeChatForAnalytics = 0L
    /**
     * Set by the first call to setup; later calls to setup and setupBattleMode check it and return
     * at once.
     */
    var isSetupComplete = false
    /**
     * Carries the point count for the UI, posted through setPointMessage and getCountMessage.
     */
    private val _count = MutableLiveData<Long>()
    val count: LiveData<Long> = _count

    /**
     * Receives a fresh ArrayList copy of the filtered listMessages on every getListChat call, so
     * observers never hold the live working list.
     */
    private val _messages = MutableLiveData<ArrayList<MessagesModel>>()
    val messages: LiveData<ArrayList<MessagesModel>> = _messages

    /**
     * The working message list that every add, remove and stream update changes, and the source
     * for each DB save and UI snapshot.
     */
    private val listMessages: ArrayList<MessagesModel> = ArrayList()

    /**
     * Pending logo brand name; sendPrompt sends it in place of the typed text once and then sets
     * it back to null.
     */
    var logoBrandName: String? = null
    var logoColor: String? = null
    var tattooStyle: String? = null
    var tattooPalette: String? = null
    var tattooPosition: String? = null

    /**
     * Posted by setTextToSpeak with the message the UI should read aloud.
     */
    private val _pathAudio = MutableLiveData<MessagesModel>()
    val pathAudio: LiveData<MessagesModel> = _pathAudio

    /**
     * Posted by setImagePicker after any running stream job has been cancelled.
     */
    private val _imageEdit = MutableLiveData<PickerItem>()
    val imageEdit: LiveData<PickerItem> = _imageEdit

    /**
     * Posted once from setup with the images passed in at launch, and only when there is no
     * initial text or pending battle prompt to send.
     */
    private val _initialPickerItems = MutableLiveData<List<PickerItem>>()
    val initialPickerItems: LiveData<List<PickerItem>> = _initialPickerItems

    private val _filePath = MutableLiveData<String>()
    val filePath: LiveData<String> = _filePath

    /**
     * Only posted when the remote config flag message_upgrade_show_paywall equals 1; see
     * setAutoOpenIAP.
     */
    private val _autoOpenIAP = MutableLiveData<Boolean>()
    val autoOpenIAP: LiveData<Boolean> = _autoOpenIAP

    /**
     * Set to true once the bot's remote info has been applied, or at once when the bot counts as a
     * tool and no request is made.
     */
    private val _isUpdateInfoBot = MutableLiveData<Boolean>()
    val isUpdateInfoBot: LiveData<Boolean> = _isUpdateInfoBot
    /**
     * Marked internal rather than private, so code elsewhere in the module can post to it, while
     * observers use isStreamingResponse; it turns true when a stream or battle starts and false
     * when that stream or battle ends or fails.
     */
    internal val _isStreamingResponse = MutableLiveData<Boolean>()
    val isStreamingResponse: LiveData<Boolean> = _isStreamingResponse

    /**
     * Each post carries one message that changed in place, so the UI can redraw a single row
     * instead of the whole list.
     */
    private val _updateStreamingMessage = MutableLiveData<MessagesModel>()
    val updateStreamingMessage: LiveData<MessagesModel> = _updateStreamingMessage

    /**
     * Declared for loading-state updates of a single message; no method shown here posts to it.
     */
    private val _updateLoadingState = MutableLiveData<MessagesModel>()
    val updateLoadingState: LiveData<MessagesModel> = _updateLoadingState

    /**
     * Counter raised by one for every new stream; each stream callback compares its own captured
     * id with this value and drops events from older streams.
     */
    private var streamId = 0
    /**
     * Posts (messageId, likeStatus) once the DB update has been made, for example ("65ab…", 1).
     */
    private val _updateLikeStatus = MutableLiveData<Pair<String, Int>>()
    val updateLikeStatus: LiveData<Pair<String, Int>> = _updateLikeStatus
    /**
     * The assistant message that is currently growing during a stream; created lazily by
     * addStreamingAiMessage and set back to null when the stream is finished or fails.
     */
    private var messStream: MessagesModel? = null
    /**
     * True after getImageEditAI has loaded edited images; it switches buildAttachmentBundle into
     * mask/edit mode until removeEditImageAI clears it.
     */
    private var hasEditedImageAI = false
    /**
     * Cancelled on every end-of-stream path; no line shown here assigns it.
     */
    private var updateJob: Job? = null
    /**
     * Guard that makes end-of-stream handling run at most once per stream, whichever comes first:
     * onError, onComplete, a 999 chunk, an error chunk or stopStreamingResponse.
     */
    private var isStreamFinished = false
    /**
     * Tool mode for the next prompt only; both send paths put it back to CHAT after reading it, so
     * a chosen tool applies to a single message.
     */
    private var toolType: MenuToolType = MenuToolType.CHAT
    /**
     * When true, setup ignores menuToolMode and getConversationsBotById builds a search-AI
     * conversation.
     */
    private var searchAiMode = false

    /**
     * The active conversation and bot settings; it is replaced wholesale on load and after a
     * battle winner is chosen, and its id keys every DB write.
     */
    var conversationBotModel: ConversationBotModel = ConversationBotModel()
    var textSend: String = ""
    var isNewConversationForAnalytics = false
    /**
     * Analytics session for the screen; every access is null-safe, so analytics are skipped
     * quietly until initChatSession has run.
     */
    var chatSession: ChatSessionState? = null
    /**
     * Passed through to ChatAnalytics.makerGenerateSuccess as the maker source.
     */
    var makerSource: String = "home"
    /**
     * When non-empty, sent as the request preset; empty means no preset is sent.
     */
    var aiLensPresetKey: String = ""
    /**
     * Text that addUserMessage wraps in bold colored HTML the first time it appears in a user
     * message.
     */
    var aiLensHighlight: String = ""

    /**
     * Cleared in sendPrompt and set by the first success path, so prompt-result analytics fire
     * once per prompt even when several completion paths run.
     */
    private var promptAnalyticsFired = false
    /**
     * Attachments the user has picked for the next prompt; read by buildAttachmentBundle and
     * emptied by clearPickerItems, which removeLoadingItem also calls.
     */
    private val pickerItems: MutableList<PickerItem> = ArrayList()
    /**
     * Only changed by hasRequestGenImage, which touches it just for gen-image and sketch bots.
     */
    var isRequestGenImage = false
    var hasFirstTimeStreaming = false
    /**
     * The loading row added by addLoadingItem; the stream's onChunk checks it so the spinner is
     * removed on the first chunk only.
     */
    private var currentLoadingMessage: MessagesModel? = null

    /**
     * Everything one send needs: the text, which may be the pending logo brand name, plus
     * attachment paths, an optional mask and optional preset and tattoo/logo options.
     */
    data class ChatRequest(
        val text: String,
        val files: List<String>,
        val maskPath: String?,
        val preset: String? = null,
        val tattooStyle: String? = null,
        val tattooPalette: String? = null,
        val tattooPosition: String? = null,
        val logoColor: String? = null
    ) {
        /**
         * Gives a one-line log format with shorter labels for the tattoo and logo fields.
         */
        override fun toString(): String {
            return "ChatRequest(text='$text', files=$files, maskPath=$maskPath, preset=$preset, style=$tattooStyle, palette=$tattooPalette, color=$logoColor, position=$tattooPosition)"
        }
    }

    /**
     * Splits the picked attachments four ways: files holds every path sent to the server,
     * userImages the paths shown in the user's bubble, userFile a document path for that bubble,
     * and maskPath the mask used when editing an image.
     */
    private data class AttachmentBundle(
        val files: List<String>,
        val userImages: List<String>,
        val userFile: String?,
        val maskPath: String?
    )

    /**
     * Public accessors so code outside the class can read or replace the message that is currently
     * streaming.
     */
    public fun getMessStream(): MessagesModel? = messStream
    public fun setMessStream(value: MessagesModel?) { messStream = value }

    // ---- Battle mode ----
    private var battleJob: Job? = null
    /**
     * Latest battle state, kept even when a throttled post is still waiting; every battle handler
     * builds the next state from it with copy().
     */
    private var battleCurrentState: BattleBlockData? = null
    /**
     * Set by setupBattleMode, by loading a council conversation, or by a council detail fetched
     * from the API; the private setter keeps outside code from switching modes.
     */
    var isBattleMode = false
        private set
    /**
     * Bots the user chose for the battle; when it is non-empty it limits the Init participants to
     * these ids.
     */
    internal var battleBotIds: List<String> = emptyList()
    /**
     * Chat id from the Init event, used by setupWinnerBotForContinuation when the Done event's
     * chatId is empty.
     */
    private var battleChatId: String = ""
    /**
     * Non-null once a winner is known; getNameBotAndTitle, getMimeTypes and sendPrompt take this
     * as the sign that the chat has moved on to the winner.
     */
    private var battleWinnerBotId: String? = null
    /**
     * Maps each bot id to an avatar URL for the battle cards; a missing entry becomes an empty
     * avatar.
     */
    private var battleBotAvatars: Map<String, String> = emptyMap()
    private var battleBotServices: Map<String, String> = emptyMap()
    private var battleBotModels: Map<String, String> = emptyMap()
    /**
     * Prompt held between setupBattleMode and setup; setup starts the battle with it and then
     * clears it so it runs only once.
     */
    private var battlePendingPrompt: String = ""

    /**
     * Battle block state for the UI, fed by postBattleState under throttling and by getListChat
     * when a saved battle is restored.
     */
    private val _battleBlockData = MutableLiveData<BattleBlockData>()
    val battleBlockData: LiveData<BattleBlockData> = _battleBlockData

    /** Bot info received from init event — used by handleBattleEvent for filtering */
    private var battleAllBotInfos: List<BattleBotInfo> = emptyList()
    /** Track which bots have already been added to battleCurrentState.bots (by botId) */
    private val battleVisibleBotIds = mutableSetOf<String>()
    /** Real bot id of the chairman, taken from init and stage-start events */
    private var chairmanBotId = ""

    /** Throttle UI updates: last post time and pending flag */
    private var battleLastPostTime = 0L
    /**
     * Set while a delayed post is scheduled, so a burst of deltas schedules only one coroutine.
     */
    private var battlePendingPost = false
    /**
     * For example, deltas at 1000 ms and 1030 ms: the first posts at once, the second schedules
     * one post for about 1110 ms, and that post sends whatever battleCurrentState holds by then.
     */
    private val battleThrottleMs = 80L  // minimum interval between UI posts

    /**
     * Writes the new like status to the DB first and only then tells the UI, inside
     * viewModelScope.
     */
    public fun updateMessageLikeStatus(messageId: String, likeStatus: Int) {
        viewModelScope.launch {
            DBManager.updateMessageLikeStatus(
                conversationBotModel.id,
                ObjectId(messageId),
                likeStatus
            )
            _updateLikeStatus.postValue(Pair(messageId, likeStatus))
        }
    }

    /**
     * Post battle state to LiveData with throttling.
     * If [forcePost] is true, always posts immediately (for stage changes, completion).
     * Otherwise, throttles to max once per [battleThrottleMs]ms.
     */
    private fun postBattleState(state: BattleBlockData, forcePost: Boolean = false) {
        // Stored before the throttle check, so the delayed post and later handlers always see the
        // newest state, even one that was not posted.
        battleCurrentState = state
        val now = System.currentTimeMillis()
        // Forced posts bypass the throttle and also clear any pending flag; a coroutine that is
        // already scheduled will still post the same current state once more.
        if (forcePost || now - battleLastPostTime >= battleThrottleMs) {
            battleLastPostTime = now
            battlePendingPost = false
            _battleBlockData.postValue(state)
        } else if (!battlePendingPost) {
            // Reads battleCurrentState after the delay, not the state passed in, so only the
            // newest state of the burst reaches the UI.
            battlePendingPost = true
            viewModelScope.launch {
                delay(battleThrottleMs)
                battleCurrentState?.let {
                    battleLastPostTime = System.currentTimeMillis()
                    battlePendingPost = false
                    _battleBlockData.postValue(it)
                }
            }
        }
    }

    /**
     * Stores the battle settings taken from the launch extras; it only has an effect when called
     * before setup.
     */
    fun setupBattleMode(
        botIds: List<String>,
        botAvatars: Map<String, String> = emptyMap(),
        botServices: Map<String, String> = emptyMap(),
        botModels: Map<String, String> = emptyMap(),
        prompt: String = ""
    ) {
        if (isSetupComplete) return
        isBattleMode = true
        battleBotIds = botIds
        battleBotAvatars = botAvatars
        battleBotServices = botServices
        battleBotModels = botModels
        battlePendingPrompt = prompt
    }

    fun startBattle(prompt: String) {
        // A blank prompt or an empty bot selection does nothing: no user message and no
        // placeholder are added.
        if (prompt.isBlank() || battleBotIds.isEmpty()) return
        // Remove loading spinner before adding battle results
        val loadingMessages = listMessages.filter { it.type == MessageType.LOADING }
        // Drops loading rows straight from the list so the battle placeholder becomes the bottom
        // item.
        if (loadingMessages.isNotEmpty()) {
            listMessages.removeAll(loadingMessages.toSet())
        }
        // addUserMessage does not refresh the list for user messages; the addMessage call below
        // that adds the type-9 placeholder triggers the refresh.
        addUserMessage(prompt)
        // Add a placeholder battle result message; the battle block will be attached to it
        addMessage(MessagesModel(content = "", type = 9, role = "assistant"))
        // The first state has no bots and is loading; bots are added as their first deltas arrive
        // or when stage 1 completes.
        battleCurrentState = BattleBlockData(bots = emptyList(), isLoading = true, currentStage = 0)
        _battleBlockData.postValue(battleCurrentState)
        _isStreamingResponse.postValue(true)

        // Cancels any earlier battle before starting a new one, so two coroutines never feed
        // events into the same state.
        battleJob?.cancel()
        battleJob = viewModelScope.launch {
            startBattleCoroutine(prompt, this@NewChatViewModel)
        }
    }

    /**
     * Builds the battle UI state step by step from server events: Init resets it, bot deltas fill
     * cards, stage completions add missing bots and ranks, and Done marks the winner and saves.
     */
    internal fun handleBattleEvent(event: BattleEvent) {
        when (event) {
            is BattleEvent.Init -> {
                // The real chairman id comes from Init and may be replaced by later StageStart
                // events.
                chairmanBotId = event.data.chairman?.botId ?: ""
                // When the user chose bots, only those take part; otherwise every bot except the
                // chairman does, whether it is matched by the literal "chairman" id or by its real
                // id.
                battleAllBotInfos = if (battleBotIds.isNotEmpty()) {
                    event.data.bots.filter { battleBotIds.contains(it.botId) }
                } else {
                    event.data.bots.filter { it.botId != "chairman" && it.botId != chairmanBotId }
                }
                battleChatId = event.data.chatId
                // Clears the visible set so cards appear again from scratch in the order bots
                // first send deltas.
                battleVisibleBotIds.clear()
                Log.d(
                    "NewChatViewModel",
                    "Battle Init: chatId=${event.data.chatId}, userSelected=$battleBotIds, participants=${battleAllBotInfos.map { "${it.name}(${it.botId})" }}, chairmanRealId=$chairmanBotId"
                )
                // Forced post, so the reset to stage 0 is not swallowed by the throttle.
                postBattleState(BattleBlockData(bots = emptyList(), currentStage = 0), forcePost = true)
            }

            is BattleEvent.StageStart -> {
                if (event.chairmanBotId.isNotEmpty()) {
                    chairmanBotId = event.chairmanBotId
                    Log.d("NewChatViewModel", "Battle chairman real ID updated: $chairmanBotId (from s${event.stage}_start)")
                }
            }

            is BattleEvent.BotDelta -> {
                // Deltas that arrive before any state exists are dropped.
                val current = battleCurrentState ?: return
                if (event.isChairman) {
                    // Chairman text counts as stage 3 from stage 3 on and as stage 2 before that;
                    // for example, a stage 1 chairman delta is shown as stage 2.
                    val stage = if (event.stage >= 3) 3 else 2
                    postBattleState(
                        current.copy(
                            chairmanReason = current.chairmanReason + event.delta,
                            isChairmanStreaming = true,
                            lastChangedBotId = null,
                            currentStage = stage
                        )
                    )
                    return
                }
                // A bot counts as known if it is in the Init participant list or already has a
                // card; anything else, such as a bot the user did not choose, is logged and
                // ignored.
                val isKnownBot = battleAllBotInfos.any { it.botId == event.botId }
                if (!isKnownBot && !battleVisibleBotIds.contains(event.botId)) {
                    Log.w("NewChatViewModel", "Battle: ignoring delta from unknown bot ${event.botId} (stage=s${event.stage})")
                    return
                }
                // Only stage 0 and 1 deltas from bots change the cards; later non-chairman deltas
                // pass the checks above and then change nothing.
                if (event.stage < 2) {
                    var state = current
                    // A bot shows up the first time it sends a delta
                    val isNewBot = !battleVisibleBotIds.contains(event.botId)
                    // The first delta from a bot creates its card and ends the loading state; if
                    // the bot is not among the participants, no card is created and the delta goes
                    // nowhere.
                    if (isNewBot) {
                        val info = battleAllBotInfos.firstOrNull { it.botId == event.botId }
                        if (info != null) {
                            battleVisibleBotIds.add(event.botId)
                            val newBot = BattleBotState(
                                botId = info.botId,
                                name = info.name,
                                label = info.label,
                                avatar = battleBotAvatars[info.botId] ?: ""
                            )
                            state = state.copy(bots = state.bots + newBot, isLoading = false)
                        }
                    }
                    // Appends the delta to the matching card only, so the text of each bot builds
                    // up in the order its chunks arrive.
                    val bots = state.bots.map { bot ->
                        if (bot.botId == event.botId) bot.copy(content = bot.content + event.delta) else bot
                    }
                    // The stage rises to at least 1 and never falls; a new card forces an
                    // immediate post while ordinary text deltas are throttled.
                    postBattleState(
                        state.copy(
                            bots = bots,
                            lastChangedBotId = event.botId,
                            currentStage = maxOf(state.currentStage, 1)
                        ),
                        isNewBot
                    )
                }
            }

            is BattleEvent.BotDone -> {
            }

            is BattleEvent.StageComplete -> {
                // Stage events that arrive before any state exists are dropped.
                val current = battleCurrentState ?: return
                when (event.stage) {
                    // When stage 1 is complete, any participant that never streamed gets an empty
                    // card, so every participant is shown before ranking.
                    1 -> {
                        // Show the bots that never sent a delta
                        val newBots = battleAllBotInfos
                            .filter { !battleVisibleBotIds.contains(it.botId) }
                            .map { info ->
                                battleVisibleBotIds.add(info.botId)
                                BattleBotState(
                                    botId = info.botId,
                                    name = info.name,
                                    label = info.label,
                                    avatar = battleBotAvatars[info.botId] ?: ""
                                )
                            }
                        // Appends the late cards after the existing ones, so the cards stay in the
                        // order bots first appeared.
                        postBattleState(
                            current.copy(
                                bots = current.bots + newBots,
                                currentStage = maxOf(current.currentStage, 1)
                            ),
                            true
                        )
                    }

                    2 -> {
                        // Rankings are matched only against bots that have cards; ranks for bots
                        // that are not shown are ignored.
                        val visibleIds = current.bots.mapTo(LinkedHashSet()) { it.botId }
                        val rankings = event.rankings.filter { visibleIds.contains(it.botId) }
                        val bots = if (rankings.isEmpty()) {
                            current.bots
                        } else {
                            // A rank is the position in the filtered ranking list plus one; for
                            // rankings [B, A] and cards A, B, C, B gets rank 1, A gets rank 2 and
                            // C keeps its old rank.
                            current.bots.map { bot ->
                                val index = rankings.indexOfFirst { it.botId == bot.botId }
                                if (index >= 0) bot.copy(rank = index + 1) else bot
                            }
                        }
                        // hasRankReveal is true only when at least one ranking matched a visible
                        // card.
                        postBattleState(
                            current.copy(
                                bots = bots,
                                isChairmanStreaming = false,
                                currentStage = 2,
                                hasRankReveal = rankings.isNotEmpty()
                            ),
                            true
                        )
                    }

                    // Stage 3 only stops the chairman stream flag and moves the stage on; the
                    // chairman's text was already built up from deltas.
                    3 -> {
                        postBattleState(current.copy(isChairmanStreaming = false, currentStage = 3), true)
                    }
                }
            }

            is BattleEvent.Done -> {
                val current = battleCurrentState ?: return
                // The winner's name and avatar come from its card when it has one; otherwise the
                // name comes from the event and the avatar is empty.
                val winnerId = event.data.winner.botId
                battleWinnerBotId = winnerId
                val winnerState = current.bots.firstOrNull { it.botId == winnerId }
                val winnerName = winnerState?.name ?: event.data.winner.name
                val winnerAvatar = winnerState?.avatar ?: ""
                // For example, "WINNER: Bot A\n\nREASON: Clear steps" becomes "Clear steps"; text
                // without that header is only trimmed.
                val bots = current.bots.map { bot ->
                    if (bot.botId == winnerId) bot.copy(isWinner = true) else bot
                }
                // Strip the "WINNER: ... REASON:" header from the chairman text
                val reason = Regex("^WINNER:\\s*.+\\n+REASON:\\s*", RegexOption.IGNORE_CASE)
                    .replace(current.chairmanReason, "")
                    .trim()
                // Stage 4 marks the finished battle.
                val data = current.copy(
                    bots = bots,
                    winnerBotId = winnerId,
                    winnerName = winnerName,
                    winnerAvatar = winnerAvatar,
                    chairmanReason = reason,
                    isChairmanStreaming = false,
                    currentStage = 4
                )
                // Has to run before setupWinnerBotForContinuation, because postBattleState stores
                // this state in battleCurrentState and that method looks up the winner's card
                // there.
                postBattleState(data, true)
                setupWinnerBotForContinuation(winnerId, event.data)
                // Saved after the winner has become conversationBotModel, so the stored
                // conversation and the battle message carry the winner's name, icon and model.
                saveBattleToDb(data)
                // A point value of -1 or less skips the quota update; deducted points are sent to
                // analytics separately.
                if (event.data.point >= 0L) {
                    event.data.quota?.let { User.setQuota(it) }
                    setPointMessage(0L)
                    Log.d("NewChatViewModel", "Battle done \u2014 point updated: ${event.data.point}, deducted: ${event.data.pointsDeducted}")
                }
                if (event.data.pointsDeducted > 0L) {
                    ChatAnalytics.updatePointOut(event.data.pointsDeducted)
                }
                _isStreamingResponse.postValue(false)
            }

            is BattleEvent.Error -> {
                // The error is shown as a system message and the streaming flag is cleared; the
                // battle state stays as it was.
                Log.e("NewChatViewModel", "Battle error: ${event.message}")
                addErrorMessage(event.message)
                _isStreamingResponse.postValue(false)
            }
        }
    }

    /**
     * Turns the battle into a normal conversation with the winner, so follow-up prompts go to that
     * bot through the usual send path.
     */
    private fun setupWinnerBotForContinuation(winnerId: String, doneData: BattleDoneModel) {
        // Does nothing when the winner has no card, in which case conversationBotModel stays
        // unchanged.
        val winnerState = battleCurrentState?.bots?.firstOrNull { it.botId == winnerId } ?: return
        val winnerInfo = battleAllBotInfos.firstOrNull { it.botId == winnerId }
        val conversationId = conversationBotModel.id
        // A new model that keeps the old conversation id, so later DB saves overwrite the same
        // stored conversation instead of creating a second one.
        val winnerModel = ConversationBotModel()
        winnerModel.id = conversationId
        winnerModel.botId = winnerId
        winnerModel.name = winnerState.name
        winnerModel.avatar = winnerState.avatar
        // Service and model are taken from the Init info when non-empty, then from the maps passed
        // to setupBattleMode, and otherwise left empty.
        winnerModel.service = winnerInfo?.service?.takeIf { it.isNotEmpty() } ?: battleBotServices[winnerId] ?: ""
        winnerModel.model = winnerInfo?.model?.takeIf { it.isNotEmpty() } ?: battleBotModels[winnerId] ?: ""
        // Uses the Done event's chatId and falls back to the one from Init when it is empty.
        winnerModel.chatId = doneData.chatId.ifEmpty { battleChatId }
        winnerModel.stream = true
        // The council type lets getDataFromDB restore battle mode later and makes getInfoBot skip
        // the remote refresh.
        winnerModel.type = ChatType.COUNCIL.value
        winnerModel.title = getString(R.string.ai_battle)
        winnerModel.createDay = System.currentTimeMillis()
        winnerModel.updatedDay = System.currentTimeMillis()
        conversationBotModel = winnerModel
        Log.d(
            "NewChatViewModel",
            "Battle winner set for continuation: ${winnerState.name} ($winnerId), service=${winnerInfo?.service}, model=${winnerInfo?.model}, chatId=${doneData.chatId}"
        )
    }

    /**
     * Writes the battle as JSON into the placeholder message and saves the whole conversation.
     */
    private fun saveBattleToDb(battleData: BattleBlockData) {
        // Uses the first type-9 message; without a placeholder nothing is saved.
        val battleMessage = listMessages.firstOrNull { it.type == 9 } ?: return
        // Stores the full block as JSON so getListChat can rebuild the battle UI after a reload.
        battleMessage.content = BattleBlockJson.fromBattleBlockData(battleData).toJson()
        battleMessage.isCompleted = true
        // The winner's model details are copied onto the battle message only when a winner exists.
        if (battleData.winnerBotId != null) {
            battleMessage.modelName = conversationBotModel.name
            battleMessage.modelIcon = conversationBotModel.avatar
            battleMessage.modelAI = conversationBotModel.model
        }
        // Passes a copy of the list to the DB save.
        DBManager.saveConversationBot(conversationBotModel, ArrayList(listMessages))
        Log.d("NewChatViewModel", "Battle saved to DB: ${battleData.bots.size} bots, winner=${battleData.winnerBotId}")
        Log.e("NewChatViewModel", "=======> SAVED CONVERSATION ID: ${conversationBotModel.id.toHexString()} (chatId: ${conversationBotModel.chatId}, botId: ${conversationBotModel.botId}) <=======")
        Log.d("NewChatViewModel", "Saved conversation detail:\n" +
            " id=${conversationBotModel.id.toHexString()},\n" +
            " botId=${conversationBotModel.botId},\n" +
            " chatId=${conversationBotModel.chatId},\n" +
            " name=${conversationBotModel.name},\n" +
            " type=${conversationBotModel.type},\n" +
            " service=${conversationBotModel.service},\n" +
            " model=${conversationBotModel.model},\n" +
            " createDay=${conversationBotModel.createDay},\n" +
            " followers=${conversationBotModel.followers},\n" +
            " point=${conversationBotModel.point},\n" +
            " isVip=${conversationBotModel.isVip},\n" +
            " stream=${conversationBotModel.stream},\n" +
            " messagesCount=${listMessages.size},\n" +
            " pathImages=${listMessages.map { it.imagePath }.filter { it.isNotEmpty() }},\n" +
            " userImages=${listMessages.flatMap { it.images }}"
        )
    }

    /**
     * Entry point for the screen: it loads or creates the conversation, applies the tool mode and
     * initial attachments, and then sends an initial battle prompt or text prompt.
     */
    fun setup(id: String, jsonBot: String, textInput: String, imagePath: String, searchAiMode: Boolean, menuToolMode: String, aiLensPresetKey: String = "", aiLensHighlight: String = "") {
        // Flag set at once, so a second call (for example after a configuration change) does not
        // reload or send again.
        if (isSetupComplete) return
        isSetupComplete = true

        this.aiLensPresetKey = aiLensPresetKey
        this.aiLensHighlight = aiLensHighlight

        Log.d("NewChatViewModel", "json bot model value ==== $jsonBot")
        // Has to be set before getConversationsBotById, which reads it to choose the search-AI
        // branch.
        this.searchAiMode = searchAiMode
        getConversationsBotById(id, jsonBot)

        // A menu tool mode is ignored in search mode.
        if (menuToolMode.isNotEmpty() && !searchAiMode) {
            toolType = MenuToolType.fromString(menuToolMode)
        }

        if (imagePath.isNotEmpty()) {
            // imagePath holds a JSON array of PickerItem objects; Gson uses the TypeToken to keep
            // the element type of the list.
            val collectionType = object : TypeToken<List<PickerItem>>() {}.type
            val pathImage: List<PickerItem> = Gson().fromJson(imagePath, collectionType)

            handleAddPickerItem(pathImage)
            // The picked images are shown in the input only when nothing is sent at once;
            // otherwise they are only queued in pickerItems and sent with that first prompt.
            if (textInput.isBlank() && (!isBattleMode || battlePendingPrompt.isBlank())) {
                _initialPickerItems.postValue(pathImage)
            }
        }

        // Launched after the setup above, so the conversation is loaded before the first prompt or
        // battle starts.
        viewModelScope.launch {
            if (this@NewChatViewModel.isBattleMode && this@NewChatViewModel.battlePendingPrompt.isNotBlank()) {
                this@NewChatViewModel.startBattle(this@NewChatViewModel.battlePendingPrompt)
                this@NewChatViewModel.battlePendingPrompt = ""
            } else if (textInput.isNotBlank()) {
                // A pending battle prompt takes priority over the initial text; the result of the
                // callback is ignored.
                this@NewChatViewModel.sendPrompt(textInput) { _ -> }
            }
        }

    }

    /**
     * Returns (bot name, title) for the header.
     */
    fun getNameBotAndTitle(): Pair<String, String> {
        // Battle mode shows the AI-battle title and a bot name only once a winner is known.
        if (this.isBattleMode) {
            val name = if (this.battleWinnerBotId != null) this.conversationBotModel.name else ""
            return Pair(name, getString(R.string.ai_battle))
        }
        // Reads the stored name and title and also caches the stored title on
        // conversationBotModel.
        val nameBotAndTitleCurrent = DBManager.getNameBotAndTitle(this.conversationBotModel.id)
        this.conversationBotModel.title = nameBotAndTitleCurrent.second
        // When the DB has neither, falls back to the in-memory name and the stored title, or the
        // new-chat string when the title is empty.
        if (nameBotAndTitleCurrent.first.isEmpty() && nameBotAndTitleCurrent.second.isEmpty()) {
            return Pair(this.conversationBotModel.name,
                this.conversationBotModel.title.ifEmpty { getString(R.string.new_chat) })
        }
        return nameBotAndTitleCurrent
    }

    /**
     * Adds existing files as image picker items and picks the third one for the edit preview;
     * buildAttachmentBundle treats the first path as the mask and the third as the image shown to
     * the user.
     */
    fun getImageEditAI(paths: Array<String>) {
        paths.forEach { path ->
            val file = File(path)
            // Paths whose files do not exist are skipped, which shifts the positions of the items
            // that follow.
            if (file.exists()) {
                pickerItems.add(
                    PickerItem(
                        id = "file_" + System.currentTimeMillis(),
                        name = file.name,
                        extension = file.extension,
                        type = 1,
                        path = file.absolutePath,
                    )
                )
            }
        }
        // Sets the flag after the preview so the next sendPrompt builds an edit request.
        setImagePicker(pickerItems[2])
        hasEditedImageAI = true
    }

    /**
     * Only gen-image and sketch bots track the generation flag; for other bots the call does
     * nothing.
     */
    private fun hasRequestGenImage(isRequestGenImage: Boolean) {
        if (this.conversationBotModel.isGenImage || this.conversationBotModel.isSketch) {
            this.isRequestGenImage = isRequestGenImage
        }
    }

    /**
     * Cancels the job registered with setJob when it is still running, then posts the item for the
     * edit preview.
     */
    fun setImagePicker(items: PickerItem) {
        Log.d("NewChatViewModel", "setImagePicker: path ==== ${items.path}")
        Log.d("NewChatViewModel", "setImagePicker: hasEditedImageAI $hasEditedImageAI")
        // Cancel a running stream before applying the edited image
        if (this.isInitializedJob() && this.getJob().isActive) {
            this.getJob().cancel()
        }
        _imageEdit.postValue(items)
    }

    /**
     * Turns the bot's comma-separated extension list into MIME types for the file picker; for
     * example "jpg,pdf" gives image/jpeg and application/pdf.
     */
    fun getMimeTypes(): Array<String> {
        // Before a winner exists, uploads are allowed only if every chosen battle bot has a stored
        // MIME list; one missing list gives an empty array.
        if (isBattleMode && battleWinnerBotId == null) {
            val hasAllMimeType = battleBotIds.all { botId ->
                val mime = AppPreferences.getBotById(botId)?.mimeType
                !mime.isNullOrEmpty()
            }
            if (!hasAllMimeType) return arrayOf()
        }
        val mimeTypes: MutableList<String> = ArrayList()
        Log.d("NewChatViewModel", "get mime type raw ${conversationBotModel.mimeType}")
        // Entries are not trimmed, and an extension that MimeTypeMap does not know is left out.
        val allowMimeTypes = conversationBotModel.mimeType.split(",").toTypedArray()
        for (value in allowMimeTypes) {
            val valueElement = MimeTypeMap.getSingleton().getMimeTypeFromExtension(value)
            if (valueElement != null) {
                mimeTypes.add(valueElement)
            }
        }
        Log.d("NewChatViewModel", "getMimeTypes: $mimeTypes")
        return mimeTypes.toTypedArray()
    }

    /**
     * Returns the bot's file flag; the log line shows its type.
     */
    fun isBotFile(): Boolean {
        Log.d("NewChatViewModel", "type conversation bot $typeBot")
        return conversationBotModel.isBotFile
    }

    /**
     * Sends one user prompt; the callback gets true when the input was blank and nothing happened,
     * and false once the user message has been added.
     */
    fun sendPrompt(strInput: String, callback: (Boolean) -> Unit) {
        // Blank input is rejected before anything else is changed.
        if (strInput.isBlank()) {
            callback(true)
            return
        }

        // Clears suggested follow-up questions from earlier replies before the new exchange.
        clearRelatedQuestions()

        // Built before the quota check, so the user's bubble shows the attachments even when the
        // prompt is then blocked.
        val attachments = buildAttachmentBundle()
        addUserMessage(strInput, attachments.userImages, attachments.userFile ?: "")
        callback(false)

        // Track send prompt for battle winner
        if (isBattleMode && battleWinnerBotId != null) {
            // Counts follow-up prompts sent to a battle winner.
            ChatAnalytics.aiBattleSendPrompt(conversationBotModel.name)
        }

        // Fires chat-start analytics for the first prompt of a new conversation, except for
        // gen-image bots.
        if (isNewConversationForAnalytics && !conversationBotModel.isGenImage) {
            fireChatStart()
            isNewConversationForAnalytics = false
        }

        // The user message stays in the chat even when this check fails; the check itself adds the
        // upgrade message.
        if (!checkPointOfBotMessage()) return

        // Reset here so exactly one prompt-result event is sent for this prompt.
        promptAnalyticsFired = false
        // The loading row triggers the list refresh that shows the user message added above.
        addLoadingItem()
        // Starts the latency clock; firstResponseMs is filled in by the first reply.
        chatSession?.lastPromptSentMs = System.currentTimeMillis()
        chatSession?.firstResponseMs = 0L
        chatSession?.pointBeforeChat = 0L
        pointBeforeChatForAnalytics = 0L

        // A pending logoBrandName is sent once in place of the prompt text
        val logoName = logoBrandName ?: strInput
        // An empty preset key becomes null, so no preset is sent.
        val presetValue = aiLensPresetKey.takeIf { it.isNotEmpty() }
        // The tattoo and logo options are passed as they are currently set; only logoBrandName is
        // cleared after use.
        val request = ChatRequest(
            text = logoName,
            files = attachments.files,
            maskPath = attachments.maskPath,
            preset = presetValue,
            tattooStyle = tattooStyle,
            tattooPalette = tattooPalette,
            tattooPosition = tattooPosition,
            logoColor = logoColor
        )
        // Reset logo brand name
        logoBrandName = null
        Log.d("NewChatViewModel", "request info $request")
        // The edit flag is cleared once the request has been built, so it covers a single prompt.
        if (hasEditedImageAI) removeEditImageAI()
        Log.d("NewChatViewModel", "conversationBotModel.stream ${conversationBotModel.stream}")
        // The bot's stream flag picks the path; each path ends the request on its own.
        if (conversationBotModel.stream) {
            streamChatWithChatBotDefault(request)
            return
        }
        chatWithChatBotDefault(request)
    }

    /**
     * Packs the picked items into the paths the request and the user bubble need.
     */
    private fun buildAttachmentBundle(): AttachmentBundle {
        // With nothing picked, all fields are empty or null.
        if (pickerItems.isEmpty()) {
            return AttachmentBundle(emptyList(), emptyList(), null, null)
        }

        val allPaths = pickerItems.map(PickerItem::path)
        val hasImage = pickerItems.any { it.type == 1 }

        // In edit mode only the third path is shown to the user; otherwise all paths are shown
        // when any item is an image (type 1), and none when none is.
        val userImages = when {
            hasEditedImageAI -> allPaths.getOrNull(2)?.let { listOf(it) } ?: emptyList()
            hasImage -> allPaths
            else -> emptyList()
        }

        // When any item has type 0, the first picked item's path becomes userFile.
        val userFile = pickerItems.takeIf { items -> items.any { it.type == 0 } }?.firstOrNull()?.path
        // In edit mode the first path is sent as the mask.
        val maskPath = if (hasEditedImageAI) allPaths.getOrNull(0) else null

        return AttachmentBundle(
            files = allPaths,
            userImages = userImages,
            userFile = userFile,
            maskPath = maskPath
        )
    }

    /**
     * Opens a streaming request whose callbacks feed the growing assistant message and end the
     * stream once.
     */
    private fun streamChatWithChatBotDefault(request: ChatRequest) {
        // Captures the id for this stream; callbacks from an earlier stream compare it with
        // streamId and return early. For example, if stream 1 is still open when a new prompt
        // starts stream 2, late chunks from stream 1 are dropped.
        val thisStreamId = ++streamId
        // Cleared for the new stream so that its end handling can run.
        isStreamFinished = false
        _isStreamingResponse.postValue(true)
        hasRequestGenImage(true)
        hasFirstTimeStreaming = true
        if (conversationBotModel.isGenImage) {
            ChatAnalytics.imageGenerateSend(conversationBotModel.name.toString())
        }
        val content = request.text
        // Only the first attachment path is sent on the streaming path.
        val pathImage = request.files.firstOrNull()
        Log.d("NewChatViewModel", "file path in stream $pathImage")
        // Reads the tool mode and sets it back to CHAT at once, so the mode applies to this stream
        // only.
        val type = toolType.value
        toolType = MenuToolType.CHAT
        // Attachments are cleared as soon as the request has been built, so they are not sent
        // again with the next prompt.
        clearPickerItems()

        // The returned job is registered with setJob, so stopStreamingResponse and setImagePicker
        // can cancel it.
        val streamChatJob = NetworkModule.chat.streamChat(
            scope = viewModelScope,
            message = content,
            filePath = pathImage,
            toolType = type,
            service = conversationBotModel.service,
            model = conversationBotModel.model,
            chatId = conversationBotModel.chatId,
            botId = conversationBotModel.botId,
            preset = request.preset,
            tattooStyle = request.tattooStyle,
            tattooPalette = request.tattooPalette,
            tattooPosition = request.tattooPosition,
            logoColor = request.logoColor,
            onChunk = { chunk ->
                if (streamId != thisStreamId) return@streamChat
                Log.d("NewChatViewModel", "streamChatWithChatBotDefault: chunk ${Gson().toJson(chunk.error?.error)}")
                chunk.quota?.let { quota ->
                    User.setQuota(quota)
                    // A quota in any chunk updates the user's quota and refreshes the point count.
                    setPointMessage(0L)
                }
                if(currentLoadingMessage != null) {
                    // The spinner is removed on the first chunk only, because removeLoadingItem
                    // sets currentLoadingMessage to null.
                    removeLoadingItem()
                }
                addTextStreamingToMessage(chunk, thisStreamId)
            },
            onError = { error ->
                if (streamId != thisStreamId) return@streamChat
                if (!isStreamFinished) {
                    // Marks the stream as finished before anything else, so a later onComplete or
                    // 999 chunk does nothing.
                    isStreamFinished = true
                    updateJob?.cancel()
                    firePromptResult("failed", error)
                    removeLoadingItem()
                    // With no text received yet, the error is shown as a message; when part of a
                    // reply exists, that partial reply is closed as a finished message instead.
                    if(messStream == null) {
                        _isStreamingResponse.postValue(false)
                        addErrorMessage(
                            error.ifEmpty { getString(R.string.content_network) }
                        )
                    }else {
                        viewModelScope.launch {
                            handleFinishStreamingMessage()
                        }
                    }
                }
            },
            onComplete = {
                if (streamId != thisStreamId) return@streamChat
                if (!isStreamFinished) {
                    // onComplete runs end handling only if onError or a 999 or error chunk has not
                    // already done it.
                    isStreamFinished = true
                    // A spinner still there means no chunk arrived; if no partial message exists
                    // either, a generic network error is added.
                    if(listMessages.any { it.type == MessageType.LOADING }) {
                        removeLoadingItem()
                        if(messStream == null) {
                            addErrorMessage()
                        }
                    }
                    // Closes the message, fires the analytics and clears messStream.
                    updateJob?.cancel()
                    handleFinishStreamingMessage()
                }

            }
        )
        setJob(streamChatJob)

    }

    /**
     * Sends one prompt without streaming and adds the whole reply when it arrives.
     */
    private fun chatWithChatBotDefault(request: ChatRequest) {
        hasRequestGenImage(true)
        if (conversationBotModel.isGenImage) {
            ChatAnalytics.imageGenerateSend(conversationBotModel.name)
        }
        val strInput = request.text
        // An empty file list is sent as null.
        val files = request.files.takeIf { it.isNotEmpty() }
        val maskPath = request.maskPath
        Log.d("NewChatViewModel", "chatID ===== $conversationBotModel.chatId")

        val type = conversationBotModel.type
        // Reads the tool mode before the call; it is set back to CHAT after the call is made, so
        // it applies to this request only.
        val toolType = this.toolType

        val stream = conversationBotModel.stream
        val botId = conversationBotModel.botId
        val chatId = conversationBotModel.chatId
        val service = conversationBotModel.service
        val model = conversationBotModel.model

        // The loading row added in sendPrompt stays until onSuccess or onError removes it.
        executeChatOperation<ChatModel>(
            operation = ChatOperation.SendMessage(
                message = strInput,
                files = files,
                maskPath = maskPath,
                type = type,
                toolType = toolType,
                service = service,
                botId = botId,
                chatId = chatId,
                isStream = stream,
                model = model,
                preset = request.preset,
                tattooStyle = request.tattooStyle,
                tattooPalette = request.tattooPalette,
                tattooPosition = request.tattooPosition,
                logoColor = request.logoColor
            ),
            onSuccess = { result ->
                Log.e("NewChatViewModel", "data object chat model === ${Gson().toJson(result)}")
                if (chatSession?.firstResponseMs == 0L) {
                    // The first response time is set only once per prompt, while it is still zero.
                    chatSession?.firstResponseMs = System.currentTimeMillis()
                }
                result?.let {
                    // A chat id created by the server is saved both in memory and in the DB, so
                    // later prompts continue the same server chat.
                    it.createdChat?.chatId?.takeIf(String::isNotEmpty)?.let { id ->
                        conversationBotModel.chatId = id
                        DBManager.updateConversationChatId(conversationBotModel.id, id)
                    }
                    // Counts successful non-stream replies in the app preferences.
                    AppPreferences.numberResponseChatSuccess += 1
                    Log.e("NewChatViewModel", "numberResponseChatSuccess ${AppPreferences.numberResponseChatSuccess}")
                    removeLoadingItem()
                    if (conversationBotModel.isGenImage) {
                        ChatAnalytics.imageGenerateSuccess(conversationBotModel.name)
                        val session = chatSession
                        if (session != null) {
                            // The latency is counted only when both times are set; for example,
                            // sent at 1000 and answered at 1800 gives 800 ms.
                            val encodeLatencyMs = if (session.lastPromptSentMs > 0 && session.firstResponseMs > 0)
                                session.firstResponseMs - session.lastPromptSentMs else 0L
                            ChatAnalytics.makerGenerateSuccess(session.source, encodeLatencyMs, makerSource)
                        }
                    }
                    // The quota is updated and the point count refreshed before the reply is
                    // shown.
                    it.quota?.let(User::setQuota)
                    setPointMessage(0L)
                    numberResponse()

                    ChatAnalytics.numberSendChatSuccess()
                    // Prompt-result analytics run once per prompt, using the flag reset in
                    // sendPrompt.
                    if (!promptAnalyticsFired) {
                        promptAnalyticsFired = true
                        updatePointAnalytics()
                        firePromptResult("success")
                        Log.e("NewChatViewModel", "firePromptResult updatePointAnalytics called")
                    }
                    val contentAI = it.content?.takeIf(String::isNotEmpty)?.trim() ?: ""
                    if (conversationBotModel.isGenImage || conversationBotModel.isSketch) {
                        Log.e("NewChatViewModel", "success image-chat ====> ${it.content} ---- image path ${it.pathImage}")
                        // The image URL is chosen in this order: pathImage, then the first
                        // mixed-content URL, then the raw content.
                        val imagePath = when {
                            !it.pathImage.isNullOrEmpty() -> it.pathImage
                            !it.mixedContent?.firstOrNull()?.url.isNullOrEmpty() -> it.mixedContent?.firstOrNull()?.url ?: ""
                            else -> it.content ?: ""
                        }
                        // The revised prompt is kept with the image, and the text is passed so
                        // addGenImageMessage can hide it when it only repeats the URL.
                        addGenImageMessage(
                            content = if (!it.revisePrompt.isNullOrEmpty()) it.revisePrompt else "",
                            imagePath = imagePath,
                            textContent = contentAI
                        )
                    } else {
                        // The reply's model info is copied onto the message, and addAIMessage may
                        // add a rating row after it.
                        addAIMessage(
                            contentAI,
                            if (!it.pathImage.isNullOrEmpty()) it.pathImage else "",
                            model = it.modelDataInfo
                        )
                    }

                }
            },
            onError = { error ->
                firePromptResult("failed", error)
                Log.e("NewChatViewModel", "Chat completion error: $error")
                hasRequestGenImage(false)
                Log.e("NewChatViewModel", "chatWithChatBotDefault: failure called $error ")
                removeLoadingItem()
                if(error == "TYPE_ERROR_CONTENT_NETWORK"){
                   // This literal error code is mapped to the localized network message.
                   addErrorMessage(getString(R.string.content_network))
                }else {
                    // An empty error is treated as running out of quota and shows the default
                    // upgrade message.
                    when {
                        error.isNotEmpty() -> {
                            when {
                                // Errors are matched by substring: a content-policy code gives the
                                // policy message, and "Pro-only" or "Upgrade to continue" in any
                                // case gives an upgrade row.
                                error.contains(ApiErrorType.CONTENT_POLICY_VIOLATION.value) -> addErrorMessage(
                                    getString(R.string.content_policy_violation)
                                )

                                error.contains("Pro-only", ignoreCase = true) ||
                                        error.contains("Upgrade to continue", ignoreCase = true) -> addUpgradeMessage(error)

                                else -> addErrorMessage(error)
                            }
                        }
                        else -> addUpgradeMessage()
                    }
                }
                removeEditImageAI()
            },
            onLoading = { loading -> isLoading().postValue(loading) }
        )
        // Runs as soon as the call has been made, without waiting for the result.
        this.toolType = MenuToolType.CHAT
    }
    /**
     * Leaves edit mode, so the next prompt sends ordinary attachments.
     */
    private fun removeEditImageAI() {
        hasEditedImageAI = false
    }

    /**
     * Decides which conversation to open: a search-AI one, a new one with a bot, or a stored one;
     * then refreshes the bot info.
     */
    private fun getConversationsBotById(id: String, bot: String) {
        Log.e("NewChatViewModel", "id" + id + ", json bot " + bot)

        // The default service list is stored as a JSON array of BotModel; an empty preference
        // gives null.
        val listDatabaseBotModel: Array<BotModel>? = if (AppPreferences.getListDefaultService().length > 0) {
            Gson().fromJson(AppPreferences.getListDefaultService(), Array<BotModel>::class.java)
        } else {
            null
        }
        // Without default services the method returns early, so no conversation is set up and
        // getInfoBot is not called.
        if (listDatabaseBotModel.isNullOrEmpty()) return
        // Search mode always starts a new search-AI conversation and ignores the id.
        if (searchAiMode) {
            isNewConversationForAnalytics = true
            conversationBotModel = ConversationBotModel().applySearchAIBotInfo()
            addBotUserMessage()

        }else if (id.isEmpty() && listDatabaseBotModel.isNotEmpty()) {
            // An empty id means a new conversation; the bot comes from the JSON argument or, when
            // that is empty, from the current default service.
            isNewConversationForAnalytics = true
            val botDetail = if (bot.isEmpty())
                AppPreferences.getBotById(AppPreferences.getCurrentDefaultService())
            else
                Gson().fromJson(bot, BotModel::class.java)

            // When the bot cannot be found, the conversation stays at its default values and no
            // greeting is added.
            if (botDetail != null) {
                conversationBotModel = ConversationBotModel().applyBotInfo(botDetail)
                addBotUserMessage()

                if (conversationBotModel.isSketch) {
                    addSystemMessage(getString(R.string.message_sketch_to_image))
                }
            }
        } else {
            // A non-empty id loads the stored conversation; see getDataFromDB.
            getDataFromDB(id, bot, listDatabaseBotModel)
        }
        // Runs for every branch that gets this far.
        getInfoBot()
    }

    /**
     * Restores a stored conversation, or builds a new one when the id is not in the DB.
     */
    private fun getDataFromDB(id: String, bot: String, listDatabaseBotModel: Array<BotModel>) {
        // The id has to be a valid ObjectId hex string; ObjectId throws on anything else.
        val conversationBotCurrent = DBManager.getConversationBotByID(ObjectId(id))
        if (conversationBotCurrent != null) {
            Log.e("NewChatViewModel", "getConversationsBotById: called ${Gson().toJson(conversationBotCurrent.listSearchMessages)}")
            Log.e("NewChatViewModel", "getConversationsBotById: called ${Gson().toJson(conversationBotCurrent.listMessages)}")
            conversationBotModel = conversationBotCurrent
            // Records this chat id as the one the user is currently chatting in.
            AppPreferences.setNewChatWithBot(conversationBotCurrent.chatId)

            // Restore battle mode for council conversations
            if (conversationBotCurrent.isCouncil) {
                // Council conversations reopen in battle mode, and the stored bot id is treated as
                // the winner.
                isBattleMode = true
                battleWinnerBotId = conversationBotCurrent.botId
                Log.d("NewChatViewModel", "getDataFromDB: restored council conversation, battleWinnerBotId=${conversationBotCurrent.botId}")
            }

            // Messages are copied into a temporary list first, so each branch below can decide
            // whether to use them.
            val listMessagesTemporary = ArrayList<MessagesModel>()
            for (messagesModel in conversationBotCurrent.listMessages) {
                listMessagesTemporary.add(messagesModel)
            }
            Log.d("NewChatViewModel", "getDataFromDB: list size = ${listMessagesTemporary.size}")
            // Logged-in users with a synced server chat get messages from the server, except that
            // image bots with local messages keep their local copy.
            if (User.hasLoggedIn()) {
                if (conversationBotModel.chatId.isNotEmpty() && conversationBotModel.isSync) {
                    if ((conversationBotModel.isGenImage || conversationBotModel.isChatImage) && listMessagesTemporary.isNotEmpty()) {
                        listMessages.addAll(listMessagesTemporary)
                        getListChat()
                    } else {
                        // Replaces the local messages with the server's once they arrive; until
                        // then the list stays empty.
                        syncDataFromApi()
                    }
                } else {
                    listMessages.addAll(listMessagesTemporary)
                    getListChat()
                }
            } else {
                listMessages.addAll(listMessagesTemporary)
                Log.d("NewChatViewModel", "getDataFromDB: listMessages  size = ${conversationBotCurrent.listMessages.size}")
                getListChat()
            }
        } else {
            // An unknown id falls back to the bot JSON; when that gives null, the id is looked up
            // among the default services.
            val currentBot = Gson().fromJson(bot, BotModel::class.java)
            // When neither gives a bot, nothing is set up.
            if (currentBot == null) {
                val currentServiceName = listDatabaseBotModel.find { serviceName -> serviceName.id == id }
                currentServiceName?.let { service ->
                    conversationBotModel = ConversationBotModel().applyBotInfo(service)
                    addBotUserMessage()

                    if (conversationBotModel.isSketch) {
                        addSystemMessage(getString(R.string.message_sketch_to_image))
                    }
                }
            } else {
                conversationBotModel = ConversationBotModel().applyBotInfo(currentBot)
                addBotUserMessage()

                if (conversationBotModel.isSketch) {
                    addSystemMessage(getString(R.string.message_sketch_to_image))
                }
            }
        }
    }

    /**
     * Fetches the server's copy of the conversation, rebuilds the message list from it, and
     * replaces the stored messages.
     */
    private fun syncDataFromApi() {
        Log.d("NewChatViewModel", "No local messages found. Fetching conversation detail for chatId=${conversationBotModel.chatId}")
        // On error, a generic network message is added and the local messages are not loaded.
        executeChatOperation<ConversationDetailModel>(
            operation = ChatOperation.GetConversationDetail(conversationBotModel.chatId),
            onSuccess = { response ->
                response?.let { detail ->
                    val fetched = ArrayList<MessagesModel>()
                    // Every rebuilt list starts with a bot-info header, matching what
                    // addBotUserMessage adds for a new chat.
                    fetched.add(
                        MessagesModel(
                            content = "",
                            type = MessageType.BOT_INFO,
                            role = "system",
                            imagePath = "",
                            pathVideo = "",
                        )
                    )

                    // Copied into a local val so the null check below smart-casts.
                    val council = detail.council
                    // A council chat is rebuilt as the prompt, then one battle block, then any
                    // follow-up messages.
                    if (detail.type == ChatType.COUNCIL.value && council != null) {
                        // Council conversation — reconstruct from single JSON block
                        // 1. User prompt
                        if (council.prompt.isNotEmpty()) {
                            fetched.add(
                                MessagesModel(
                                    content = council.prompt,
                                    type = MessageType.USER,
                                    role = "user"
                                )
                            )
                        }
                        // 2. Single battle result block with full data
                        val battleBlockJson = BattleBlockJson.fromCouncilDetail(council)
                        // The battle block is stored as completed JSON, so getListChat can restore
                        // it without the battle running again.
                        fetched.add(
                            MessagesModel(
                                content = battleBlockJson.toJson(),
                                type = 9,
                                role = "assistant",
                                isCompleted = true
                            )
                        )
                        // 3. Follow-up messages (empty unless user sent follow-ups)
                        if (detail.messages.isNotEmpty()) {
                            // Role "user" maps to type 1 and every other role to type 2.
                            for (msg in detail.messages) {
                                val messageType = when (msg.role) {
                                    "user" -> 1
                                    else -> 2
                                }
                                fetched.add(
                                    MessagesModel(
                                        content = msg.content,
                                        type = messageType,
                                        role = msg.role,
                                        isCompleted = msg.role != "user",
                                        modelAI = msg.modelData.model,
                                        modelPoint = msg.modelData.point,
                                        modelIcon = msg.modelData.icon,
                                        modelName = msg.modelData.name
                                    )
                                )
                            }
                        }
                        // Loading a council chat turns battle mode on; a winner is set only when
                        // the server sends a non-empty id.
                        isBattleMode = true
                        if (council.winnerBotId.isNotEmpty()) {
                            battleWinnerBotId = council.winnerBotId
                        }
                    } else {
                        for (message in detail.messages) {
                            val isUser = message.role == "user"
                            val messageType = when {
                                isUser -> 1
                                conversationBotModel.isGenImage -> 8
                                else -> 2
                            }
                            fetched.add(
                                MessagesModel(
                                    content = if (!conversationBotModel.isGenImage || isUser) message.content else "",
                                    type = messageType,
                                    role = message.role,
                                    imagePath = if (conversationBotModel.isGenImage && !isUser) message.content else "",
                                    isCompleted = !isUser,
                                    modelAI = message.modelData.model,
                                    modelPoint = message.modelData.point,
                                    modelIcon = message.modelData.icon,
                                    modelName = message.modelData.name
                                )
                            )
                        }
                    }

                    // Always true here because of the header, so the stored messages are replaced
                    // even when the server sent no messages.
                    if (fetched.isNotEmpty()) {
                        // The DB is updated before the in-memory list, so the list shown and the
                        // stored list match.
                        DBManager.replaceConversationMessages(conversationBotModel.id, fetched)
                        listMessages.addAll(fetched)
                        getListChat()
                    }
                }
            },
            onError = { error ->
                Log.e("NewChatViewModel", "Failed to fetch conversation detail for chatId=${conversationBotModel.chatId}")
                addErrorMessage()
            }
        )
    }

    /**
     * Fetches the latest bot info and saves updated points, for ordinary chat bots only.
     */
    private fun getInfoBot() {
        // No bot id means nothing to refresh, and _isUpdateInfoBot is not posted.
        if (conversationBotModel.botId.isEmpty()) return
        // Skip bot info update in battle mode — bot metadata is managed by the battle flow.
        if (isBattleMode) {
            Log.d("NewChatViewModel", "getInfoBot: skipped in battle mode (bot metadata managed by battle flow)")
            return
        }
        // Skip bot info update for council conversations — type must remain "council".
        if (conversationBotModel.isCouncil) {
            Log.d("NewChatViewModel", "getInfoBot: skipped for council conversation (type must remain 'council')")
            return
        }
        // Tool bots, whether built in or from the stored list, and any non-chat tool mode skip the
        // request and report as updated at once.
        if (
            !ChatRepository.TOOLS_BOT_IDS.contains(conversationBotModel.botId) &&
            toolType == MenuToolType.CHAT &&
            !AppPreferences.getListNewToolsBotsData().contains(conversationBotModel.botId)
        ) {
            // Both existence checks run before the request, so the callback knows which stores
            // need the new points.
            val isCheckBotModel = DBManager.checkBotModelExist(conversationBotModel.botId)
            val isCheckBotStoreModel = DBManager.checkBotStoreModelExist(conversationBotModel.botId)
            Log.d("NewChatViewModel", "check exist bot id $isCheckBotModel")
            // Captured so the callback can detect that the conversation has switched to another
            // bot, for example a battle winner, while the request was running.
            val originalBotId = conversationBotModel.botId

            executeBotOperation<BotModel>(
                operation = BotOperation.GetBotInfo(conversationBotModel.botId),
                onSuccess = { currentBot ->
                    Log.d("NewChatViewModel", "updateInfoBot called ${Gson().toJson(currentBot)}")
                    currentBot?.let {
                        // Guard: botId may have changed since the async call started
                        if (conversationBotModel.botId != originalBotId) {
                            // A response for the old bot is dropped so it cannot overwrite the
                            // current bot's settings.
                            Log.w("NewChatViewModel", "getInfoBot: botId changed from $originalBotId to ${conversationBotModel.botId}, skipping applyBotInfo")
                            return@let
                        }
                        // Changes the current conversationBotModel in place instead of replacing
                        // it.
                        conversationBotModel.applyBotInfo(it)
                        if (isCheckBotModel) {
                            DBManager.updatePointOfBotInConversation(it, conversationBotModel.id)
                        }
                        if (isCheckBotStoreModel) {
                            DBManager.updatePointOfBotInBotStore(it, conversationBotModel.id)
                        }
                        _isUpdateInfoBot.postValue(true)
                    }
                }
            )
        } else {
            Log.d("NewChatViewModel", "getInfoBot: skipped because bot is a tool")
            _isUpdateInfoBot.postValue(true)
        }
    }

    /**
     * Reloads the list from the DB for the given id.
     */
    fun refreshData(id: String) {
        // The list is cleared first, so an id that is not found leaves it empty and nothing is
        // posted.
        listMessages.clear()
        val conversationBotCurrent = DBManager.getConversationBotByID(ObjectId(id))
        if (conversationBotCurrent != null) {
            Log.d("NewChatViewModel", "refreshData: called")
            this.conversationBotModel = conversationBotCurrent
            AppPreferences.setNewChatWithBot(conversationBotCurrent.chatId)
            listMessages.addAll(conversationBotModel.listMessages)
            getListChat()
        }
    }

    /**
     * Clears in-memory state, tells the UI the list is empty, resets the current-chat marker and
     * stops any running work.
     */
    fun destroyViewModel() {
        listMessages.clear()
        _messages.postValue(ArrayList())
        // Clears the chat id that getDataFromDB and refreshData record as current.
        AppPreferences.setNewChatWithBot("")
        this.cancelJob()
    }

    /**
     * Posts zero to the point count; class-loading errors are caught and logged instead of being
     * rethrown.
     */
    fun getCountMessage() {
        try {
            _count.postValue(0L)
        } catch (e: NoClassDefFoundError) {
            Log.e("onResume", "onResume error: ${e.localizedMessage}")
        } catch (e: ClassNotFoundException) {
            Log.e("onResume", "onResume error: ${e.localizedMessage}")
        }

    }

    /**
     * Every caller in this class passes 0L.
     */
    private fun setPointMessage(point: Long) {
        _count.postValue(point)
    }

    /**
     * Returns false and adds an upgrade message when the prompt is not allowed; image requests use
     * the image quota and all others the chat quota.
     */
    private fun checkPointOfBotMessage(): Boolean {
        // A VIP bot needs a purchase; this message is added with showIAP false.
        if (conversationBotModel.isVip && !AppPreferences.isPurchased()) {
            Log.d("NewChatViewModel", "isVip ${conversationBotModel.isVip}")
            addUpgradeMessage(getString(R.string.content_premium), false)
            return false
        }
        // A null quota counts as zero remaining and not allowed on both paths below.
        val quota = User.getQuota()
        Log.e("User.getQuota()", quota.toString())

        // Image generation only checks the image quota
        if ((typeBot == ChatType.CHAT_AGENT.value && toolType == MenuToolType.GENERATE_IMAGE)
            || (typeBot == ChatType.GEN_IMAGE.value || typeBot == ChatType.CHAT_IMAGE.value)
        ) {
            // Image requests need both remaining > 0 and allowed; for example, remaining 3 with
            // allowed false is refused.
            val imageRemaining = quota?.image?.remaining ?: 0
            val imageAllowed = quota?.image?.allowed ?: false
            // Being a paid user does not lift the image limit here; paid users get the image-quota
            // message instead.
            if (imageRemaining > 0 && imageAllowed) return true
            else {
                ChatAnalytics.chatNotEnoughPoint(conversationBotModel.name)
                // The message is chosen like this: paid users get the image-quota text, non-VIP
                // bots the general quota text, and all others the premium text; the paywall flag
                // is set only for users who have not paid.
                addUpgradeMessage(
                    getString(
                        when {
                            AppPreferences.isPurchased() -> R.string.out_of_quota_image
                            !conversationBotModel.isVip -> R.string.out_of_quota
                            else -> R.string.content_premium
                        }
                    ), !AppPreferences.isPurchased()
                )
                return false
            }
        }

        // Chat quota path
        if (quota?.chat?.isUnlimited == true) return true

        // Chat is allowed for paid users or when any chat quota remains; unlimited chat quota was
        // accepted just above.
        if (AppPreferences.isPurchased() || (quota?.chat?.remaining ?: 0) > 0) return true
        else {
            ChatAnalytics.chatNotEnoughPoint(conversationBotModel.name)
            // Reached only by users who have not paid, so in practice the paid branch never
            // applies here.
            addUpgradeMessage(
                getString(
                    when {
                        AppPreferences.isPurchased() -> R.string.empty_point_vip
                        !conversationBotModel.isVip -> R.string.out_of_quota
                        else -> R.string.content_premium
                    }
                ), !AppPreferences.isPurchased()
            )
            return false
        }

    }

    /**
     * Removes the message from the DB and from memory, then republishes the list.
     */
    fun removeMessage(item: MessagesModel) {
        DBManager.removeMessageModel(conversationBotModel.id.toHexString(), item)
        listMessages.remove(item)
        getListChat()
    }

    /**
     * Counts gen-image results in this conversation; addGenImageMessage uses it to offer a rating
     * after the first image.
     */
    fun numberShowRattingInGenImage(): Int {
        return conversationBotModel.numberShowRateInGenImage
    }

    /**
     * Publishes a snapshot of the list after hiding paywall rows for purchasers, marking the
     * bottom item and restoring the battle block.
     */
    private fun getListChat() {
        // Hide upgrade prompts that open the paywall once the user has purchased
        val filteredMessages = if (Config.isPurchased()) {
            // Hidden rows stay in listMessages; only the published snapshot leaves them out.
            listMessages.filter { !it.isShowIap }
        } else {
            listMessages
        }

        // The last loading/AI/system/generated-image message is the bottom item.
        // isLastItem=true only indicates bottom-padding, NOT that action buttons show on it.
        val contentTypes = setOf(0, 2, 3, 8)
        // Looks for the last message of type 0, 2, 3 or 8; for types [1, 2, 1, 0] that is index 3.
        val lastContentIdx = filteredMessages.indexOfLast { it.type in contentTypes }
        // Without such a message, the last message is used; for types [1, 1] that gives 1, and for
        // an empty list -1, which flags no message.
        val bottomIdx = if (lastContentIdx >= 0) lastContentIdx else filteredMessages.size - 1

        // Sets the flag on the shared message objects, so listMessages sees the change too.
        filteredMessages.forEachIndexed { index, msg ->
            msg.isLastItem = index == bottomIdx
        }
        val lastMsg = filteredMessages.getOrNull(bottomIdx)
        Log.d("HeightDebug", "[0] getListChat: total=${filteredMessages.size}, lastContentIdx=${lastContentIdx}, lastContentType=${lastMsg?.type}, types=${filteredMessages.map { it.type }}")

        // Restore battle state from the last battle result message
        val battleMsg = filteredMessages.lastOrNull { it.type == 9 }
        // The last type-9 message with content rebuilds the battle state; parse failures are
        // skipped and the current battle state stays.
        if (battleMsg != null && battleMsg.content.isNotEmpty()) {
            // Restoring sets battleCurrentState directly, so later battle events build on the
            // saved block.
            val battleBlockJson = BattleBlockJson.fromJson(battleMsg.content)
            if (battleBlockJson != null) {
                val blockData = battleBlockJson.toBattleBlockData()
                if (blockData != null) {
                    battleCurrentState = blockData
                    _battleBlockData.postValue(blockData)
                }
            }
        }

        // Posts a new ArrayList, so observers get a separate list each time.
        _messages.postValue(ArrayList(filteredMessages))
    }

    /**
     * Copies the streamed fields onto the list entry with the same id, saves the message and sends
     * it for a single-row redraw.
     */
    private fun updateStreamingMessage(message: MessagesModel) {
        val index = listMessages.indexOfFirst { it.id == message.id }
        // A message that is not in the list is logged and ignored, and the DB is not touched.
        if (index < 0) {
            Log.w("NewChatViewModel", "updateStreamingMessage: Message not found in list, id=${message.id}")
            return
        }
        Log.d("NewChatViewModel", "updateStreamingMessage: Message with image path ${message.imagePath}")

        // Copies each field so the entry in the list takes the new values even when it is a
        // different object from message.
        val item = listMessages[index]
        item.content = message.content
        item.imagePath = message.imagePath
        item.transientImages = message.transientImages
        item.failedImageUrls = message.failedImageUrls
        item.relatedQuestions = message.relatedQuestions
        item.isCompleted = message.isCompleted
        item.modelAI = message.modelAI
        item.modelPoint = message.modelPoint
        item.modelIcon = message.modelIcon
        item.modelName = message.modelName
        // Copies the bottom flag from the list entry, as set by getListChat, onto the posted
        // message.
        message.isLastItem = item.isLastItem

        // Every update writes the message to the DB, so a partial reply survives if the stream is
        // cut off.
        DBManager.updateMessageModel(conversationBotModel.id, message)
        // Unlike addMessage, no full list snapshot is posted.
        _updateStreamingMessage.postValue(message)
    }

    /**
     * Appends to the working list, saves the conversation once it has a user message, and
     * republishes unless the message came from the user.
     */
    private fun addMessage(message: MessagesModel) {
        listMessages.add(message)
        // Greeting and info rows alone do not create a stored conversation; the first user message
        // triggers the first save.
        if (listMessages.any { it.role == "user" }) {
            DBManager.saveConversationBot(conversationBotModel, listMessages)
            Log.e("NewChatViewModel", "=======> SAVED CONVERSATION ID: ${conversationBotModel.id.toHexString()} (chatId: ${conversationBotModel.chatId}, botId: ${conversationBotModel.botId}) <=======")
            Log.d("NewChatViewModel", "Saved conversation detail:\n" +
                " id=${conversationBotModel.id.toHexString()},\n" +
                " botId=${conversationBotModel.botId},\n" +
                " chatId=${conversationBotModel.chatId},\n" +
                " name=${conversationBotModel.name},\n" +
                " type=${conversationBotModel.type},\n" +
                " service=${conversationBotModel.service},\n" +
                " model=${conversationBotModel.model},\n" +
                " createDay=${conversationBotModel.createDay},\n" +
                " followers=${conversationBotModel.followers},\n" +
                " point=${conversationBotModel.point},\n" +
                " isVip=${conversationBotModel.isVip},\n" +
                " stream=${conversationBotModel.stream},\n" +
                " messagesCount=${listMessages.size},\n" +
                " pathImages=${listMessages.map { it.imagePath }.filter { it.isNotEmpty() }},\n" +
                " userImages=${listMessages.flatMap { it.images }}"
            )
        }

        // User messages do not refresh on their own; callers add a loading row or another message
        // afterwards, which refreshes the list.
        if (message.type == MessageType.USER) return
        getListChat()
    }

    /**
     * Adds a finished non-stream reply with the model info, then may add a rating row.
     */
    private fun addAIMessage(
        content: String,
        path: String = "",
        pathVideo: String = "",
        model: ChatCompletionModel
    ) {
        // The content is trimmed, but isCompleted is worked out from the untrimmed text.
        val contentAI = content.trim()
        addMessage(
            MessagesModel(
                type = MessageType.AI,
                role = "assistant",
                content = contentAI,
                isCompleted = content.isNotEmpty(),
                imagePath = path,
                pathVideo = pathVideo,
                modelAI = model.model,
                modelPoint = model.point,
                modelIcon = model.icon,
                modelName = model.name
            )
        )

        // Runs after the reply has been added, so a rating row that appears comes after it.
        addRatingMessage()
    }

    /**
     * Adds one streamed piece (text, image, model info or search metadata) to the current
     * streaming message.
     */
    private fun addStreamingAiMessage(
        character: String = "",
        imageUrl: String? = null,
        model: ChatCompletionModel? = null,
        metadata: SearchAiStreamMetadata? = null
    ) {
        // The first piece of a stream creates the message; later pieces change that same object.
        if (messStream == null) {
            messStream = MessagesModel(
                type = MessageType.AI,
                role = "assistant",
            )
        }
        // Text is appended, while an image URL replaces imagePath and thumbPath and marks the
        // message completed.
        messStream?.let { messages ->
            Log.d("NewChatViewModel", "addStreamingAiMessage: text=$character, image=$imageUrl")
            if (character.isNotEmpty()) {
                messages.content = messages.content + character
            }
            // Empty or null image URLs leave the current image as it is.
            if (!imageUrl.isNullOrEmpty()) {
                messages.imagePath = imageUrl
                messages.thumbPath = imageUrl
                messages.isCompleted = true
            }
            // The model info from the stream wins; without it, the conversation's bot fills the
            // model fields only once, while modelAI is still empty.
            if (model != null) {
                messages.modelAI = model.model
                messages.modelName = model.name
                messages.modelIcon = model.icon
                messages.modelPoint = model.point
            } else if (messages.modelAI.isEmpty()) {
                messages.modelAI = conversationBotModel.model
                messages.modelName = conversationBotModel.name
                messages.modelIcon = conversationBotModel.avatar
                messages.modelPoint = conversationBotModel.point.toInt()
            }
            // Metadata replaces the images and related questions instead of being appended to
            // them.
            if (metadata != null) {
                messages.transientImages = metadata.images
                messages.relatedQuestions = metadata.relatedQuestions
            }
            // Set before the list call, so the streaming message always counts as the bottom item.
            messages.isLastItem = true

            // The first piece is added through addMessage, which saves and refreshes the list;
            // later pieces go through updateStreamingMessage.
            if (listMessages.any { it.id == messages.id }) {
                updateStreamingMessage(messages)
            } else {
                addMessage(messages)
            }
        }


    }

    /**
     * Adds an image reply, raises the image counter and may add a rating row after the first
     * image.
     */
    private fun addGenImageMessage(content: String, imagePath: String?, textContent: String = "") {
        // The counter lives on conversationBotModel and is written to the DB with the
        // conversation.
        conversationBotModel.numberShowRateInGenImage += 1
        // Helper check if the text is just a URL
        val isTextJustUrl = textContent.startsWith("http") && !textContent.contains(" ")

        val finalDisplayContent = when {
            textContent.isEmpty() -> ""
            textContent == imagePath -> "" // Content is same as image, hide it
            isTextJustUrl -> "" // Content is just a link, hide it
            else -> textContent // Show actual text
        }
        // Clears the generation flag for gen-image and sketch bots now that the image has arrived.
        hasRequestGenImage(false)
        addMessage(
            MessagesModel(
                type = MessageType.GEN_IMAGE,
                role = "assistant",
                content = finalDisplayContent,
                imagePath = imagePath ?: "",
                thumbPath = imagePath ?: "",
                isCompleted = true,
                revisePrompt = content
            )
        )
        // Only the first image in a conversation can add a rating row, and only while the user has
        // not yet given five stars.
        if (numberShowRattingInGenImage() == 1 && !AppPreferences.isRate5Star()) {
            addMessage(MessagesModel(type = MessageType.RATING, role = "system"))
        }
    }

    /**
     * Restarts the response counter at 1 for this conversation.
     */
    private fun resetNumberResponseId() {
        AppPreferences.setNumberResponseID(conversationBotModel.id.toHexString() + "_1")
    }

    /**
     * Adds the bot-info header and a greeting with the user's name to a new chat.
     */
    private fun addBotUserMessage() {
        // Battle chats get no header or greeting.
        if (isBattleMode) return
        addMessage(
            MessagesModel(
                content = "",
                type = MessageType.BOT_INFO,
                role = "system",
                imagePath = "",
                pathVideo = "",
            )
        )

        // The localized greeting takes the user's name through a format argument.
        val name: String = User.getName()
        addSystemMessage(String.format(getString(R.string.hi_you), name))
    }

    /**
     * Adds the user's bubble with any images or file; the list is refreshed by the caller.
     */
    private fun addUserMessage(
        content: String,
        images: List<String> = emptyList(),
        filePath: String = ""
    ) {
        // Wraps only the first case-sensitive match; for example, with highlight "cat", "a cat
        // sat" becomes "a <b><font color=\"#4ADE9E\">cat</font></b> sat".
        val highlightedContent = if (aiLensHighlight.isNotEmpty() && content.contains(aiLensHighlight)) {
            content.replaceFirst(
                aiLensHighlight,
                "<b><font color=\"#4ADE9E\">$aiLensHighlight</font></b>",
                ignoreCase = false
            )
        } else {
            content
        }
        // The images are added to the list that MessagesModel already holds.
        val message = MessagesModel(type = MessageType.USER, role = "user", content = highlightedContent)
        message.images.addAll(images)
        message.filePath = filePath
        addMessage(message)
    }

    /**
     * Changes messages in place and does not republish; the next refresh drops the old
     * suggestions.
     */
    private fun clearRelatedQuestions() {
        listMessages.forEach { msg ->
            if (msg.relatedQuestions.isNotEmpty()) {
                msg.relatedQuestions = emptyList()
            }
        }
    }

    private fun addSystemMessage(content: String) {
        addMessage(MessagesModel(type = MessageType.SYSTEM, role = "system", content = content))
    }

    /**
     * The default text is the localized network error.
     */
    private fun addErrorMessage(content: String = getString(R.string.content_network)) {
        addMessage(MessagesModel(type = MessageType.SYSTEM, role = "system", content = content))
    }

    /**
     * Adds a system thank-you message after a successful purchase.
     */
    fun addPremiumSuccessMessage() {
        val content = getString(R.string.content_premium_success_new)
        addMessage(MessagesModel(type = MessageType.SYSTEM, role = "system", content = content))
    }

    /**
     * Adds an upgrade row and asks the UI to open the paywall, if remote config allows it.
     */
    private fun addUpgradeMessage(
        content: String = getString(R.string.out_of_quota),
        showIAP: Boolean = true
    ) {
        addMessage(
            MessagesModel(
                type = MessageType.UPGRADE, role = "system",
                content = content, isShowIap = showIAP
            )
        )
        // The paywall request is made even when showIAP is false.
        setAutoOpenIAP(true)
    }

    /**
     * The remote flag has to equal 1; with any other value, nothing is posted and the paywall does
     * not open on its own.
     */
    fun setAutoOpenIAP(value: Boolean) {
        if (CCARemoteConfig.getRemoteConfigModel().message_upgrade_show_paywall == 1) {
            _autoOpenIAP.postValue(value)
        }
    }

    /**
     * Routes one stream chunk by its code: 200 is content, 999 is the end, 909 is a newly created
     * chat, and anything else is an error.
     */
    private fun addTextStreamingToMessage(item: ChatCompletionChunk, thisStreamId: Int) {
        // Checked here as well, because this method can also be reached outside the onChunk guard.
        if(streamId != thisStreamId) return
        when(item.code) {
            // Content chunks that arrive after the stream has ended are ignored.
            200 -> {
                if(!isStreamFinished) {
                    if (chatSession?.firstResponseMs == 0L) {
                        chatSession?.firstResponseMs = System.currentTimeMillis()
                    }
                    // Image URLs that have already failed to load are filtered out of the incoming
                    // list.
                    val disallowedSet = messStream?.failedImageUrls ?: emptySet()
                    val localImages = messStream?.transientImages ?: emptyList()
                    val localRelated = messStream?.relatedQuestions ?: emptyList()

                    // Drop images that already failed to load
                    val candidateImages = item.images?.filter { !disallowedSet.contains(it) }

                    // The merge rules come from mergeSearchAiStreamMetadata and depend on the
                    // conversation type.
                    val metaData = mergeSearchAiStreamMetadata(
                        conversationType = conversationBotModel.type,
                        currentImages = localImages,
                        currentRelatedQuestions = localRelated,
                        incomingImages = candidateImages,
                        incomingRelatedQuestions = item.related
                    )

                    // Metadata counts as changed only when the merged lists differ from those on
                    // the message.
                    val hasMetadataUpdate = (metaData.images != localImages) || (metaData.relatedQuestions != localRelated)

                    // The chunk type decides what text means: "text" is content, "image" is a URL,
                    // and "model" carries model info.
                    val textData: String? = if(item.type == "text") item.text else null
                    val imagePath: String? = if(item.type == "image" && !item.text.isNullOrEmpty()) item.text else null
                    val modelData = if(item.type == "model") item.model else null

                    // Chunks that change nothing, such as empty text without metadata, are
                    // skipped, so no empty message is created.
                    if(!textData.isNullOrEmpty() || !imagePath.isNullOrEmpty() || modelData != null || hasMetadataUpdate) {
                        addStreamingAiMessage(
                            textData ?: "",
                            imagePath,
                            modelData,
                            metadata = if(hasMetadataUpdate) metaData else null
                        )
                    }
                }
            }

            // The end marker is handled the same way as onComplete: it marks the stream finished
            // once and closes the message in a coroutine.
            999 -> {
                if(!isStreamFinished) {
                    isStreamFinished = true
                    updateJob?.cancel()
                    viewModelScope.launch {
                        handleFinishStreamingMessage()
                    }
                }
            }

            // A new server chat id is saved in memory and in the DB, so later prompts continue it.
            909 -> {
                if (item.createdChat?.chatId?.isNotEmpty() == true) {
                    val chatId = item.createdChat?.chatId
                    conversationBotModel.chatId = chatId ?: ""
                    DBManager.updateConversationChatId(conversationBotModel.id, chatId ?: "")
                    Log.d("NewChatViewModel", "saved chat id of conversation bot model success!!!")
                }
            }

            else -> {
                // Any other code ends the stream with an error, once.
                if(!isStreamFinished) {
                    Log.e("Stream error", "Stream error code: ${item.code} - message: ${item.error?.message ?: item.status}")
                    isStreamFinished = true
                    updateJob?.cancel()
                    _isStreamingResponse.postValue(false)
                    removeLoadingItem()
                    val errorMessage = item.error?.message ?: getString(R.string.content_network)
                    val errorCode = item.error?.code ?: item.code
                    // A 403 with a "Pro-only" or "Upgrade to continue" message keeps any partial
                    // reply and adds an upgrade row instead of an error.
                    if (errorCode == 403 &&
                        (errorMessage.contains("Pro-only", ignoreCase = true) ||
                                errorMessage.contains("Upgrade to continue", ignoreCase = true))
                    ) {
                        if (messStream != null) {
                            viewModelScope.launch {
                                handleFinishStreamingMessage()
                            }
                        }
                        addUpgradeMessage(errorMessage)
                        // The closing coroutine is only launched here and runs later, when
                        // messStream is already null, so it posts the full list instead of
                        // updating a single message.
                        messStream = null
                        return
                    }

                    // With no partial reply, the error text is shown; with one, that reply is
                    // closed as finished.
                    if(messStream == null) {
                        addErrorMessage(errorMessage)
                    }else {
                        viewModelScope.launch {
                            handleFinishStreamingMessage()
                        }
                    }
                    messStream = null
                }

            }
        }
    }

    /**
     * Stops the current stream on the user's request.
     */
    fun stopStreamingResponse() {
        // Set first, so chunks or callbacks that still arrive from the stopped stream change
        // nothing.
        isStreamFinished = true
        updateJob?.cancel()
        cancelJob()
        viewModelScope.launch {
            removeLoadingItem()
            handleFinishStreamingMessage()
        }
    }

    /**
     * Closes the current streamed reply, or refreshes the list when there is none, fires the
     * analytics once and clears stream state.
     */
    internal fun handleFinishStreamingMessage() {
        // Counts this reply before addRatingMessage reads the counter at the end.
        numberResponse()
        Log.d("NewChatViewModel", "Streaming completed")
        setPointMessage(0L)
        // When a partial reply exists it is saved as completed; otherwise the full list is
        // republished.
        messStream?.let { messStream ->
            messStream.isCompleted = true
            messStream.isLastItem = true
            updateStreamingMessage(messStream)
        } ?: run {
            // No streaming message - refresh the list anyway
            getListChat()
        }
        // Skipped when another path has already reported this prompt.
        if (!promptAnalyticsFired) {
            promptAnalyticsFired = true
            updatePointAnalytics()
            if (conversationBotModel.isGenImage) {
                ChatAnalytics.imageGenerateSuccess(conversationBotModel.name)
            }
            firePromptResult("success")
        }
        _isStreamingResponse.postValue(false)
        Log.d("NewChatViewModel", "handleFinishStreamingMessage: completed ${messStream?.content}")
        // Cleared before addRatingMessage, so the next stream starts a new message.
        messStream = null
        // May add a rating row once the counter reaches 3.
        addRatingMessage()
    }

    private fun updatePointAnalytics() {
        ChatAnalytics.countPrompt()
    }


    /**
     * Cancels both the chat job and the battle job and removes the spinner.
     */
    fun cancelJob() {
        if (this.isInitializedJob()) {
            this.getJob().cancel()
        }
        battleJob?.cancel()
        // Also clears the picked attachments, through removeLoadingItem.
        removeLoadingItem()
    }

    /**
     * Sends the message to the UI to be spoken.
     */
    fun setTextToSpeak(content: MessagesModel) {
        setPathAudio(content)
    }

    private fun setPathAudio(content: MessagesModel) {
        this._pathAudio.postValue(content)
    }

    /**
     * Removes every loading row, resets the spinner state and also clears the picked attachments.
     */
    private fun removeLoadingItem() {
        val loadingIndices = listMessages.filter { it.type == MessageType.LOADING }
        if (loadingIndices.isNotEmpty()) {
            listMessages.removeAll(loadingIndices.toSet())
        }
        currentLoadingMessage = null
        isLoading().postValue(false)
        // Clearing here means attachments never stay over to the next prompt, whatever way the
        // request ends.
        clearPickerItems()
    }

    /**
     * Shows a single thinking row at the end of the list and refreshes it.
     */
    private fun addLoadingItem() {
        isLoading().postValue(true)

        val loadingItem = MessagesModel(type = MessageType.LOADING, role = "system")
        loadingItem.loadingState = LoadingState.THINKING

        // Removes any older loading row first, so at most one exists.
        val loadingIndices = listMessages.filter { it.type == MessageType.LOADING }
        if (loadingIndices.isNotEmpty()) {
            listMessages.removeAll(loadingIndices.toSet())
        }
        // Recorded so the first stream chunk knows the spinner is still there.
        currentLoadingMessage = loadingItem
        listMessages.add(loadingItem)
        getListChat()
    }

    /**
     * Keeps a per-conversation response counter stored as "<conversationId>_<n>".
     */
    private fun numberResponse() {
        val fullId = AppPreferences.getNumberResponseID()

        // For example, "abc_2" while the current id is abc becomes "abc_3"; a different id, a
        // missing separator or an empty value starts over at "<id>_1".
        if (fullId.isNotEmpty() && fullId.contains("_")) {
            // limit = 2 keeps everything after the first underscore as the count part.
            val parts = fullId.split("_", limit = 2)
            val currentConversationID = parts[0]
            // A count part that is not a number counts as 0, so the next value becomes 1.
            val number = parts.getOrNull(1)?.toIntOrNull() ?: 0

            // Compares against the hex form of the current id.
            if (currentConversationID == conversationBotModel.id.toHexString()) {
                AppPreferences.setNumberResponseID("${conversationBotModel.id}_${number + 1}")
            } else {
                AppPreferences.setNumberResponseID("${conversationBotModel.id}_1")
            }
        } else {
            AppPreferences.setNumberResponseID("${conversationBotModel.id}_1")
        }
        Log.d("NewChatViewModel", "numberResponseID ==== ${AppPreferences.getNumberResponseID()}")
    }


    /**
     * Adds a rating row when the response counter is exactly 3, the chat has no rating row yet,
     * and ChatRating allows it.
     */
    private fun addRatingMessage() {
        val isCheckRating = listMessages.any { it.type == MessageType.RATING }
        val fullId = AppPreferences.getNumberResponseID()
        if (fullId.contains("_")) {
            val parts = fullId.split("_", limit = 2)
            val number = parts.getOrNull(1)?.toIntOrNull() ?: 0
            Log.d("NewChatViewModel", "numberResponseID ==== $number")
            // Checks for exactly 3, so the counter has to be reset to 1 afterwards for another
            // rating to come up three replies later.
            if (number == 3 && !isCheckRating && ChatRating.checkShowInMessage()) {
                addMessage(MessagesModel(type = MessageType.RATING, role = "system"))
                // Restarts the count right after the rating row has been added.
                resetNumberResponseId()
            }
        }
    }

    /**
     * Logged-in users delete through a coroutine; otherwise the conversation is deleted only from
     * the local DB.
     */
    public fun deleteConversation(chatId: String, callback: (Boolean) -> Unit) {
        if (User.hasLoggedIn()) {
            viewModelScope.launch {
                deleteConversationCoroutine(chatId, callback)
            }
        } else {
            // Without a chat id, the conversation is deleted by its model; otherwise by chat id.
            if (chatId.isEmpty()) {
                callback(DBManager.deleteConversationBotWithOutChatId(conversationBotModel))
            } else {
                val isSuccess = DBManager.deleteConversationBot(chatId)
                callback(isSuccess)
            }
        }
    }

    /**
     * Renames the conversation on the server first when the user is logged in, then in the local
     * DB; the callback reports the result of the local rename.
     */
    fun renameConversation(
        item: ConversationBotModel,
        newName: String,
        callback: (Boolean) -> Unit
    ) {
        // A server error reports false and leaves the local name as it was.
        if (User.hasLoggedIn()) {
            executeChatOperation<Any>(
                operation = ChatOperation.UpdateConversation(item.chatId, newName),
                onSuccess = {
                    if (DBManager.renameConversationBot(item, newName)) {
                        callback(true)
                    } else {
                        callback(false)
                    }
                },
                onError = {
                    callback(false)
                }
            )
        } else {
            if (DBManager.renameConversationBot(item, newName)) {
                callback(true)
            } else {
                callback(false)
            }
        }
    }

    /**
     * Removes the item by equality; an item that is not in the list is ignored.
     */
    private fun removePickerItem(item: PickerItem) {
        pickerItems.remove(item)
        Log.d("NewChatViewModel", "removePickerItem: path ==== ${pickerItems.size}")
    }

    /**
     * Also called by removeLoadingItem and streamChatWithChatBotDefault, so picked items last
     * until the next request.
     */
    fun clearPickerItems() {
        pickerItems.clear()
    }

    fun handleRemovePickerItem(item: PickerItem) {
        removePickerItem(item)
    }

    /**
     * Appends without checking for duplicates.
     */
    fun handleAddPickerItem(items: List<PickerItem>) {
        pickerItems.addAll(items)
    }

    /**
     * Reads listMessages, not the filtered snapshot; a position outside its range gives 0.
     */
    fun getTypeMessage(position: Int): Int {
        return if (listMessages.isNotEmpty() && position in listMessages.indices) {
            listMessages[position].type
        } else 0
    }

    /**
     * Read-only views of the current conversation's type, service and file limit.
     */
    val typeBot: String
        get() = conversationBotModel.type

    val serviceBot: String
        get() = conversationBotModel.service

    val maxFiles: Int
        get() = conversationBotModel.maxFiles


    /**
     * Maps the input view's AI mode to the tool for the next prompt; null or any other mode means
     * plain chat.
     */
    fun setAiMode(ai: AiMode?) {
        toolType = when (ai) {
            AiMode.SEARCH -> MenuToolType.SEARCH_WEB
            AiMode.IMAGE_GENERATOR -> MenuToolType.GENERATE_IMAGE
            AiMode.WRITE_CODE -> MenuToolType.WRITE_CODE
            else -> MenuToolType.CHAT
        }
    }

    /**
     * Starts a new analytics session; until this is called, the counters and analytics events do
     * nothing.
     */
    fun initChatSession(source: String) {
        chatSession = ChatSessionState(source = source)
    }

    /**
     * Counters for the session end event.
     */
    fun incrementShareCount() {
        chatSession?.shareCount = (chatSession?.shareCount ?: 0) + 1
    }

    fun incrementLikeCount() {
        chatSession?.likeCount = (chatSession?.likeCount ?: 0) + 1
    }

    /**
     * Never goes below zero; for example, 0 stays 0.
     */
    fun decrementLikeCount() {
        chatSession?.likeCount = ((chatSession?.likeCount ?: 0) - 1).coerceAtLeast(0)
    }

    fun incrementDislikeCount() {
        chatSession?.dislikeCount = (chatSession?.dislikeCount ?: 0) + 1
    }

    fun decrementDislikeCount() {
        chatSession?.dislikeCount = ((chatSession?.dislikeCount ?: 0) - 1).coerceAtLeast(0)
    }

    /**
     * Starts the prompt clock and sends chat-start analytics with the model and whether the user
     * has paid.
     */
    private fun fireChatStart() {
        val session = chatSession ?: return
        // Sets the same timing fields as sendPrompt, which runs just after this.
        session.lastPromptSentMs = System.currentTimeMillis()
        session.firstResponseMs = 0L
        session.lastErrorCode = "success"
        ChatAnalytics.chatStart(
            source = session.source,
            modelName = conversationBotModel.model ?: "",
            featureType = if (AppPreferences.isPurchased()) "paid" else "free",
            time = AppPreferences.promptCount
        )
        // Also counts the new conversation.
        ChatAnalytics.updateTotalConversation()
    }

    /**
     * Reports one prompt result with its total time and time to first response.
     */
    private fun firePromptResult(statusCode: String, errorCode: String = "") {
        val session = chatSession ?: return
        session.promptCount++
        val encodeLatencyMs = if (session.lastPromptSentMs > 0)
            System.currentTimeMillis() - session.lastPromptSentMs else 0L
        // For example, sent at 1000, first reply at 1800 and now 3000 gives a total of 2000 ms and
        // a thinking time of 800 ms; a missing time gives 0.
        val responseLatencyMs = if (session.lastPromptSentMs > 0 && session.firstResponseMs > 0)
            session.firstResponseMs - session.lastPromptSentMs else 0L
        // Any status other than "success" is reported as failed along with the error code; success
        // sends no error name.
        val resultStatusCode = if (statusCode == "success") "success" else "failed"
        val resultErrorCode = if (statusCode == "success") null else errorCode
        Log.e("NewChatViewModel", "errorNameStr $resultErrorCode")
        // Counts as a tool prompt when the bot is a built-in or stored tool, or a non-chat tool
        // mode is set.
        val isTool = ChatRepository.TOOLS_BOT_IDS.contains(conversationBotModel.botId) ||
                toolType != MenuToolType.CHAT ||
                AppPreferences.getListNewToolsBotsData().contains(conversationBotModel.botId)
        ChatAnalytics.promptResult(
            totalDuration = encodeLatencyMs,
            time = AppPreferences.promptCount,
            modelName = conversationBotModel.model ?: "",
            sessionIdChat = session.sessionId,
            status = resultStatusCode,
            errorName = resultErrorCode,
            thinkingDuration = responseLatencyMs,
            botId = conversationBotModel.botId,
            isToolBot = isTool
        )
    }

    /**
     * Sends chat-end analytics with the session length and counters; it does nothing without a
     * session.
     */
    fun fireChatEnd() {
        val session = chatSession ?: return
        ChatAnalytics.updateTotalChat(DBManager.getAllConversationBots().size)
        // Time measured from the start of the session.
        val durationMs = System.currentTimeMillis() - session.sessionStartMs
        ChatAnalytics.chatEnd(
            chatDuration = durationMs,
            modelName = conversationBotModel.model ?: "",
            sessionIdChat = session.sessionId,
            time = AppPreferences.promptCount,
            totalPrompt = session.promptCount,
            leftPoint = 0L,
            totalShare = session.shareCount,
            totalLike = session.likeCount,
            totalDislike = session.dislikeCount
        )
    }

    /**
     * Adds the reward ad's bonus points to the account; once the server has counted them the row
     * the ad was watched from goes and [callback] runs.
     */
    fun addPointBonus(messages: MessagesModel, callback: () -> Unit) {
        // On error, an error message is added, the row stays and the callback is not called.
        NetworkModule.system.addPoint(viewModelScope, NWAdsShared.point_bonus, onSuccess = { users ->
            users.firstOrNull()?.let { User.point = it.point.toLong() }
            removeMessage(messages)
            callback()
        }, onError = { addErrorMessage(it) })
    }

    /**
     * Adds a reward row built by MessagesModel, which is saved and shown like any other system
     * row.
     */
    fun addRewardPointBonusMessage() {
        addMessage(MessagesModel.createRewardPointBonusMessage())
    }
}
