/*
 * Shows a list of conversations in a RecyclerView, with each row wrapped in a swipe-reveal layout
 * that exposes rename and delete buttons. Taps, deletes and renames are passed out through
 * ConversationNewListener. getContent replaces the whole list and rebinds every row. The swipe
 * listener attached in onBindViewHolder keeps openedSwipeLayout pointing at the single revealed
 * row: opening a row closes the previous one, and closing a row clears the field, so at most one
 * row is open at a time. setLoadingMore keeps a flag and sends an insert or remove notification at
 * position list.size when the flag changes.
 */
package com.example.cca.views.conversations

import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.example.cca.R
import com.example.cca.databinding.ItemConversationNewBinding
import com.example.cca.manager.GlideManager
import com.example.cca.model.database_model.ConversationBotModel
import com.example.cca.thirdparty.getDrawable
import com.example.cca.thirdparty.removeMarkdown
import com.example.cca.thirdparty.safeSetOnClickListener
import com.example.cca.thirdparty.swipereveallayout.SwipeRevealLayout

class ConversationsNewAdapter(val listener: ConversationNewListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val VIEW_TYPE_CONVERSATION = 0
        private const val VIEW_TYPE_LOADING = 1
    }

    /**
     * Only ever replaced as a whole by getContent, which keeps the reference passed in; it is
     * never changed in place here.
     */
    private var list: List<ConversationBotModel> = mutableListOf()
    private val glideManager: GlideManager = GlideManager.getInstance()
    /**
     * Holds the last value passed to setLoadingMore, so a notification is sent only when the value
     * actually changes.
     */
    private var isLoadingMore = false
    /**
     * The one row that is currently swiped open, or null. The swipe listener sets and clears it,
     * and getContent resets it.
     */
    private var openedSwipeLayout: SwipeRevealLayout? = null

    /**
     * Closes any open row before the list is swapped, so that no row is still showing its buttons
     * once the rows are rebound to different conversations.
     */
    fun getContent(list: List<ConversationBotModel>) {
        if (openedSwipeLayout != null) {
            openedSwipeLayout?.close(true)
            openedSwipeLayout = null
        }
        emptyList<ConversationBotModel>()
        this.list = list
        notifyDataSetChanged()
    }

    fun setLoadingMore(isLoading: Boolean) {
        val wasLoading = isLoadingMore
        isLoadingMore = isLoading
        // For example, false then true sends an insert at list.size, true then true sends nothing,
        // and true then false sends a remove at the same index.
        if (wasLoading != isLoading) {
            if (isLoading) notifyItemInserted(list.size) else notifyItemRemoved(list.size)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // For example, with 3 conversations, positions 0 to 2 are conversation rows and position 3
        // is the loading type.
        return if (position < list.size) VIEW_TYPE_CONVERSATION else VIEW_TYPE_LOADING
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == VIEW_TYPE_LOADING) {
            return object : RecyclerView.ViewHolder(ProgressBar(parent.context)) {}
        }
        // Luôn tạo ViewBinding mới
            val binding = ItemConversationNewBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return ItemConversationViewHolder(binding)
    }

    override fun getItemCount(): Int = list.size + if (isLoadingMore) 1 else 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only ItemConversationViewHolder is bound; any other holder is left as it is.
        when (holder) {
            is ItemConversationViewHolder -> {
                val model = list[position]
                // A new listener is set on every bind and replaces the one from the holder's
                // previous position. Every listener writes to the adapter's shared
                // openedSwipeLayout.
                holder.swipeRevealLayout.setSwipeListener(object : SwipeRevealLayout.SwipeListener {
                    override fun onOpened(view: SwipeRevealLayout) {
                        // When a second row opens, the first one animates closed, so only one row
                        // stays revealed.
                        if (openedSwipeLayout != null) {
                            openedSwipeLayout?.close(true)
                        }
                        openedSwipeLayout = view
                    }

                    override fun onClosed(view: SwipeRevealLayout) {
                        // Clears the field only if the tracked row is the one that closed.
                        // Otherwise a late onClosed from the old row, arriving after a new row
                        // opened, would wipe the new reference.
                        if (view == openedSwipeLayout) {
                            openedSwipeLayout = null
                        }
                    }

                    override fun onSlide(view: SwipeRevealLayout, slideOffset: Float) {}
                })
                holder.bind(model, listener)
            }
        }
    }

    // ViewHolder cho item conversation
    inner class ItemConversationViewHolder(val binding: ItemConversationNewBinding) :
        RecyclerView.ViewHolder(binding.root) {

        val swipeRevealLayout = binding.root

        fun bind(item: ConversationBotModel, listener: ConversationNewListener) {
            // A recycled holder may come from a row that was open, so it is closed without
            // animation before the new data is shown.
            swipeRevealLayout.close(false) // Reset state

            binding.lblNameAi.text = item.name
            binding.lblTitle.text = item.title
            val subTitle = item.subTitle.removeMarkdown().trim()
            // The subtitle is hidden when it is empty after markdown is stripped, or when it
            // starts with { or [.
            val isInvalidSubTitle = subTitle.isEmpty() ||
                    subTitle.startsWith("{") ||
                    subTitle.startsWith("[")
            if (isInvalidSubTitle) {
                binding.lblSubTitle.visibility = View.GONE
            } else {
                binding.lblSubTitle.visibility = View.VISIBLE
                binding.lblSubTitle.text = subTitle
            }

            glideManager.loadImage(
                itemView.context,
                binding.imgAIAvatar,
                item.avatar.toString(),
                getDrawable(R.drawable.img_placeholder_bot),
                getDrawable(R.drawable.img_placeholder_bot),
            )

            // "dd MMM" gives a two-digit day and a short month name, for example "07 Mar".
            binding.lblDate.text = DateFormat.format("dd MMM", item.updatedDay)

            // Sự kiện click
            binding.rootView.safeSetOnClickListener {
                listener.didSelectedChats(item)
            }
            binding.btnDelete.safeSetOnClickListener {
                // The row is closed before the listener is called, so it is not left open behind
                // whatever the delete action shows.
                swipeRevealLayout.close(true)
                listener.didSelectedDelete(item)
            }
            // A long press opens the row, which fires onOpened and closes any other open row.
            // Returning true consumes the event.
            binding.rootView.setOnLongClickListener {
                swipeRevealLayout.open(true)
                true
            }
            binding.btnRename.safeSetOnClickListener {
                swipeRevealLayout.close(true)
                listener.didSelectedRename(item)
            }
        }
    }
}
