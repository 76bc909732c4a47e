/*
 * Feeds a chat RecyclerView from a list of TalkModel rows, where each row's type number picks both
 * the layout and the binder. getData swaps in a whole list, while addLoading and removeLoading
 * append and drop a placeholder row at the end. onCreateViewHolder and onBindViewHolder switch on
 * the same type numbers, so a holder is always cast back to the class built for it. User taps and
 * ratings go out through the HomeV3Listener, and bot replies are rendered as markdown by the
 * shared Markwon instance.
 */
package com.example.cca.views.Home.HomeV3

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.example.cca.R
import com.example.cca.thirdparty.getDp
import com.example.cca.common.safeSetOnClickListener
import com.example.cca.common.screenSize
import com.example.cca.databinding.ItemHomeChatBotBinding
import com.example.cca.databinding.ItemHomeLoadingBinding
import com.example.cca.databinding.ItemHomeRatingBinding
import com.example.cca.databinding.ItemHomeUpgradeBinding
import com.example.cca.databinding.ItemHomeUserBinding
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.CCARemoteConfig
import com.example.cca.views.Home.setTextColorRes
import com.example.cca.model.V2.TalkModel

import io.noties.markwon.Markwon
import io.noties.markwon.recycler.MarkwonAdapter

import java.io.File

import org.commonmark.node.Node

class HomeV3Adapter(
    private val listener: HomeV3Listener,
    private val context: Activity,
    private val markwon: Markwon) : MarkwonAdapter() {
    /**
     * Rows in display order; a row's type field is its view type.
     */
    private var list = arrayListOf<TalkModel>()
    /**
     * File path of the user's avatar, read on every user-row bind; if no file exists there, a
     * bundled drawable is shown instead.
     */
    var imgAvatar = ""

    fun getData(listChat: ArrayList<TalkModel>) {
        Log.e("getData", "get data called !!!")
        list = arrayListOf<TalkModel>()
        // The adapter keeps the caller's list object, not a copy, so later addLoading or
        // removeLoading calls also change the caller's list.
        list = listChat
        notifyDataSetChanged()
    }

    fun addLoading() {
        val talkModel = TalkModel(0,"", 0, "system", "")
        // Appends at the end and notifies at size - 1 after the add: with 3 rows, the placeholder
        // lands at index 3, size becomes 4, and position 3 is notified.
        list.add(list.size, talkModel)
        this.notifyItemInserted(list.size - 1)
    }

    fun removeLoading() {
        // Drops whatever row is last, so it must follow addLoading while the placeholder is still
        // last; on an empty list the index is -1 and removeAt throws.
        val position = list.size -1
        list.removeAt(position)
        this.notifyItemRemoved(position)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * The numbers returned here must match the cases in onCreateViewHolder and onBindViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return list[position].type
    }

    /**
     * Every node reports type 0, and the markdown hooks below do nothing, because rows come from
     * list rather than from parsed nodes.
     */
    override fun getNodeViewType(node: Class<out Node>): Int {
        return 0
    }

    override fun setMarkdown(markwon: Markwon, markdown: String) {}

    override fun setParsedMarkdown(markwon: Markwon, nodes: List<Node>) {}

    override fun setParsedMarkdown(markwon: Markwon, document: Node) {}

    /**
     * Type 1 is the user bubble, 2 the bot reply, 3 and 5 share the upgrade layout, 4 is rating,
     * and any other number gets the loading layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return when (viewType) {
            1 -> {
                val binding = ItemHomeUserBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                CCAItemUserViewHolder(binding)
            }
            2 -> {
                val binding = ItemHomeChatBotBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                CCAItemAIViewHolder(binding)
            }
            3 -> {
                val binding = ItemHomeUpgradeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                CCAItemLimitedViewHolder(binding)
            }
            4 -> {
                val binding = ItemHomeRatingBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                CCAItemRatingViewHolder(binding)
            }
            5 -> {
                // token limit exceeded
                val binding = ItemHomeUpgradeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                CCAItemLimitedViewHolder(binding)
            }
            else -> {
                val binding = ItemHomeLoadingBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                CCAItemLoadingViewHolder(binding)
            }
        }
    }

    /**
     * Types 3 and 5 bind the same holder; only 5 passes true so the reward button stays hidden.
     * Rows of other types bind nothing.
     */
    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = list[position]
        when (item.type) {
            1 -> (holder as CCAItemUserViewHolder).bind(item, imgAvatar, context, listener)
            2 -> (holder as CCAItemAIViewHolder).bind(item, listener, context, position, markwon)
            3 -> (holder as CCAItemLimitedViewHolder).bind(context, item, item.content, position, listener)
            5 -> (holder as CCAItemLimitedViewHolder).bind(context, item, item.content, position, listener, true)
            4 -> (holder as CCAItemRatingViewHolder).bind(listener, item)
            else -> {}
        }
    }

    private class CCAItemLoadingViewHolder(binding: ItemHomeLoadingBinding) : Holder(binding.root)

    class CCAItemLimitedViewHolder(val binding: ItemHomeUpgradeBinding) : Holder(binding.root) {
        /**
         * With invite nonzero and isInviteFriend false, the reward button shows for type 3 but is
         * GONE for type 5. With invite zero it is INVISIBLE, keeping its space.
         */
        fun bind(context: Context, item: TalkModel, content: String, position: Int, listener: HomeV3Listener, isExceedToken: Boolean = false) {
            binding.lblContent.text = content
            if (CCARemoteConfig.invite != 0) {
                binding.txtReward.text = String.format(context.getString(R.string.message), 10)
                binding.btnReward.visibility = if (AppPreferences.isInviteFriend || isExceedToken)  GONE else VISIBLE
            } else {
                binding.btnReward.visibility = INVISIBLE
                binding.txtReward.text = ""
            }
            binding.btnUpgrade.safeSetOnClickListener {
                // Passes true only when the row text equals the content_upgrade_speech string; any
                // other text passes false.
                listener.upgradeAction(content == context.getString(R.string.content_upgrade_speech))
            }

            binding.btnReward.safeSetOnClickListener {
                listener.rewardAction(item,position)
            }
        }
    }

    private class CCAItemRatingViewHolder(val binding: ItemHomeRatingBinding) : Holder(binding.root) {
        fun bind(listener: HomeV3Listener, item: TalkModel) {
            // Fires on every rating change and is replaced whenever the row is rebound.
            binding.rating.setOnRatingBarChangeListener { _, rating, _ ->
                listener.reviewAppAction(item, rating)
            }
        }
    }

    class CCAItemUserViewHolder(val binding: ItemHomeUserBinding) : Holder(binding.root) {
        @SuppressLint("ResourceType")
        fun bind(item: TalkModel, imgAvatar: String, context: Activity, listener: HomeV3Listener) {
            binding.lblContent.text = item.content
            if (item.imagePath.isNotEmpty()) {
                binding.imgContent.visibility = VISIBLE
                // Loads the local image at full size with rounded corners; once loaded, the view
                // is resized to the bitmap's aspect ratio.
                Glide.with(context).asBitmap().load(File(item.imagePath)).apply(
                    RequestOptions.bitmapTransform(RoundedCorners(getDp(26))).override(Target.SIZE_ORIGINAL)
                ).into(object : CustomViewTarget<ImageView, Bitmap>(binding.imgContent) {
                        // On failure the view keeps whatever it showed before.
                        override fun onLoadFailed(errorDrawable: Drawable?) {}
                        override fun onResourceCleared(placeholder: Drawable?) {
                            // A cleared bitmap may be reused, so the row no longer shows it.
                            binding.imgContent.setImageDrawable(placeholder)
                        }
                        override fun onResourceReady( resource: Bitmap, transition: Transition<in Bitmap>?) {
                            binding.imgContent.setImageBitmap(resource)
                            setSizeLayout(context, resource.width.toFloat() / resource.height.toFloat(), binding.imgContent)
                        }
                    })

            } else {
                // Cancels any load started while this recycled view showed another row, so a late
                // bitmap cannot appear on a text-only message.
                Glide.with(context).clear(binding.imgContent)
                binding.imgContent.visibility = GONE
            }
            if (File(imgAvatar).exists()) {
                // The avatar is decoded from the file again on each bind.
                val bitmap = BitmapFactory.decodeFile(imgAvatar)
                binding.imgAvatar.setImageBitmap(bitmap)
            } else {
                binding.imgAvatar.setImageResource(R.drawable.img_avatar_user)
            }

            binding.lblContent.safeSetOnClickListener {
                listener.didSelectedUserAction(item.content,binding.lblContent)
            }
        }

        /**
         * Width is 60% of the screen width minus getDp(62), and height is width / ratio. For
         * example, with a 1080 px screen and getDp(62) = 186, width = 648 - 186 = 462; a 1.5 ratio
         * then gives height 308.
         */
        private fun setSizeLayout(context: Activity, ratio: Float, imageView: ImageView) {
            var width = (context.screenSize().widthPixels * 0.6 - getDp(62)).toInt()
            var height = (width / ratio).toInt()
            imageView.layoutParams = (imageView.layoutParams).apply {
                this.width = width
                this.height = height
            }
        }
    }

    class CCAItemAIViewHolder(val binding: ItemHomeChatBotBinding) : Holder(binding.root) {
        fun bind(item: TalkModel, listener: HomeV3Listener, context: Context, position: Int, markwon: Markwon) {
            // One animation instance is loaded per bind and shared by all four tool buttons.
            var animation = AnimationUtils.loadAnimation(context, R.anim.fade)
            // The network-error text is always orange; otherwise theme 2 gives white and any other
            // theme the resource color.
            if (item.content == context.getString(R.string.content_network)) {
                binding.lblContent.setTextColor(Color.parseColor("#E06D2C"))
            } else  if (AppPreferences.darkthemes == 2) {
                binding.lblContent.setTextColor(Color.WHITE)
            } else {
                binding.lblContent.setTextColorRes(R.color.text_left_chat)
            }
            markwon.setMarkdown(binding.lblContent, item.content)

            // Copy, share and like tools appear only for assistant replies.
            binding.viewTools.visibility = if (item.role == "assistant") VISIBLE else GONE
            // Local copies captured by the click lambdas. Setting one flag clears the other: from
            // like false and dislike true, a like tap sends (true, false). The icons refresh only
            // on the next bind.
            var isLike = item.isLike
            var isDislike = item.isDislike
            // A selected icon needs its own flag set and the other clear; if both are true,
            // neither shows as selected.
            binding.btnDislike.setImageResource(
                if (isDislike && !isLike) R.drawable.icon_selected_dislike
                else R.drawable.icon_dislike
            )
            binding.btnLike.setImageResource(
                if (isLike && !isDislike) R.drawable.icon_selected_like
                else R.drawable.icon_like
            )
            binding.btnCopy.safeSetOnClickListener {
                it.startAnimation(animation)
                listener.copyAction(item)
            }
            binding.btnShare.safeSetOnClickListener {
                it.startAnimation(animation)
                listener.shareAction(item)
            }
            binding.btnLike.safeSetOnClickListener {
                it.startAnimation(animation)
                isLike = !isLike
                if (isLike) isDislike = false
                listener.likeAction(item, isLike, isDislike, position)
            }
            binding.btnDislike.safeSetOnClickListener {
                it.startAnimation(animation)
                isDislike = !isDislike
                if (isDislike) isLike = false
                listener.likeAction(item, isLike, isDislike, position)
            }
        }
    }
}
