/*
 * Shows a chat conversation in a RecyclerView, picking one of nine layouts from each
 * MessagesModel's type value. Whole-list replacements go through getData, which diffs the old and
 * new lists on a background coroutine. The shown list is swapped only on the main thread, at the
 * moment the diff is dispatched, and results from superseded calls are dropped. Streaming text,
 * like status, loading state, battle data and height changes each notify a single position with a
 * string payload. The payload-aware onBindViewHolder sends that payload to a narrow holder method
 * instead of a full rebind. A filler height, heightLeft (the list view's height minus the newest
 * user item's height), is handed to the trailing loading, upgrade, system or AI item.
 */
package com.example.cca.views.new_chat.adapter

import android.app.Activity
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.example.cca.databinding.ItemBattleBlockBinding
import com.example.cca.databinding.ItemNewChatAiBinding
import com.example.cca.databinding.ItemNewChatBotInfoBinding
import com.example.cca.databinding.ItemNewChatGenImageBinding
import com.example.cca.databinding.ItemNewChatLoadingBinding
import com.example.cca.databinding.ItemNewChatRatingBinding
import com.example.cca.databinding.ItemNewChatSystemBinding
import com.example.cca.databinding.ItemNewChatUpgradeBinding
import com.example.cca.databinding.ItemNewChatUserBinding
import com.example.cca.manager.GlideManager
import com.example.cca.model.database_model.ConversationBotModel
import com.example.cca.model.database_model.MessagesModel
import com.example.cca.model.ui_model.BattleBlockData
import com.example.cca.views.new_chat.adapter.view_holders.ItemAiViewHolder
import com.example.cca.views.new_chat.adapter.view_holders.ItemBattleViewHolder
import com.example.cca.views.new_chat.adapter.view_holders.ItemBotInfoViewHolder
import com.example.cca.views.new_chat.adapter.view_holders.ItemGenImageViewHolder
import com.example.cca.views.new_chat.adapter.view_holders.ItemLoadingViewHolder
import com.example.cca.views.new_chat.adapter.view_holders.ItemRatingViewHolder
import com.example.cca.views.new_chat.adapter.view_holders.ItemSystemViewHolder
import com.example.cca.views.new_chat.adapter.view_holders.ItemUpgradeViewHolder
import com.example.cca.views.new_chat.adapter.view_holders.ItemUserViewHolder
import io.noties.markwon.Markwon
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The constructor values are passed on to the view holders; isBubbleMode reaches only the user and
 * AI holders, and markwon reaches only the AI, gen-image and battle holders.
 */
class NewChatAdapter(
    private val listener: NewChatListener,
    private val context: Activity,
    private val glideManager: GlideManager,
    private val markwon: Markwon,
    private val isBubbleMode: Boolean = false,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val tag = "NewChatAdapter"

    /**
     * getItemViewType returns MessagesModel.type unchanged, so these values must match the stored
     * type codes. The payload keys are plain strings matched by when, so each must stay distinct.
     */
    companion object {
        const val VIEW_TYPE_LOADING = 0
        const val VIEW_TYPE_USER = 1
        const val VIEW_TYPE_AI = 2
        const val VIEW_TYPE_SYSTEM = 3
        const val VIEW_TYPE_UPGRADE = 4
        const val VIEW_TYPE_RATING = 5
        const val VIEW_TYPE_BOT_INFO = 7
        const val VIEW_TYPE_GEN_IMAGE = 8
        const val VIEW_TYPE_BATTLE = 9

        const val PAYLOAD_UPDATE_TYPE = "update_type"
        const val PAYLOAD_UPDATE_TEXT = "update_text"
        const val PAYLOAD_UPDATE_IMAGE = "update_image"
        const val PAYLOAD_UPDATE_STATUS = "update_status"
        const val PAYLOAD_UPDATE_FILE = "update_file"
        const val PAYLOAD_UPDATE_HEIGHT = "update_height_view"
        const val PAYLOAD_UPDATE_LIKE_STATUS = "update_like_status"
        const val PAYLOAD_RENDER_TABLE = "render_table"
        const val PAYLOAD_UPDATE_LOADING_STATE = "update_loading_state"
        const val PAYLOAD_UPDATE_HEIGHT_LOADING = "update_height_view_loading"
        const val PAYLOAD_UPDATE_HEIGHT_STREAMED = "update_height_view_streamed"
        const val PAYLOAD_UPDATE_HEIGHT_UPGRADE = "update_height_view_upgrade"
        const val PAYLOAD_UPDATE_MODEL = "update_model"
        const val PAYLOAD_UPDATE_COMPLETED = "stream_completed"
        const val PAYLOAD_UPDATE_BATTLE = "update_battle"
    }

    // Dữ liệu battle hiện tại
    var battleBlockData: BattleBlockData? = null
        private set

    // Thêm coroutine scope cho adapter
    private val adapterScope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    // Hủy scope khi adapter detached
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Cancelling also drops any diff still in flight, so its list is never applied and its
        // onUpdated never runs.
        adapterScope.cancel()
    }

    init {
        // Stable ids let RecyclerView keep a holder tied to the same message while rows are
        // inserted or moved. getItemId supplies these ids.
        setHasStableIds(true)
    }

    /**
     * Set by getData. It is read when binding the bot info, gen-image and upgrade items, and by
     * the action checks below.
     */
    private var botInfo: ConversationBotModel? = null
    var list: ArrayList<MessagesModel> = ArrayList()
    /**
     * Increases by one on each getData call. A finished diff applies only if its captured number
     * still equals this value.
     */
    private var scheduledGeneration = 0
    /**
     * Stays 0 until setHeightListView receives its first positive height.
     */
    private var heightListView = 0
    private var isHeightChanged = false

    private var heightItemUser = 0 // Chiều cao item user (để trừ đi khi tính loading)
    private var heightLeft = 0 // Chiều cao còn lại cho loading/upgrade

    /**
     * These caches hold the last streamed values accepted by updateStreamingMessage and are
     * compared against to skip unchanged chunks. getData clears them, so the first chunk after a
     * new list always counts as a change.
     */
    private var characterTotal = ""
    private var imagePathStreaming = ""
    private var imageListStreaming = listOf<String>()
    private var relatedQuestionsStreaming: List<String> = emptyList()
    /**
     * Compared against each streamed modelName so PAYLOAD_UPDATE_MODEL fires once per distinct
     * non-empty name.
     */
    private var currentModelName = ""

    /**
     * Ignores zero, negative and repeated heights. If no user item has reported its height yet,
     * only heightListView is stored, and heightLeft is computed later from the user item's bind
     * callback.
     */
    fun setHeightListView(newHeight: Int) {
        if (newHeight > 0 && newHeight != heightListView) {
            val oldHeight = heightListView
            heightListView = newHeight
            Log.d("HeightDebug", "[2] setHeightListView: $oldHeight → $newHeight")

            // Tính lại heightLeft khi height thay đổi (có tính đến heightItemUser)
            if (heightItemUser > 0) {
                // Example: a list of 1800 and a user item of 300 leave 1500 for the filler. A user
                // item of 2000 gives -200, which is clamped to 0, and the update calls below then
                // do nothing.
                heightLeft = (heightListView - heightItemUser).coerceAtLeast(0)
                Log.d("HeightDebug", "[2] recalc heightLeft: $heightLeft")
                updateLoadingItem()
                updateUpgradeItem()
            }
        }
    }

    /**
     * Replaces the displayed messages and the bot info. Caches, streaming state and botInfo reset
     * immediately, but the list itself changes only later on the main thread. onUpdated runs after
     * the diff has been dispatched.
     */
    fun getData(listChat: List<MessagesModel>, botInfo: ConversationBotModel, onUpdated: (() -> Unit)? = null) {
        Log.d(tag, "get data called !!!")
        isHeightChanged = false
        characterTotal = ""
        imagePathStreaming = ""
        imageListStreaming = emptyList()
        relatedQuestionsStreaming = emptyList()
        currentModelName = ""
        this.botInfo = botInfo
        
        // The list the RecyclerView shows changes only together with the dispatch of its diff, so
        // no layout ever sees a list its updates have not described. A newer call supersedes one
        // whose diff is still running.
        val oldList = ArrayList(this.list)
        val newList = ArrayList(listChat)
        // Example: call A takes generation 1 and call B takes 2 before A's diff finishes. A's
        // result then sees 1 != 2 and is discarded, while B's result applies. Both diffs were
        // computed against the same old list, because A never swapped it.
        val generation = ++scheduledGeneration
        
        adapterScope.launch {
            val diffResult = DiffUtil.calculateDiff(MessagesDiffCallback(oldList, newList))
            withContext(Dispatchers.Main) {
                // The early return comes before list is assigned, so a stale result changes
                // neither the list nor the views.
                if (generation != scheduledGeneration) return@withContext
                list = newList
                diffResult.dispatchUpdatesTo(this@NewChatAdapter)
                // If the last AI or gen-image row has moved, the row that used to be last gets a
                // status payload so its last-item display is refreshed. Example: old [user, ai X]
                // has index 1, and new [user, ai X, user, ai Y] has index 3. X is found at 1 and
                // notified. If X is gone, nothing is sent.
                val oldIndex = oldList.indexOfLast { it.type == VIEW_TYPE_AI || it.type == VIEW_TYPE_GEN_IMAGE }
                val newIndex = list.indexOfLast { it.type == VIEW_TYPE_AI || it.type == VIEW_TYPE_GEN_IMAGE }
                if (oldIndex != -1 && oldIndex != newIndex) {
                    val oldItem = oldList[oldIndex]
                    val newPosition = list.indexOfFirst { it.id == oldItem.id }
                    if (newPosition != -1) notifyItemChanged(newPosition, PAYLOAD_UPDATE_STATUS)
                }
                onUpdated?.invoke()
            }
        }
    }

    /**
     * Finds the row by MessagesModel equality and replaces it, then sends up to four payloads. The
     * text payload goes only when content, image path, images or related questions differ from the
     * cache. The model payload goes only on a new non-empty model name. The table and completion
     * payloads go on every call that carries isCompleted.
     */
    fun updateStreamingMessage(messages: MessagesModel) {
        val index = list.indexOf(messages)
        if (index != -1) {
            list[index] = messages

            // Tính toán failedImageUrls một lần
            val failedUrls = messages.failedImageUrls
            // Merges stored and transient images, removes URLs marked failed, and de-duplicates.
            // Example: images [a, b] plus transient [b, c] with failed [c] gives [a, b]. The
            // PAYLOAD_UPDATE_TEXT branch repeats this same computation, so the cache compares
            // exactly what is shown.
            val newImages = (messages.images.toList() + messages.transientImages)
                .filter { !failedUrls.contains(it) }
                .distinct()
            val newQuestions = messages.relatedQuestions.toList()
            val newPath = messages.imagePath

            Log.d(tag, "updateStreamingMessage: idx=$index, contentLen=${messages.content.length}, imagesSize=${messages.images.size}, contentChanged=${characterTotal != messages.content}, imagesChanged=${imageListStreaming != newImages}")


            // Kiểm tra xem có thay đổi không trước khi cập nhật
            val contentChanged = characterTotal != messages.content
            val imagesChanged = imageListStreaming != newImages
            val questionsChanged = relatedQuestionsStreaming != newQuestions
            val pathChanged = imagePathStreaming != newPath
            // One text payload covers all four changes, because handleContentUpdate receives
            // content, path, images and questions together.
            if (contentChanged || pathChanged || imagesChanged || questionsChanged) {
                characterTotal = messages.content
                imagePathStreaming = newPath
                imageListStreaming = newImages
                relatedQuestionsStreaming = newQuestions

                // Chỉ gọi một lần cập nhật
                notifyItemChanged(index, PAYLOAD_UPDATE_TEXT)
            }

            // Cập nhật model name nếu có thay đổi
            if (messages.modelName.isNotEmpty() && currentModelName != messages.modelName) {
                currentModelName = messages.modelName
                notifyItemChanged(index, PAYLOAD_UPDATE_MODEL)
            }

            // Nếu đã hoàn thành (completed) thì kích hoạt bind lại một lần để áp dụng formatMessage đầy đủ
            if (messages.isCompleted) {
                // A "|" anywhere in the content is the test for a markdown table. Because the
                // table payload is queued before the completion payload, the AI branch handles
                // them in that order when they arrive in one bind.
                if (messages.content.contains("|")) {
                    // If streaming finished with a table, explicitly request table rendering
                    notifyItemChanged(index, PAYLOAD_RENDER_TABLE)
                }
                notifyItemChanged(index, PAYLOAD_UPDATE_COMPLETED)
            }
        }
    }

    /**
     * Clear all related questions from messages and refresh to hide suggestions
     */
    fun clearRelatedQuestions() {
        // Changes the models in place rather than replacing them, and notifies only the rows that
        // had questions, so an empty list yields no notifications.
        list.forEachIndexed { index, messagesModel ->
            // Chỉ clear và update khi thực sự có related questions
            if (messagesModel.relatedQuestions.isNotEmpty()) {
                messagesModel.relatedQuestions = emptyList()
                notifyItemChanged(index, PAYLOAD_UPDATE_TEXT)
            }
        }
        // Reset streaming cache
        relatedQuestionsStreaming = emptyList()
    }

    // Cập nhật loading item với heightLeft mới
    fun updateLoadingItem() {
        // Acts only when the last row is a loading row and heightLeft is positive. At 0 nothing is
        // sent, so the loading row keeps its earlier height.
        if (list.isNotEmpty() && heightLeft > 0) {
            val lastIndex = list.lastIndex
            val lastItem = list[lastIndex]
            if (lastItem.type == VIEW_TYPE_LOADING) {
                notifyItemChanged(lastIndex, PAYLOAD_UPDATE_HEIGHT_LOADING)
            }
        }
    }

    // Cập nhật upgrade item nếu là last item
    private fun updateUpgradeItem() {
        if (list.isNotEmpty() && heightLeft > 0) {
            val lastIndex = list.lastIndex
            val lastItem = list[lastIndex]
            // Requires isLastItem as well, to match the full bind, which gives an upgrade row the
            // filler height only in that case.
            if (lastItem.type == VIEW_TYPE_UPGRADE && lastItem.isLastItem) {
                notifyItemChanged(lastIndex, PAYLOAD_UPDATE_HEIGHT_UPGRADE)
            }
        }
    }

    fun updateLoadingState(message: MessagesModel) {
        // Matches on both id and loading type. Only loadingState is copied onto the existing
        // model, and the rest of the passed message is ignored.
        val index = list.indexOfFirst { it.id == message.id && it.type == VIEW_TYPE_LOADING }
        if (index != -1) {
            // Update the loading state
            list[index].loadingState = message.loadingState
            // Notify with payload for efficiency
            notifyItemChanged(index, PAYLOAD_UPDATE_LOADING_STATE)
        }
    }

    fun updateLikeStatus(messageId: String, likeStatus: Int) {
        // messageId must be in the form produced by the id's toHexString. The field is always
        // updated, but only the AI and battle branches react to the like payload, and the
        // gen-image branch does a full rebind. Other row types keep showing the old state until
        // their next full bind.
        val index = list.indexOfFirst { it.id.toHexString() == messageId }
        if (index != -1) {
            list[index].likeStatus = likeStatus
            notifyItemChanged(index, PAYLOAD_UPDATE_LIKE_STATUS)
        }
    }

    fun reloadItem(item: MessagesModel) {
        val index = list.indexOf(item)
        // A payload-free notify, so the holder goes through the full onBindViewHolder.
        if (index != -1) notifyItemChanged(index)
    }

    /**
     * Read by shouldShowUploadPdfAction. Setting it does not notify anything, so it takes effect
     * at the system row's next bind.
     */
    var hasFileAttached: Boolean = false
    /**
     * Also decides whether the newest AI row shows the cached streamed text instead of its stored
     * content.
     */
    var isStreaming: Boolean = false // Track streaming state
    private var lastUpdateTime = 0L
    /**
     * Minimum gap between height refreshes in updateHeightItemLastStreamed.
     */
    private val UPDATE_THROTTLE_MS = 110L

    /**
     * Always notifies the last row, even when the state has not changed. AI rows get payloads, and
     * any other last row gets a full rebind.
     */
    fun updateStreaming(hasStreaming: Boolean) {
        val oldState = isStreaming
        isStreaming = hasStreaming
        Log.d(tag, "updateStreaming: from $oldState to $hasStreaming")
        
        // Cập nhật item cuối cùng khi trạng thái streaming thay đổi
        if (list.isNotEmpty()) {
            val lastIndex = list.lastIndex
            val lastMessage = list[lastIndex]
            Log.e(tag, "Update last item at position $lastIndex, type ${lastMessage.type}, isLastItem: ${lastMessage.isLastItem}")

            when (lastMessage.type) {
                VIEW_TYPE_AI -> {
                    // Khi streaming kết thúc và content có bảng, render markdown đầy đủ
                    if (!hasStreaming && oldState && lastMessage.content.contains("|")) {
                        Log.d(tag, "Streaming stopped - rendering table for position $lastIndex")
                        notifyItemChanged(lastIndex, PAYLOAD_RENDER_TABLE)
                    }
                    // Sử dụng payload để tối ưu hiệu suất
                    notifyItemChanged(lastIndex, PAYLOAD_UPDATE_STATUS)
                }
                VIEW_TYPE_SYSTEM -> {
                    // Đảm bảo SystemViewHolder được cập nhật chính xác
                    notifyItemChanged(lastIndex)
                }
                else -> {
                    notifyItemChanged(lastIndex)
                }
            }
        }
    }

    // Cập nhật dữ liệu battle block
    fun updateBattleBlock(data: BattleBlockData) {
        // The data is stored even if the list has no battle row. Only the first battle row is
        // notified, and any other battle row shows the new data at its next bind.
        battleBlockData = data
        // Tìm vị trí của battle block trong danh sách
        val battleIndex = list.indexOfFirst { it.type == VIEW_TYPE_BATTLE }
        if (battleIndex >= 0) {
            notifyItemChanged(battleIndex, PAYLOAD_UPDATE_BATTLE)
        }
    }

    // Cập nhật height item cuối cùng khi không streaming
    fun updateHeightItemLastStreamed() {
        if (!isStreaming) {
            // Throttle để tránh update quá nhiều
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastUpdateTime > UPDATE_THROTTLE_MS) {
                lastUpdateTime = currentTime
                val lastIndex = list.lastIndex
                if (lastIndex >= 0) {
                    notifyItemChanged(lastIndex, PAYLOAD_UPDATE_HEIGHT_STREAMED)
                }
            }
        }
    }

    override fun getItemId(position: Int): Long {
        // Derived from the message id's hash, so the same message gives the same id in every list
        // getData installs.
        return list[position].id.hashCode().toLong()
    }

    /**
     * Each layout is inflated with attachToParent false, because RecyclerView attaches the view
     * itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_USER -> {
                val binding = ItemNewChatUserBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                ItemUserViewHolder(binding, context, glideManager, listener, isBubbleMode)
            }

            VIEW_TYPE_AI -> {
                val binding = ItemNewChatAiBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                ItemAiViewHolder(binding, context, glideManager, listener, markwon, isBubbleMode)
            }

            VIEW_TYPE_SYSTEM -> {
                val binding = ItemNewChatSystemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                ItemSystemViewHolder(binding, listener)
            }

            VIEW_TYPE_UPGRADE -> {
                val binding = ItemNewChatUpgradeBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                ItemUpgradeViewHolder(binding, listener)
            }

            VIEW_TYPE_RATING -> {
                val binding = ItemNewChatRatingBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                ItemRatingViewHolder(binding, listener)
            }

            VIEW_TYPE_BOT_INFO -> {
                val binding = ItemNewChatBotInfoBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                ItemBotInfoViewHolder(binding, context, glideManager, listener)
            }

            VIEW_TYPE_GEN_IMAGE -> {
                val binding = ItemNewChatGenImageBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                ItemGenImageViewHolder(
                    binding,
                    context,
                    glideManager,
                    listener,
                    markwon,
                )
            }
            VIEW_TYPE_BATTLE -> {
                val binding = ItemBattleBlockBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                ItemBattleViewHolder(binding, glideManager, markwon, listener)
            }

            else -> {
                val binding = ItemNewChatLoadingBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                ItemLoadingViewHolder(binding)
            }
        }
    }

    /**
     * The casts hold because getItemViewType reads the same list[position].type that chose the
     * holder in onCreateViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemData = list[position]
        when (itemData.type) {
            // The height callback from the user holder is acted on only for the newest user row.
            // The post defers the notifications until after the current layout pass, because
            // RecyclerView does not accept change notifications while it is computing a layout.
            // The listener receives the position as it was at bind time.
            VIEW_TYPE_USER -> {
                (holder as ItemUserViewHolder).bind(itemData, onHeight = { heightItemUser ->
                    // Only the newest user item sets the height used for loading/upgrade filler
                    if (list.lastOrNull { it.type == VIEW_TYPE_USER }?.id == itemData.id) {
                        // Lưu chiều cao item user để tính toán loading
                        this@NewChatAdapter.heightItemUser = heightItemUser.toInt()
                        // Tính lại heightLeft: heightListView - heightItemUser
                        heightLeft = (this@NewChatAdapter.heightListView - heightItemUser).coerceAtLeast(0)
                        
                        // Update ngay lập tức (không cần delay)
                        holder.itemView.post {
                            updateLoadingItem()
                            updateUpgradeItem()
                            listener.onLoadingItemAdded(position)
                        }
                    }
                })
            }

            // The AI holder receives an empty mutable list, the filler height and whether the lens
            // action applies to this row.
            VIEW_TYPE_AI -> {
                (holder as ItemAiViewHolder).bind(itemData, mutableListOf(), heightLeft, shouldShowLensAction(position))
            }

            VIEW_TYPE_SYSTEM -> {
                // Only a system row that is the last row gets the filler height; any other system
                // row gets 0.
                val bindHeight = if (position == list.lastIndex) heightLeft else 0
                val showUploadPdf = shouldShowUploadPdfAction(position)
                (holder as ItemSystemViewHolder).bind(itemData, bindHeight, showUploadPdf)
            }

            // The upgrade row receives its content as text plus the bot info, and gets the filler
            // height only when flagged as the last item.
            VIEW_TYPE_UPGRADE -> {
                (holder as ItemUpgradeViewHolder).bind(
                    itemData,
                    itemData.content.toString(),
                    position,
                    botInfo,
                    if (itemData.isLastItem) heightLeft else 0
                )
            }

            VIEW_TYPE_RATING -> {
                (holder as ItemRatingViewHolder).bind(itemData)
            }

            VIEW_TYPE_BOT_INFO -> {
                // With no bot info yet, the bind is skipped and the holder keeps whatever it
                // showed before. The gen-image branch below follows the same rule.
                botInfo?.let { (holder as ItemBotInfoViewHolder).bind(it) }
            }

            VIEW_TYPE_GEN_IMAGE -> {
                botInfo?.let { (holder as ItemGenImageViewHolder).bind(itemData, it, shouldShowCustomizeTattoo(position), shouldShowCustomizeLogo(position)) }
            }

            VIEW_TYPE_BATTLE -> {
                (holder as ItemBattleViewHolder).bind(battleBlockData, itemData)
            }

            else -> {
                (holder as ItemLoadingViewHolder).bind(heightLeft, itemData.loadingState)
            }
        }
    }

    /**
     * Payloads are strings. Each row type handles only its own set, and payloads not listed for a
     * type are ignored. Several payloads queued before a bind arrive together and are handled in
     * list order.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // With no payload, which includes notifications without one and rebinds after recycling,
        // the full bind runs.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            val itemData = list[position]
            when (itemData.type) {
                VIEW_TYPE_AI -> {
                    val aiHolder = holder as ItemAiViewHolder
                    payloads.forEach { payload ->
                        if (payload is String) {
                            when (payload) {
                                PAYLOAD_UPDATE_TEXT -> {
                                    // While streaming, the cached text wins over the newest AI
                                    // item's own content. Older items, or when streaming stops or
                                    // nothing is cached, show the stored content.
                                    val contentToShow = if (isStreaming && characterTotal.isNotEmpty() && position == list.indexOfLast { it.type == VIEW_TYPE_AI }) characterTotal else itemData.content
                                    // Tính toán ảnh một lần
                                    val failedUrls = itemData.failedImageUrls
                                    val finalImages = (itemData.images.toList() + itemData.transientImages)
                                        .filter { !failedUrls.contains(it) }
                                        .distinct()
                                    aiHolder.handleContentUpdate(
                                        contentToShow,
                                        itemData.imagePath,
                                        finalImages,
                                        itemData.relatedQuestions
                                    )
                                }
                                PAYLOAD_UPDATE_STATUS -> {
                                    // Refreshes last-item layout, filler height, lens action and
                                    // completion state without redrawing the text.
                                    aiHolder.updateStatus(itemData.isLastItem, heightLeft, shouldShowLensAction(position), itemData.isCompleted)
                                }
                                PAYLOAD_UPDATE_HEIGHT_STREAMED -> {
                                    aiHolder.updateHeightStreamed(heightLeft, itemData.isLastItem)
                                }
                                PAYLOAD_UPDATE_MODEL -> {
                                    aiHolder.handleModelInfoUpdate(
                                        itemData.modelName,
                                        itemData.modelIcon,
                                        itemData.isCompleted
                                    )
                                }
                                PAYLOAD_RENDER_TABLE -> {
                                    Log.d(tag, "PAYLOAD_RENDER_TABLE received for position $position")
                                    // Renders the stored content, not the streaming cache, so it
                                    // needs the final text to be saved in the model already.
                                    aiHolder.renderFullMarkdown(itemData.content, heightLeft, itemData.isLastItem)
                                }
                                PAYLOAD_UPDATE_COMPLETED -> {
                                    // Completion refreshes the buttons, the model info and the
                                    // action row in one pass.
                                    aiHolder.handleButtonsClicked(itemData)
                                    aiHolder.handleModelInfoUpdate(
                                        itemData.modelName,
                                        itemData.modelIcon,
                                        itemData.isCompleted
                                    )
                                    aiHolder.updateActionVisibility(shouldShowLensAction(position), itemData.isCompleted)
                                }
                                PAYLOAD_UPDATE_LIKE_STATUS -> {
                                    aiHolder.updateLikeStatusUI(itemData.likeStatus)
                                }
                            }
                        }
                    }
                }
                VIEW_TYPE_GEN_IMAGE -> {
                    payloads.forEach { payload ->
                        if (payload is String) {
                            when (payload) {
                                // Gen-image rows have no partial updates, so each matching payload
                                // triggers a full bind. Two such payloads in one batch bind twice.
                                PAYLOAD_UPDATE_STATUS,
                                PAYLOAD_UPDATE_LIKE_STATUS,
                                PAYLOAD_UPDATE_COMPLETED -> {
                                    onBindViewHolder(holder, position)
                                }
                            }
                        }
                    }
                }
                VIEW_TYPE_UPGRADE -> {
                    val upgradeHolder = holder as ItemUpgradeViewHolder
                    payloads.forEach { payload ->
                        if (payload is String) {
                            when (payload) {
                                PAYLOAD_UPDATE_HEIGHT_UPGRADE -> {
                                    // Reapplies the full upgrade bind with the current heightLeft,
                                    // regardless of the isLastItem flag.
                                    upgradeHolder.bind(itemData, itemData.content.toString(), position, botInfo, heightLeft)
                                }
                            }
                        }
                    }
                }
                VIEW_TYPE_BATTLE -> {
                    val battleHolder = holder as ItemBattleViewHolder
                    payloads.forEach { payload ->
                        if (payload is String) {
                            when (payload) {
                                PAYLOAD_UPDATE_BATTLE -> {
                                    battleHolder.bind(battleBlockData, itemData)
                                }
                                PAYLOAD_UPDATE_LIKE_STATUS -> {
                                    battleHolder.updateLikeStatusUI(itemData.likeStatus)
                                }
                            }
                        }
                    }
                }
                // Height changes rebind the loading row, while state changes go to the lighter
                // updateLoadingState.
                VIEW_TYPE_LOADING -> {
                    val loadingHolder = holder as ItemLoadingViewHolder
                    payloads.forEach { payload ->
                        if (payload is String) {
                            when (payload) {
                                PAYLOAD_UPDATE_HEIGHT_LOADING -> {
                                    loadingHolder.bind(heightLeft, itemData.loadingState)
                                }
                                PAYLOAD_UPDATE_LOADING_STATE -> {
                                    loadingHolder.updateLoadingState(itemData.loadingState)
                                }
                            }
                        }
                    }
                }
                else -> {
                    // Bind lại toàn bộ khi nhận payload cập nhật trạng thái hoặc nội dung
                    if (payloads.contains(PAYLOAD_UPDATE_STATUS) || payloads.contains(PAYLOAD_UPDATE_TEXT)) {
                        onBindViewHolder(holder, position)
                    }
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun getItemViewType(position: Int): Int {
        return list[position].type
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        // Only these five holder types have a release step. System, upgrade, rating and bot info
        // holders are left as they are.
        super.onViewRecycled(holder)
        // Cho view holder giải phóng tài nguyên khi bị recycle
        if (holder is ItemLoadingViewHolder) {
            holder.onViewRecycled()
        } else if (holder is ItemAiViewHolder) {
            holder.onViewRecycled()
        } else if (holder is ItemGenImageViewHolder) {
            holder.onViewRecycled()
        } else if (holder is ItemUserViewHolder) {
            holder.onViewRecycled()
        } else if (holder is ItemBattleViewHolder) {
            holder.onViewRecycled()
        }
    }

    /**
     * Read only by the tattoo and logo checks, and it does not notify when set.
     */
    var chatSource: String = ""

    /**
     * True only for the first system row when all of these hold: the bot's service is "sm-pdf" and
     * its name matches one of the three names ignoring case, no file is attached, there are no
     * user rows, and the row is flagged last. Example: [bot info, system (last)] gives true at
     * index 1.
     */
    private fun shouldShowUploadPdfAction(position: Int): Boolean {
        // Đảm bảo chỉ hiển thị cho đúng bot PDF AI / ChatPDF
        val isPdfBot = (botInfo?.service == "sm-pdf") && (botInfo?.name?.let {
            it.equals("PDFAI", ignoreCase = true) ||
                    it.equals("PDF AI", ignoreCase = true) ||
                    it.equals("ChatPDF", ignoreCase = true)
        } == true)
        if (!isPdfBot) return false
        // Không hiển thị nếu đã attach file trong phiên hoặc đã có message user trong phiên (đã từng upload/gửi lệnh)
        if (hasFileAttached) return false
        val hasUserMessage = list.any { it.type == VIEW_TYPE_USER }
        if (hasUserMessage) return false
        // Chỉ render action trên item cuối cùng lúc mới mở app (chưa có phản hồi AI hoặc upgrade)
        if (!list[position].isLastItem) return false
        val onlySystemAtBottom = position == list.indexOfFirst { it.type == VIEW_TYPE_SYSTEM }
        return onlySystemAtBottom
    }

    /**
     * True only on the last AI row when the service is "lens" and no loading or user row follows
     * it. Rows of other types after it, such as rating or upgrade, do not block it.
     */
    private fun shouldShowLensAction(position: Int): Boolean {
        if (botInfo?.service != "lens") return false
        val lastAiIndex = list.indexOfLast { it.type == VIEW_TYPE_AI }
        if (position != lastAiIndex) return false
        // Không có message sau mình
        for (i in position + 1 until list.size) {
            val type = list[i].type
            if (type == VIEW_TYPE_LOADING || type == VIEW_TYPE_USER) return false
        }
        return true
    }

    /**
     * Any one of the four matches qualifies the bot. The target is the last AI or gen-image row,
     * with the same rule that no loading or user row may follow.
     */
    private fun shouldShowCustomizeTattoo(position: Int): Boolean {
        val isTattooBot = botInfo?.botId == "tattoo_maker" || 
                         botInfo?.name == "Tattoo Maker" || 
                         chatSource == "tattoo_maker" ||
                         botInfo?.service == "tattoo_maker"
        if (!isTattooBot) return false
        
        val lastTattooIndex = list.indexOfLast { it.type == VIEW_TYPE_AI || it.type == VIEW_TYPE_GEN_IMAGE }
        if (position != lastTattooIndex) return false
        // Không có message sau mình
        for (i in position + 1 until list.size) {
            val type = list[i].type
            if (type == VIEW_TYPE_LOADING || type == VIEW_TYPE_USER) return false
        }
        return true
    }

    /**
     * Same rule as the tattoo check, but keyed on the logo values. With both kinds of match, both
     * actions can apply to the same row.
     */
    private fun shouldShowCustomizeLogo(position: Int): Boolean {
        val isLogoBot = botInfo?.botId == "logo_maker" || 
                         botInfo?.name == "Logo Maker" || 
                         chatSource == "logo_maker" ||
                         botInfo?.service == "logo_maker"
        if (!isLogoBot) return false
        
        val lastLogoIndex = list.indexOfLast { it.type == VIEW_TYPE_AI || it.type == VIEW_TYPE_GEN_IMAGE }
        if (position != lastLogoIndex) return false
        // Không có message sau mình
        for (i in position + 1 until list.size) {
            val type = list[i].type
            if (type == VIEW_TYPE_LOADING || type == VIEW_TYPE_USER) return false
        }
        return true
    }

    /**
     * Used only by getData's background diff, over the two snapshots, so it must not read the
     * adapter's live list.
     */
    class MessagesDiffCallback(
        private val oldList: List<MessagesModel>,
        private val newList: List<MessagesModel>
    ) : DiffUtil.Callback() {
        override fun getOldListSize(): Int = oldList.size

        override fun getNewListSize(): Int = newList.size

        /**
         * Identity is the message id alone. A row keeps its identity when its type or content
         * changes, and the change then arrives as a payload.
         */
        override fun areItemsTheSame(oldPos: Int, newPos: Int): Boolean {
            val oldItem = oldList[oldPos]
            val newItem = newList[newPos]
            // So sánh item tồn tại ở 2 danh sách hay chưa, cùng id thì là 1 item
            return oldItem.id == newItem.id
        }

        /**
         * Only these five fields are compared. A change to images, like status, model name or
         * loading state alone does not register, so those need their dedicated update methods.
         */
        override fun areContentsTheSame(oldPos: Int, newPos: Int): Boolean {
            val oldItem = oldList[oldPos]
            val newItem = newList[newPos]

            // So sánh chi tiết nội dung (các trường này thay đổi thì item được coi là thay đổi)
            return oldItem.content == newItem.content &&
                    oldItem.thumbPath == newItem.thumbPath &&
                    oldItem.isLastItem == newItem.isLastItem &&
                    oldItem.filePath == newItem.filePath &&
                    oldItem.type == newItem.type
        }

        /**
         * Returns a single payload, the first difference in this order. Example: if both content
         * and isLastItem changed, only PAYLOAD_UPDATE_TEXT is sent for that row.
         */
        override fun getChangePayload(oldPos: Int, newPos: Int): Any? {
            val oldItem = oldList[oldPos]
            val newItem = newList[newPos]

            // Cung cấp payload để recyclerview chỉ cập nhật đúng trường bị thay đổi (tối ưu performance)
            return when {
                oldItem.type != newItem.type -> PAYLOAD_UPDATE_TYPE
                oldItem.content != newItem.content -> PAYLOAD_UPDATE_TEXT
                oldItem.thumbPath != newItem.thumbPath -> PAYLOAD_UPDATE_IMAGE
                oldItem.isLastItem != newItem.isLastItem -> PAYLOAD_UPDATE_STATUS
                oldItem.filePath != newItem.filePath -> PAYLOAD_UPDATE_FILE
                else -> null // Không có gì thay đổi
            }
        }
    }
}
