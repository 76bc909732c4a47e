/*
 * Shows conversation rows in a RecyclerView. Each row is a swipe-to-reveal layout with a delete
 * view behind it. getContent replaces the whole list and redraws every row. onBindViewHolder gives
 * each row a swipe listener that shares the openedSwipeLayout field, so opening one row closes the
 * row opened before it. The view holder fills the labels, avatar and date from the item and passes
 * taps on the row or on the delete view to the listener given to the constructor.
 */
package com.example.cca.view_ver_2.conversations

import android.content.Context
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.example.cca.common.safeSetOnClickListener
import com.example.cca.databinding.ItemConversationNewBinding
import com.example.cca.model.database_model.ConversationBotModel
import com.example.cca.thirdparty.loadImageInRecycler
import com.example.cca.thirdparty.removeMarkdown
import com.example.cca.thirdparty.swipereveallayout.SwipeRevealLayout

class ConversationsNewAdapter(val listener: ConversationNewListener): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var list: List<ConversationBotModel> = mutableListOf()
    /**
     * Holds the one row that is swiped open now. onOpened sets it. onClosed clears it when that
     * same row closes, and getContent clears it too.
     */
    private var openedSwipeLayout: SwipeRevealLayout? = null

    fun getContent(list: List<ConversationBotModel>) {
        // An open row is closed and forgotten before the data changes, so the field can't point at
        // a row that is later rebound to another item.
        if (this.openedSwipeLayout != null) {
            this.openedSwipeLayout?.close(true)
            this.openedSwipeLayout = null
        }
        this.list = emptyList()
        this.list = list
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = list[position]
        // The cast holds because onCreateViewHolder only creates ItemConversationViewHolder.
        val viewHolder = (holder as ItemConversationViewHolder)
        // A new listener is set on every bind, replacing whatever a recycled holder had from
        // earlier binds.
        holder.swipeRevealLayout.setSwipeListener(object: SwipeRevealLayout.SwipeListener {
            override fun onClosed(view: SwipeRevealLayout) {
                // Only the tracked row clears the field; closing any other row leaves it alone.
                if (view == openedSwipeLayout) openedSwipeLayout = null
            }

            // Only one row may stay swiped open at a time
            override fun onOpened(view: SwipeRevealLayout) {
                if (openedSwipeLayout != null) {
                    openedSwipeLayout?.close(true)
                }
                openedSwipeLayout = view
            }

            override fun onSlide(view: SwipeRevealLayout?, slideOffset: Float) {}
        })
        viewHolder.bind(item, listener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemConversationNewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ItemConversationViewHolder(binding)
    }

    private class ItemConversationViewHolder(val binding: ItemConversationNewBinding) : RecyclerView.ViewHolder(binding.root) {
        val swipeRevealLayout: SwipeRevealLayout = binding.root

        fun bind(item: ConversationBotModel, listener: ConversationNewListener) {
            // Closing without animation resets a recycled row that was left open for an earlier
            // item.
            swipeRevealLayout.close(false)
            binding.lblTitle.text = item.title
            // When subTitle is null the label is cleared, so a recycled row doesn't keep the
            // previous item's subtitle.
            if (item.subTitle != null) {
                binding.lblSubTitle.text = removeMarkdown(item.subTitle)
            } else {
                binding.lblSubTitle.text = ""
            }

            binding.lblNameAi.text = item.name

            loadImageInRecycler(itemView.context, binding.imgAIAvatar, item.avatar.toString())
            // Shows the day and short month of updatedDay, for example "05 Mar".
            binding.lblDate.text = DateFormat.format("dd MMM", item.updatedDay)
            binding.rootView.safeSetOnClickListener {
                listener.didSelectedChats(item)
            }
            binding.deleteView.safeSetOnClickListener {
                // The row is closed before the listener is told, so it no longer shows open while
                // the delete is handled.
                swipeRevealLayout.close(true)
                listener.didSelectedDelete(item)
            }
        }
    }
}
