/*
 * Feeds a RecyclerView chat screen from a list of MessagesModel rows, choosing one of eight row
 * layouts from each message's type number and binding it through a private view holder per layout.
 * Callers load a conversation with getData, then append or stream replies with addItem, which
 * either inserts a new row or sends an "update_text" payload to the existing row. Streamed text
 * builds up in characterTotal and is drawn as markdown only through the payload path of
 * onBindViewHolder, while full binds draw the message's own content. The shared fields heightLeft,
 * keyboardHeight, isStreaming and isHeightChanged decide how tall the last AI row is kept, and
 * they are set by updateStreaming, updateHeightItemLast and addItem before the matching payload
 * rebind. Taps in the rows are passed on to the NewChatListener.
 */
package com.example.cca.view_ver_2.new_chat

import android.app.Activity
import android.graphics.BitmapFactory
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.example.cca.R
import com.example.cca.thirdparty.getDp
import com.example.cca.common.safeSetOnClickListener
import com.example.cca.databinding.ItemNewChatAiBinding
import com.example.cca.databinding.ItemNewChatBotInfoBinding
import com.example.cca.databinding.ItemNewChatGenImageBinding
import com.example.cca.databinding.ItemNewChatLoadingBinding
import com.example.cca.databinding.ItemNewChatRatingBinding
import com.example.cca.databinding.ItemNewChatUpgradeBinding
import com.example.cca.databinding.ItemNewChatUpgradeFileBinding
import com.example.cca.databinding.ItemNewChatUserBinding
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.CCARemoteConfig
import com.example.cca.model.database_model.ConversationBotModel
import com.example.cca.model.database_model.MessagesModel
import com.example.cca.thirdparty.calculateTextHeight
import com.example.cca.thirdparty.circleImage
import com.example.cca.thirdparty.dpToPx
import com.example.cca.thirdparty.getString
import com.example.cca.thirdparty.loadImage
import com.example.cca.thirdparty.loadImageWithSize
import com.example.cca.thirdparty.nwads.NWAdsShared

import io.noties.markwon.Markwon

import java.io.File
import java.io.IOException

/**
 * Keeps no copy of the messages: getData adopts the caller's list object, so rows appended by
 * addItem go into that same list.
 */
class NewChatAdapter(
    private val listener: NewChatListener,
    private val context: Activity,
    private val markwon: Markwon
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val tag = "NewChatAdapter"

    /**
     * Backing rows, where each element's type picks the layout in getItemViewType. The same
     * numbers must be handled the same way in onCreateViewHolder and onBindViewHolder, because the
     * bind code casts the holder by type.
     */
    private var list: ArrayList<MessagesModel> = ArrayList()
    /**
     * Joins every character chunk passed to addItem since the last getData. For example, the
     * chunks "Hel" and "lo" give "Hello", which the "update_text" payload then draws in full.
     */
    private var characterTotal = ""
    /**
     * Set only through updateStreaming and read at bind time, so changing it does not redraw any
     * row by itself.
     */
    private var isStreaming: Boolean = false
    private var botInfo: ConversationBotModel? = null
    /**
     * Target height for the last AI row, last supplied by addItem; the payload bind compares it
     * with measured view heights.
     */
    private var heightLeft: Int = 0
    /**
     * Last value passed to updateHeightItemLast; it is subtracted from heightLeft when sizing the
     * last AI row.
     */
    private var keyboardHeight: Int = 0
    /**
     * Becomes true once the streaming AI row has grown to heightLeft and been switched to wrap
     * content. From then on, "update_height_view" payloads leave the row alone until addItem
     * appends a new row and resets it.
     */
    private var isHeightChanged = false
    /**
     * Looks the message up by id. An unknown id is appended and inserted at the end. A known id
     * only triggers a payload rebind of the stored row, so the object passed in is not kept and
     * the row shows characterTotal. For example, an id matching the row at index 1 sends
     * notifyItemChanged(1, "update_text").
     */
    fun addItem(item: MessagesModel, character: String, heightLeft: Int) {
        characterTotal += character
        this.heightLeft = heightLeft
        val itemOld = list.firstOrNull { it.id == item.id }
        if (itemOld == null) {
            isHeightChanged = false
            Log.e(tag, "add item new called $character")
            Log.e(tag, "add item new called  streaming $isStreaming")
            list.add(item)
            notifyItemInserted(list.size - 1)
        } else {
            Log.e(tag, "update item called value $character")
            val index = list.indexOf(itemOld)
            notifyItemChanged(index, "update_text")
        }

    }

    /**
     * Replaces the whole data set, clears the streamed text and stores the bot used by the avatar,
     * bot info, gen image and loading rows, then redraws every row.
     */
    fun getData(listChat: ArrayList<MessagesModel>, botInfo: ConversationBotModel) {
        Log.e(tag, "get data called !!!")
        list = ArrayList()
        list = listChat
        characterTotal = ""
        this@NewChatAdapter.botInfo = botInfo
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Returns the stored type number unchanged; that number drives both holder creation and
     * binding.
     */
    override fun getItemViewType(position: Int): Int {
        return list[position].type
    }

    /**
     * Full bind. It dispatches on the same type numbers as onCreateViewHolder, so each cast below
     * matches the holder created for that type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = list[position]
        when (getItemViewType(position)) {
            1 -> {
                //add file
                val viewHolder = holder as ItemUserViewHolder
                // Sizes the image to a fixed width of 512 and 80 percent of the aspect-correct
                // height. A 1024 by 768 thumbnail gives 512*768/1024 = 384, then 307. The integer
                // division runs before the 0.8 factor.
                if (item.thumbPath.isNotEmpty() && !item.thumbPath.isBlank()) {
                    viewHolder.binding.imgContent.visibility = View.VISIBLE
                    val bitmap = File(item.thumbPath!!)
                    val bitmapImg = BitmapFactory.decodeFile(bitmap.path)
                        ?: return viewHolder.bind(item, listener)
                    val width = 512
                    val heightNew = width * bitmapImg.height / bitmapImg.width
                    val finalCalculatedHeight = (heightNew * 0.8).toInt()
                    viewHolder.binding.imgContent.loadImageWithSize(
                        bitmap.path,
                        width,
                        finalCalculatedHeight,
                        1
                    )
                    val layoutParams = viewHolder.binding.imgContent.layoutParams
                    layoutParams.width = width
                    layoutParams.height = finalCalculatedHeight
                    viewHolder.binding.imgContent.layoutParams = layoutParams
                } else {
                    // Clearing the Glide request stops an earlier load for a recycled view from
                    // filling the image after it is hidden.
                    Glide.with(viewHolder.binding.imgContent)
                        .clear(viewHolder.binding.imgContent)
                    viewHolder.binding.imgContent.setImageDrawable(null) // hoặc set 1 placeholder mặc định
                    viewHolder.binding.imgContent.isVisible = false
                }
                // The holder's bind runs after this sizing and sets visibility again itself, based
                // on whether the thumbnail file exists.
                viewHolder.bind(item, listener)
            }

            2 -> {
                val viewHolder = holder as ItemAiViewHolder
                // Full binds pass an empty characterTotal; with no payloads, the holder draws
                // item.content instead.
                viewHolder.bind(
                    "",
                    item,
                    listener,
                    markwon,
                    isStreaming = isStreaming,
                    heightLeft = heightLeft
                )
            }

            // Types 3 and 5 share one layout. The content string passed here also decides the flag
            // that the upgrade button sends.
            3, 5 -> {
                val viewHolder = holder as ItemUpgradeViewHolder
                viewHolder.bind(
                    item,
                    item.content.toString(),
                    position,
                    botInfo?.avatar ?: "",
                    listener,
                    botInfo
                )
            }

            4 -> {
                val viewHolder = holder as ItemRatingViewHolder
                viewHolder.bind(listener, item, botInfo?.avatar ?: "")
            }

            // Without a loaded bot, bind is skipped and the row keeps its views as inflated or as
            // last bound.
            6 -> {
                if (botInfo != null) {
                    val viewHolder = holder as ItemBotInfoViewHolder
                    viewHolder.bind(botInfo!!, context, listener)
                }
            }

            7 -> {
                val viewHolder = holder as ItemUploadFileViewHolder
                viewHolder.bind(item, listener, botInfo?.avatar ?: "")
            }

            // Like type 6, this row is only bound once a bot is loaded, because the holder reads
            // the bot's edit, sketch and avatar fields.
            8 -> {
                if (botInfo != null) {
                    val viewHolder = holder as ItemGenImageViewHolder
                    viewHolder.bind(item, listener, botInfo!!)
                }
            }

            else -> {
                // Every other type number falls through to the loading row, matching the else
                // branch of onCreateViewHolder.
                val viewHolder = holder as ItemLoadingViewHolder
                viewHolder.bind(botInfo?.avatar ?: "", botInfo?.isGenImage ?: false)
            }
        }
    }

    /**
     * Empty payloads mean a full rebind. With payloads, only AI rows of type 2 react, and payloads
     * sent to any other type change nothing.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        Log.e(tag, "onBindViewHolder check payloads empty " + payloads.isEmpty())
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            when (list[position].type) {
                2 -> {
                    val viewHolder = holder as ItemAiViewHolder
                    // The measured container height plus dpToPx(24) is compared with heightLeft.
                    // Once a streaming reply would fill the space left, the row stops being held
                    // at a fixed height and wraps its content. isHeightChanged stops this from
                    // repeating until a new row is added.
                    val heightItemAI = viewHolder.binding.viewContainer.height + dpToPx(24)
                    if (!isHeightChanged && heightItemAI >= heightLeft && isStreaming) {
                        Log.e("ItemAiViewHolder", "update height")
                        isHeightChanged = true
                        viewHolder.binding.viewMain.layoutParams =
                            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    }
                    for (item in payloads) {
                        when (item) {
                            "update_height_view" -> {
                                // After the switch to wrap content, keyboard-driven resizing no
                                // longer applies to this row.
                                if (isHeightChanged) continue
                                // When heightLeft equals the keyboard height, the row takes
                                // heightLeft. Otherwise it takes the difference plus dpToPx(10);
                                // for example, heightLeft 1200 and keyboardHeight 400 give 800
                                // plus dpToPx(10).
                                if (heightLeft == keyboardHeight) {
                                    viewHolder.binding.viewMain.layoutParams =
                                        LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightLeft)
                                } else {
                                    viewHolder.binding.viewMain.layoutParams =
                                        LinearLayout.LayoutParams(
                                            ViewGroup.LayoutParams.MATCH_PARENT,
                                            heightLeft - keyboardHeight + dpToPx(10)
                                        ) // height left
                                }
                            }

                            "update_height_view_streamed" -> {
                                // After streaming, the drawn text height decides the size. Text
                                // that reaches heightLeft once dpToPx(24) is added wraps, while
                                // shorter text keeps the row at heightLeft.
                                val heightText = calculateTextHeight(
                                    viewHolder.binding.lblContent,
                                    viewHolder.binding.lblContent.text.toString()
                                )
                                if (heightText + dpToPx(24) >= heightLeft) {
                                    Log.e("ItemAiViewHolder", "update height streamed")
                                    viewHolder.binding.viewMain.layoutParams =
                                        LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                                } else {
                                    viewHolder.binding.viewMain.layoutParams =
                                        LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightLeft)
                                }
                            }
                        }
                    }
                    // Runs after the size changes, so an "update_text" payload in the same batch
                    // draws characterTotal into the resized row.
                    viewHolder.bind(
                        characterTotal,
                        list[position],
                        listener,
                        markwon,
                        payloads,
                        isStreaming,
                        heightLeft
                    )
                }
            }
        }
    }

    /**
     * Maps type numbers to layouts: 3 and 5 share the upgrade layout, and unknown numbers get the
     * loading layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> {
                val binding = ItemNewChatUserBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                return ItemUserViewHolder(binding)
            }

            2 -> {
                val binding = ItemNewChatAiBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                return ItemAiViewHolder(binding)
            }

            3, 5 -> {
                val binding = ItemNewChatUpgradeBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                return ItemUpgradeViewHolder(binding)
            }

            4 -> {
                val binding = ItemNewChatRatingBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                return ItemRatingViewHolder(binding)
            }

            6 -> {
                val binding = ItemNewChatBotInfoBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                return ItemBotInfoViewHolder(binding)
            }

            7 -> {
                val binding = ItemNewChatUpgradeFileBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                return ItemUploadFileViewHolder(binding)
            }

            8 -> {
                val binding = ItemNewChatGenImageBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                return ItemGenImageViewHolder(binding)
            }

            else -> {
                val binding = ItemNewChatLoadingBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                return ItemLoadingViewHolder(binding)
            }
        }
    }

    /**
     * Shows one AI reply as markdown. The height of its outer view depends on the streaming state
     * and on whether the message is the last one.
     */
    private class ItemAiViewHolder(val binding: ItemNewChatAiBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(
            characterTotal: String,
            item: MessagesModel,
            listener: NewChatListener,
            markwon: Markwon,
            payloads: MutableList<Any> = arrayListOf(),
            isStreaming: Boolean,
            heightLeft: Int = 0
        ) {
            Log.e("ItemAiViewHolder", "ItemAiViewHolder payloads " + payloads.isEmpty())

            // Without payloads, the last message during streaming gets the fixed heightLeft, so
            // the reply starts in a full-height block; in every other case the block wraps its
            // text.
            if (payloads.isEmpty()) {
                if (!isStreaming) {
                    Log.e("ItemAiViewHolder", "ItemAiViewHolder isStreaming")
                    binding.viewMain.layoutParams =
                        ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                } else {
                    if (item.isLastItem) {
                        binding.viewMain.layoutParams =
                            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightLeft)
                    } else {
                        binding.viewMain.layoutParams =
                            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    }
                }
                // Parses and renders the full stored content in two steps before setting it on the
                // label.
                val node = markwon.parse(item.content)
                val spanned = markwon.render(node)
                markwon.setParsedMarkdown(binding.lblContent, spanned)
            } else {
                // Payload binds ignore item.content and show the built-up characterTotal. The
                // height payloads are handled by the adapter before this call and do nothing here.
                for (i in payloads) when (i) {
                    "update_text" -> {
                        markwon.setMarkdown(binding.lblContent, characterTotal)
                    }
                }
            }
            // Set on every bind, so the handler captures the message now bound to this recycled
            // view.
            binding.viewClick.safeSetOnClickListener {
                Log.e("ItemAiViewHolder", "ItemAiViewHolder long click called")
                listener.clickItemAIAction(binding.viewClick, item.content.toString())
            }
        }
    }

    private class ItemUserViewHolder(val binding: ItemNewChatUserBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Uses the same sizing as the adapter's type 1 branch (512 wide, 80 percent height) but
         * applies it to the given container. A null or undecodable file shrinks the container to 0
         * by 0 and hides it.
         */
        private fun setSizeLayout(viewGroup: View, bitmap: File?) {
            bitmap?.takeIf { BitmapFactory.decodeFile(it.path) != null }?.let {
                val bitmapImg = BitmapFactory.decodeFile(bitmap.path)
                val width = 512
                val heightNew = width * bitmapImg.height / bitmapImg.width
                val finalCalculatedHeight = (heightNew * 0.8).toInt()
                binding.imgContent.loadImageWithSize(
                    bitmap.path,
                    width,
                    finalCalculatedHeight,
                    1
                )

                val layoutParams = viewGroup.layoutParams
                layoutParams.width = width
                layoutParams.height = finalCalculatedHeight
                viewGroup.layoutParams = layoutParams
                viewGroup.isVisible = true
            } ?: kotlin.run {
                viewGroup.layoutParams = ViewGroup.LayoutParams(0, 0)
                viewGroup.isVisible = false
            }
        }

        fun bind(item: MessagesModel, listener: NewChatListener) {
            // Resets the image views and cancels any pending Glide load first, so a recycled row
            // does not keep the previous message's picture.
            binding.viewImgContent.isVisible = false
            binding.imgContent.isVisible = false
            Glide.with(itemView.context)
                .clear(binding.imgContent)
            binding.lblContent.text = item.content
            // A thumbnail path whose file is missing shrinks the container, while an empty path
            // leaves the image views hidden as reset above.
            if (item.thumbPath.isNotEmpty()) {
                val bitmap = File(item.thumbPath)
                if (bitmap.exists()) {
                    binding.viewImgContent.isVisible = true
                    binding.imgContent.isVisible = true
                    setSizeLayout(binding.viewImgContent, File(item.thumbPath))
                    binding.imgContent.safeSetOnClickListener {
                        listener.clickImageAiAction(
                            item.imagePath.toString(),
                            false,
                            true
                        )
                    }
                } else {
                    setSizeLayout(binding.viewImgContent, null)
                }
            }
            // An attached file is shown by name and extension with its remove button hidden, and
            // tapping it passes the stored path to uploadFileAction.
            if (item.filePath.isNotEmpty()) {
                val file = File(item.filePath)
                binding.pickerFile.root.isVisible = true
                binding.pickerFile.apply {
                    btnRemove.isVisible = false
                    lblFileName.text = file.name
                    lblFileDes.text = file.extension
                    root.safeSetOnClickListener {
                        listener.uploadFileAction(item.filePath)
                    }
                }
            } else {
                binding.pickerFile.root.isVisible = false
            }
            binding.viewClick.safeSetOnClickListener {
                listener.clickItemAIAction(binding.viewClick, item.content.toString())
            }
            // Posted so the height is read after the row has been laid out; before layout it would
            // read as zero.
            itemView.post {
                listener.heightOfUserInput(itemView.height)
            }
        }
    }


    /**
     * Shows the bot's description, usage count, price per message and avatar, plus a subscribe
     * button for locked bots.
     */
    private class ItemBotInfoViewHolder(val binding: ItemNewChatBotInfoBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: ConversationBotModel, context: Activity, listener: NewChatListener) {
            binding.viewAds.getAdsOnlyBotInfo("ItemBotInfo")
            binding.lblDescription.text = item.shortDescription
            binding.lblNameAi.text = item.name
            binding.lblFollowCount.text = String.format(getString(R.string.used), item.followers)
            // The price is the bot's point cost times the remote xPrice, printed with no decimals,
            // so 150.0 becomes "150". Three spaces are added and the star icon span covers the
            // first of them: for "150   " (length 6), the span runs from 3 to 4.
            val currentPrice = item.point * CCARemoteConfig.xPrice
            val priceString = String.format("%.0f", currentPrice) + ("   ")
            val price = SpannableStringBuilder(priceString)
            val perMessageText =
                SpannableStringBuilder(getString(R.string.per_message))
            val drawable =
                ContextCompat.getDrawable(context, R.drawable.icon_point_star)

            // Đổi màu drawable
            drawable!!.setTint(context.resources.getColor(R.color.title_color, null))

            drawable.setBounds(
                0,
                0,
                drawable.intrinsicWidth,
                drawable.intrinsicHeight
            )
            val imageSpan = ImageSpan(
                drawable,
                ImageSpan.ALIGN_BASELINE
            )
            price.setSpan(
                imageSpan,
                price.length - 3,
                price.length - 2,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            price.append(perMessageText)
            binding.lblPointStar.text = price
            // If this call throws an IOException, it is logged and binding goes on.
            try {
                binding.imgAiAvatar.loadImage(
                    item.avatar.toString(),
                    cornerRadius = getDp(16)
                )
            } catch (e: IOException) {
                Log.e("Glide", "Error loading image from fileee", e)
            }
            // Subscribe shows only for a VIP bot when no purchase is recorded.
            binding.btnSubscribe.visibility =
                if (item.isVip && !AppPreferences.isPurchased) View.VISIBLE else View.GONE
            binding.btnSubscribe.safeSetOnClickListener {
                listener.upgradeAction(voice = false, receipt = true)
            }
        }
    }

    private class ItemGenImageViewHolder(val binding: ItemNewChatGenImageBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: MessagesModel, listener: NewChatListener, botAI: ConversationBotModel) {
            binding.apply {
                // Edit is offered only when the bot allows it, and regenerate is hidden for sketch
                // bots.
                this.btnEdit.isVisible = botAI.canEdit
                this.btnRegenerate.isVisible = !botAI.isSketch
                // With a thumbnail path, the image is decoded straight from that file and the
                // revised prompt shown. Without one, any Glide load is cleared and the image block
                // hidden.
                if (item.thumbPath.toString().isNotEmpty()) {
                    viewGenAI.isVisible = true
                    this.imgGenAI.setImageBitmap(BitmapFactory.decodeFile(item.thumbPath!!))
                    this.lblContent.text = item.revisePrompt
                } else {
                    Glide.with(itemView.context)
                        .clear(binding.imgGenAI)
                    viewGenAI.isVisible = false
                }
                imgIconChat.circleImage(botAI.avatar.toString())

                imgGenAI.safeSetOnClickListener {
                    listener.clickImageAiAction(item.imagePath.toString(), botAI.canEdit)
                }


                btnRegenerate.safeSetOnClickListener {
                    listener.clickRegenerateAction(item)
                }
                btnEdit.safeSetOnClickListener {
                    listener.clickEditPromptAction(item.imagePath.toString(), botAI.canEdit)
                }

                // Sends the revised prompt rather than the content, with a third argument that is
                // true for gen-image or sketch bots.
                viewClick.safeSetOnClickListener {
                    Log.e("ItemAiViewHolder", "ItemAiViewHolder long click called")
                    listener.clickItemAIAction(
                        binding.viewClick,
                        item.revisePrompt.toString(),
                        botAI.isGenImage || botAI.isSketch
                    )
                }
            }
        }
    }

    /**
     * Shows a prompt to upload a file. Its button calls uploadFileAction with an empty path,
     * unlike the user row, which passes the stored file path.
     */
    private class ItemUploadFileViewHolder(val binding: ItemNewChatUpgradeFileBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: MessagesModel, listener: NewChatListener, iconAI: String) {
            binding.lblContent.text = item.content

            binding.btnUp.safeSetOnClickListener {
                listener.uploadFileAction("")
            }

            binding.imgIconChat.circleImage(iconAI)
        }
    }

    private class ItemUpgradeViewHolder(val binding: ItemNewChatUpgradeBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(
            item: MessagesModel,
            content: String,
            position: Int,
            iconAI: String,
            listener: NewChatListener,
            botModel: ConversationBotModel? = null
        ) {
            binding.lblTitle.text =
                getString(if (item.isShowIap) R.string.upgrade_premium else R.string.upgrade_your_experience)
            binding.lblContent.text = content
            // The upgrade button is hidden after a purchase and otherwise follows the message's
            // isShowIap flag.
            binding.btnUpgrade.isVisible =
                if (AppPreferences.isPurchased) false else item.isShowIap
            binding.lblPointReward.text = getString(R.string.watch_ad_to_earn) + " " + String.format(
                getString(R.string.message_point_bonus),
                NWAdsShared.point_bonus
            )
            // The reward button needs the ad unit to allow showing and a known bot that is not
            // VIP. With botModel null, the comparison is false and the button hides.
            binding.btnReward.isVisible =
                CCARemoteConfig.adsId.message_reward?.allowShow() == true && botModel?.isVip == false
            binding.imgIconChat.circleImage(iconAI)

            // The flag passed to upgradeAction is true only when the content equals the voice mode
            // subscription text.
            binding.btnUpgrade.safeSetOnClickListener {
                listener.upgradeAction(content == getString(R.string.voice_mode_sub))
            }

            binding.btnReward.safeSetOnClickListener {
                listener.rewardAction(item, position)
            }
        }
    }

    private class ItemLoadingViewHolder(val binding: ItemNewChatLoadingBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Gen-image bots get a static placeholder instead of the loading animation.
         */
        fun bind(iconAI: String, isGenImage: Boolean = false) {
            if (isGenImage) {
                binding.aniLoading.isVisible = false
                binding.viewPlaceholder.isVisible = true
            } else {
                binding.aniLoading.isVisible = true
                binding.viewPlaceholder.isVisible = false
            }
        }
    }

    private class ItemRatingViewHolder(val binding: ItemNewChatRatingBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(listener: NewChatListener, item: MessagesModel, iconAI: String) {
            // The old listener is removed before the reset to zero, so resetting a recycled row
            // does not report a review for the previous message.
            binding.rating.onRatingBarChangeListener = null
            binding.rating.rating = 0f
            binding.rating.setOnRatingBarChangeListener { ratingBar, rating, fromUser ->
                listener.reviewAppAction(item, rating)
            }
            binding.imgIconChat.circleImage(iconAI)
        }
    }
    /**
     * Records the keyboard height and asks the last row to resize through the "update_height_view"
     * payload. It has an effect only if that row is an AI reply that has not already switched to
     * wrap content.
     */
    fun updateHeightItemLast(heightNew: Int) {
        keyboardHeight = heightNew
        notifyItemChanged(list.lastIndex, "update_height_view")
    }

    /**
     * Ignored while streaming. After streaming ends, it asks the last AI row to size itself from
     * its drawn text height.
     */
    fun updateHeightItemLastStreamed() {
        if (isStreaming) return
        notifyItemChanged(list.lastIndex, "update_height_view_streamed")
    }

    /**
     * No row is redrawn here; the new value is read at the next bind.
     */
    fun updateStreaming(hasStreaming: Boolean) {
        isStreaming = hasStreaming
    }
}
