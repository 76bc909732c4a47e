package com.example.cca.views.new_chat.adapter

import android.graphics.Color
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.example.cca.R
import com.example.cca.databinding.ItemBattleBotCardBinding
import com.example.cca.manager.GlideManager
import com.example.cca.model.ui_model.BattleBotState
import com.example.cca.thirdparty.markwon_custom.MarkwonProvider
import io.noties.markwon.Markwon
import org.commonmark.node.Node

class BattleBotCardAdapter(
    private val glideManager: GlideManager,
    private val markwon: Markwon
) : RecyclerView.Adapter<BattleBotCardAdapter.BotCardViewHolder>() {

    private val bots: MutableList<BattleBotState> = mutableListOf()
    /**
     * Starts true, so content shows as plain text until a submitList call passes streaming =
     * false.
     */
    private var isStreaming: Boolean = true // Flag để biết có đang stream hay không
    /**
     * Expansion is keyed by botId in the adapter, so it survives view recycling and list
     * replacement.
     */
    private val expandedBotIds = mutableSetOf<String>()

    // Flag to determine if we should show names or labels
    private var hasRankReveal = false

    /**
     * Marks a partial rebind that goes through updateContent instead of bind.
     */
    companion object {
        private const val PAYLOAD_CONTENT = "payload_content"
    }

    /**
     * Replaces the whole list and picks the narrowest notification the size change allows. A
     * shrinking list, or one that stays empty, gets a full refresh.
     */
    fun submitList(newBots: List<BattleBotState>, streaming: Boolean = true, changedBotId: String? = null, hasRankReveal: Boolean = false) {
        // This must be compared before the field is overwritten on the next line.
        val rankRevealChanged = this.hasRankReveal != hasRankReveal
        this.hasRankReveal = hasRankReveal
        // The old size is read before clear, because the notify ranges below depend on it.
        val oldSize = bots.size
        isStreaming = streaming // Cập nhật flag streaming

        bots.clear()
        bots.addAll(newBots)

        when {
            // Khi có bot mới được thêm vào (từ cũ sang mới)
            newBots.size > oldSize -> {
                // Update các item cũ
                for (i in 0 until oldSize) {
                    // Existing rows refresh through the payload, keeping their views, and only the
                    // tail is inserted.
                    notifyItemChanged(i, PAYLOAD_CONTENT)
                }
                notifyItemRangeInserted(oldSize, newBots.size - oldSize)
            }
            // Khi số lượng bot không đổi (đang stream content)
            newBots.size == oldSize && oldSize > 0 -> {
                // A rank reveal change alters name, avatar and badge on every card, so updating a
                // single row is not enough.
                if (changedBotId != null && !rankRevealChanged) {
                    // Chỉ update item đang được stream
                    val changedIndex = newBots.indexOfFirst { it.botId == changedBotId }
                    // An unknown changedBotId notifies nothing.
                    if (changedIndex >= 0) {
                        notifyItemChanged(changedIndex, PAYLOAD_CONTENT)
                    }
                } else {
                    // Update tất cả bots để hiển thị đúng label/name
                    for (i in 0 until oldSize) {
                        notifyItemChanged(i, PAYLOAD_CONTENT)
                    }
                }
            }
            else -> {
                // Fallback cho các trường hợp khác
                notifyDataSetChanged()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BotCardViewHolder {
        val binding = ItemBattleBotCardBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return BotCardViewHolder(binding)
    }

    override fun onBindViewHolder(holder: BotCardViewHolder, position: Int) {
        holder.bind(bots[position])
    }

    /**
     * Only PAYLOAD_CONTENT takes the light path. An empty or unknown payload falls back to a full
     * bind.
     */
    override fun onBindViewHolder(holder: BotCardViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isNotEmpty()) {
            // Only update content
            for (payload in payloads) {
                if (payload == PAYLOAD_CONTENT) {
                    // isStreaming is adapter-wide, so every row uses the same mode. One update
                    // covers any repeated payloads.
                    holder.updateContent(bots[position], isStreaming)
                    return
                }
            }
        }
        super.onBindViewHolder(holder, position, payloads)
    }

    override fun getItemCount(): Int = bots.size

    /**
     * Inner, so holders read hasRankReveal and expandedBotIds directly.
     */
    inner class BotCardViewHolder(private val binding: ItemBattleBotCardBinding) : androidx.recyclerview.widget.RecyclerView.ViewHolder(binding.root) {

        fun bind(bot: BattleBotState) {
            // Show the name after rank reveal, otherwise the label
            binding.tvBotName.text = if (hasRankReveal) bot.name else bot.label.ifEmpty { bot.name }

            // Chỉ hiển thị avatar sau khi có rank reveal
            if (hasRankReveal && bot.avatar.isNotEmpty()) {
                binding.ivBotIcon.visibility = View.VISIBLE
                glideManager.loadImage(
                    context = binding.root.context,
                    imageView = binding.ivBotIcon,
                    imagePath = bot.avatar,
                    error = ContextCompat.getDrawable(binding.root.context, R.drawable.img_placeholder_bot_circle),
                    placeholder = ContextCompat.getDrawable(binding.root.context, R.drawable.img_placeholder_bot_circle),
                    isCircle = true
                )
            } else {
                // Trước khi có rank reveal, hiển thị placeholder thay vì ẩn
                binding.ivBotIcon.visibility = View.VISIBLE
                // Before the reveal, the placeholder is shown in place of the real avatar.
                binding.ivBotIcon.setImageDrawable(ContextCompat.getDrawable(binding.root.context, R.drawable.img_placeholder_bot_circle))
            }

            // Content/Loading state
            updateContent(bot, isStreaming)

            // Click listener
            setupClickListener(bot)
        }

        fun updateContent(bot: BattleBotState, isStreaming: Boolean = true) {
            // Runs from both bind and payload updates, so it must reapply everything that can
            // change while streaming.
            val expanded = expandedBotIds.contains(bot.botId)
            // Show the name after rank reveal, otherwise the label
            binding.tvBotName.text = if (hasRankReveal) bot.name else bot.label.ifEmpty { bot.name }

            // Cập nhật avatar khi đã có rank reveal
            if (hasRankReveal && bot.avatar.isNotEmpty()) {
                binding.ivBotIcon.visibility = View.VISIBLE
                glideManager.loadImage(
                    context = binding.root.context,
                    imageView = binding.ivBotIcon,
                    imagePath = bot.avatar,
                    error = ContextCompat.getDrawable(binding.root.context, R.drawable.img_placeholder_bot_circle),
                    placeholder = ContextCompat.getDrawable(binding.root.context, R.drawable.img_placeholder_bot_circle),
                    isCircle = true
                )
            }

            // Show rank badge only after rank reveal
            if (hasRankReveal && bot.rank > 0) {
                // Ranks 1 to 3 get a medal. Any other positive rank shows as "#n" in gray. A rank
                // of 0 or below hides the badge.
                binding.tvRankBadge.visibility = View.VISIBLE
                when (bot.rank) {
                    1 -> {
                        binding.tvRankBadge.text = "🥇"
                        binding.tvRankBadge.setBackgroundResource(R.drawable.bg_rank_gold)
                        binding.tvRankBadge.setTextColor(Color.parseColor("#856404"))
                    }
                    2 -> {
                        binding.tvRankBadge.text = "🥈"
                        binding.tvRankBadge.setBackgroundResource(R.drawable.bg_rank_silver)
                        binding.tvRankBadge.setTextColor(Color.parseColor("#555555"))
                    }
                    3 -> {
                        binding.tvRankBadge.text = "🥉"
                        binding.tvRankBadge.setBackgroundResource(R.drawable.bg_rank_bronze)
                        binding.tvRankBadge.setTextColor(Color.parseColor("#8B4513"))
                    }
                    else -> {
                        binding.tvRankBadge.text = "#${bot.rank}"
                        binding.tvRankBadge.setBackgroundResource(R.drawable.bg_rank_gray)
                        binding.tvRankBadge.setTextColor(Color.parseColor("#999999"))
                    }
                }
            } else {
                binding.tvRankBadge.visibility = View.GONE
            }

            // Cập nhật nội dung hoặc loading state
            if (!bot.isLoading && bot.content.isNotEmpty()) {
                binding.tvContent.visibility = View.VISIBLE

                // Cập nhật nội dung markdown
                val textContent = bot.content

                // Hiển thị text trực tiếp khi đang stream, chỉ render markdown khi hoàn thành
                if (isStreaming) {
                    // Đang stream: hiển thị text trực tiếp
                    binding.tvContent.text = textContent
                } else {
                    // Hoàn thành stream: render markdown
                    val processedContent = MarkwonProvider.preprocessMarkdown(textContent)
                    // Markdown is parsed and rendered only after streaming ends, not on every
                    // chunk.
                    val node: Node = markwon.parse(processedContent)
                    val spanned: Spanned = markwon.render(node)
                    markwon.setParsedMarkdown(binding.tvContent, spanned)
                }

                // Thu gọn còn 3 dòng khi chưa mở rộng
                binding.tvContent.maxLines = if (expanded) {
                    // Collapsed cards are clipped to 3 lines. Expanded cards have no limit.
                    Int.MAX_VALUE
                } else {
                    3
                }
            } else {
                // Không hiển thị content trong khi loading
                binding.tvContent.visibility = View.GONE
            }

            // Show best answer badge only for winner
            binding.tvBestAnswer.visibility = if (bot.isWinner) View.VISIBLE else View.GONE

            // The arrow points sideways when collapsed and turns 90 degrees when expanded.
            binding.ivArrow.rotation = if (expanded) 90f else 0f

            setupClickListener(bot)
        }

        private fun setupClickListener(bot: BattleBotState) {
            binding.root.setOnClickListener {
                // Taps are ignored while the bot is loading, so expansion cannot be toggled.
                if (!bot.isLoading) {
                    if (expandedBotIds.contains(bot.botId)) {
                        expandedBotIds.remove(bot.botId)
                    } else {
                        expandedBotIds.add(bot.botId)
                    }

                    // Notify item change
                    val position = bindingAdapterPosition
                    // The position can be NO_POSITION during layout or after removal. The toggle
                    // is still stored and shows on the next bind.
                    if (position != RecyclerView.NO_POSITION) {
                        notifyItemChanged(position, PAYLOAD_CONTENT)
                    }
                }
            }
        }
    }
}
