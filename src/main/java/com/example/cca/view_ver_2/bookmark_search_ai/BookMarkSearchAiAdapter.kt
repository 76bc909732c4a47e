/*
 * Renders SearchAiModel rows in swipe-to-reveal cells and forwards taps on a row, its delete
 * button and its bookmark button to a BookmarkListener. The adapter keeps a reference to whichever
 * row's swipe layout is open, so opening another row closes it, and getContent closes it before
 * replacing the whole list. Because holders are recycled, each bind installs a fresh swipe
 * listener and fresh click handlers for the item at that position.
 */
package com.example.cca.view_ver_2.bookmark_search_ai

import android.annotation.SuppressLint
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.example.cca.R
import com.example.cca.common.safeSetOnClickListener
import com.example.cca.databinding.ItemBookmarkSearchAiViewBinding
import com.example.cca.model.database_model.SearchAiModel
import com.example.cca.thirdparty.removeMarkdown
import com.example.cca.thirdparty.swipereveallayout.SwipeRevealLayout

class BookMarkSearchAiAdapter(val listener: BookmarkListener)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The one row currently swiped open, or null; it is set in onOpened and cleared in onClosed or
     * getContent.
     */
    private var openedSwipeLayout: SwipeRevealLayout? = null
    private var list: List<SearchAiModel> = emptyList()

    @SuppressLint("NotifyDataSetChanged")
    fun getContent(list: List<SearchAiModel>) {
        // The open row is closed and forgotten before the data changes, because after the full
        // rebind it may show a different item.
        openedSwipeLayout?.let {
            it.close(true)
            openedSwipeLayout = null
        }

        this.list = emptyList()

        this.list = list

        // Rebinds every row with no diffing, so each call costs a full refresh.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return list.count()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = list[position]

        // onCreateViewHolder only ever creates ItemBookmarkViewHolder, so this cast holds.
        holder as ItemBookmarkViewHolder
        // Set on each bind, so a recycled holder's new listener replaces the one from its previous
        // item.
        holder.swipeRevealLayout.setSwipeListener(object : SwipeRevealLayout.SwipeListener {
            override fun onSlide(view: SwipeRevealLayout, slideOffset: Float) {

            }

            override fun onOpened(view: SwipeRevealLayout) {
                // Closing the previously open row keeps at most one row open at a time.
                if (openedSwipeLayout != null) openedSwipeLayout?.close(true)
                openedSwipeLayout = view
            }

            override fun onClosed(view: SwipeRevealLayout) {
                // Clears the reference only if the closed row is the tracked one, so closing some
                // other row does not lose track of the open one.
                if (view == openedSwipeLayout) openedSwipeLayout = null
            }
        })

        holder.bind(item, listener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ItemBookmarkViewHolder(ItemBookmarkSearchAiViewBinding.inflate(
            LayoutInflater.from(parent.context), parent, false))
    }

    private class ItemBookmarkViewHolder constructor(val binding: ItemBookmarkSearchAiViewBinding)
        : RecyclerView.ViewHolder(binding.root) {

        val swipeRevealLayout: SwipeRevealLayout = binding.root

        fun bind(item: SearchAiModel, listener: BookmarkListener) {
            // A recycled row may still be open from its previous item, so it is closed without
            // animation before the new data is shown.
            swipeRevealLayout.close(false)

            binding.lblTitle.text = item.title
            binding.lblSubTitle.text = item.subTitle.removeMarkdown()
            binding.lblBookmark.setCompoundDrawablesWithIntrinsicBounds(
                0,
                if (item.hasBookmark) R.drawable.icon_bookmark_selected else R.drawable.icon_bookmark_unselected,
                0,
                0
            )
            // Day and full month name, e.g. 05 March.
            binding.lblDate.text = DateFormat.format("dd MMMM", item.updatedDay)

            binding.rootView.safeSetOnClickListener {
                listener.didSelectedChats(item)
            }

            // For both delete and bookmark, the row is closed with animation before the listener
            // runs.
            binding.btnDelete.safeSetOnClickListener {
                swipeRevealLayout.close(true)
                listener.didSelectedDelete(item)
            }

            binding.btnBookmark.safeSetOnClickListener {
                swipeRevealLayout.close(true)
                listener.didSelectedBookmark(item)
            }
        }
    }
}
