/*
 * Shows a list of topic strings as a single-selection strip, with the highlighted item tracked by
 * selectedIndex. A tap on an item's label or a call to setSelected changes the selection. Both
 * paths send "deselect" and "select" payloads for the old and new positions, so only the selected
 * state is rebound, and both then animate the two item views. Only the tap path calls
 * onTopicSelected, and only setSelected scrolls to the new item.
 */
package com.example.cca.views.home.frgaments.ai_store.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.recyclerview.widget.RecyclerView
import com.example.cca.databinding.ItemStoreAiTopicBinding
import com.example.cca.thirdparty.safeSetOnClickListener

class TopicAdapter (
    private var list: List<String>,
    private val onTopicSelected: (position: Int) -> Unit
) : RecyclerView.Adapter<TopicAdapter.ItemTopicViewHolder>() {

    /**
     * Starts at the first item and is kept when updateData swaps the list.
     */
    private var selectedIndex = 0
    /**
     * Set in onAttachedToRecyclerView and null before that; while null, scrolling and animating
     * are skipped.
     */
    private var recyclerView: RecyclerView? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    fun updateData(newList: List<String>) {
        // List equality compares contents, so a new list with the same strings in the same order
        // skips the full rebind.
        if (this.list == newList) return
        this.list = newList
        notifyDataSetChanged()
    }

    fun getTopics() : List<String> = list

    fun setSelected(index: Int) {
        // Reselecting the current index or passing one at or past the list size does nothing.
        if (index == selectedIndex || index >= list.size) return
        val oldIndex = selectedIndex
        selectedIndex = index
        // Moving from 2 to 5 sends "deselect" to item 2 and "select" to item 5; the label text is
        // not rebound.
        notifyItemChanged(oldIndex, "deselect")
        notifyItemChanged(selectedIndex, "select")
        recyclerView?.smoothScrollToPosition(selectedIndex)
        animateIndicator(oldIndex, selectedIndex)
    }

    // Only animates when both the previous and the new item are currently laid out
    @SuppressLint("Recycle")
    private fun animateIndicator(fromPosition: Int, toPosition: Int) {
        recyclerView?.apply {
            val oldView = findViewHolderForAdapterPosition(fromPosition)?.itemView
            val newView = findViewHolderForAdapterPosition(toPosition)?.itemView

            if (oldView == null || newView == null) return@apply

            oldView.let { view ->
                view.animate()
                    .scaleX(0.99F)
                    .scaleY(0.99F)
                    .setDuration(200L)
                    .start()
            }

            newView.let { view ->
                view.alpha = 1f
                view.scaleX = 0.99f
                view.scaleY = 0.99f

                view.animate()
                    .alpha(1f)
                    .scaleX(1f)
                    .scaleY(1f)
                    .setDuration(300L)
                    .setInterpolator(AccelerateDecelerateInterpolator())
                    .start()
            }
        }
    }

    inner class ItemTopicViewHolder(val binding: ItemStoreAiTopicBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: String, isSelected: Boolean, payload: MutableList<Any>? = null) {
            // With no payload, the text and state are both set; otherwise only the first payload
            // is read, and unknown values change nothing.
            if (payload.isNullOrEmpty()) {
                binding.lblTopicName.text = item
                updateSelectedState(isSelected)
            } else {
                when (payload[0]) {
                    "select" -> updateSelectedState(true)
                    "deselect" -> updateSelectedState(false)
                }
            }

            // absoluteAdapterPosition is read at click time, so the index matches the item's
            // current place rather than where it was bound.
            binding.lblTopicName.safeSetOnClickListener {
                if (absoluteAdapterPosition != selectedIndex) {
                    val oldIndex = selectedIndex
                    selectedIndex = absoluteAdapterPosition
                    notifyItemChanged(oldIndex, "deselect")
                    notifyItemChanged(absoluteAdapterPosition, "select")
                    // The callback runs after both rebinds are posted and before the animation
                    // starts.
                    onTopicSelected(selectedIndex)
                    animateIndicator(oldIndex, selectedIndex)
                }
            }
        }

        @SuppressLint("Recycle")
        private fun updateSelectedState(isSelected: Boolean) {
            binding.lblTopicName.isSelected = isSelected
            // The scale animation runs over 150 ms, whether the label is being selected or
            // deselected.
            if (isSelected) {
                binding.lblTopicName.animate().scaleX(1f).scaleY(1f).setDuration(150L).start()
            } else {
                binding.lblTopicName.animate().scaleX(0.99f).scaleY(0.99f).setDuration(150L).start()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemTopicViewHolder {
        val binding = ItemStoreAiTopicBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ItemTopicViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ItemTopicViewHolder, position: Int) {
        // Full bind path; the selected flag comes from comparing the position with selectedIndex.
        holder.bind(list[position], position == selectedIndex)
    }

    override fun onBindViewHolder(
        holder: ItemTopicViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if (payloads.isNotEmpty()) {
            holder.bind(list[position], position == selectedIndex, payloads)
        } else {
            // With no payloads, the base class falls back to the two-argument onBindViewHolder for
            // a full bind.
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    override fun getItemCount() = list.size
}
