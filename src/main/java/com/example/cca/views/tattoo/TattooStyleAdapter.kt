/*
 * Displays tattoo styles as a list that, when there are more than five, shows only the first five
 * plus a trailing "More" row, or all of them plus a trailing "Less" row once expanded. The adapter
 * keeps three pieces of state: the submitted list, the selected style and the expanded flag. Every
 * change to them calls notifyDataSetChanged, so all rows are rebound. The item count and the view
 * type for each position are derived from the same size and flag checks, so a footer row, when
 * present, is always the last position.
 */
package com.example.cca.views.tattoo

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.example.cca.R
import com.example.cca.model.network_model.TattooStyleModel
import com.example.cca.thirdparty.safeSetOnClickListener

class TattooStyleAdapter(
    private val onStyleSelected: (TattooStyleModel) -> Unit,
    private val onMoreLessClicked: () -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /**
         * Lists with at most this many styles never get a More or Less row.
         */
        const val INITIAL_VISIBLE_COUNT = 5
        const val VIEW_TYPE_ITEM = 0
        const val VIEW_TYPE_MORE = 1
        const val VIEW_TYPE_LESS = 2
    }

    private var items: List<TattooStyleModel> = emptyList()
    private var selectedItem: TattooStyleModel? = null
    private var isExpanded = false

    fun submitList(list: List<TattooStyleModel>) {
        items = list
        notifyDataSetChanged()
    }

    /**
     * The parent is notified only after the rows have been rebound with the new expanded state.
     */
    fun toggleExpanded() {
        isExpanded = !isExpanded
        notifyDataSetChanged()
        onMoreLessClicked()
    }

    /**
     * For example, with 8 items collapsed, position 5 is More; expanded, position 8 is Less.
     */
    override fun getItemViewType(position: Int): Int = when {
        !isExpanded && items.size > INITIAL_VISIBLE_COUNT && position == INITIAL_VISIBLE_COUNT -> VIEW_TYPE_MORE
        isExpanded && items.size > INITIAL_VISIBLE_COUNT && position == items.size -> VIEW_TYPE_LESS
        else -> VIEW_TYPE_ITEM
    }

    /**
     * With 8 items this gives 6 rows collapsed and 9 expanded; with 5 or fewer, it is exactly the
     * item count.
     */
    override fun getItemCount(): Int = when {
        items.isEmpty() -> 0
        !isExpanded && items.size > INITIAL_VISIBLE_COUNT -> INITIAL_VISIBLE_COUNT + 1
        isExpanded && items.size > INITIAL_VISIBLE_COUNT -> items.size + 1
        else -> items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            VIEW_TYPE_MORE -> MoreViewHolder(
                inflater.inflate(R.layout.item_tattoo_style_more, parent, false)
            )
            VIEW_TYPE_LESS -> LessViewHolder(
                inflater.inflate(R.layout.item_tattoo_style_less, parent, false)
            )
            else -> ItemViewHolder(
                inflater.inflate(R.layout.item_tattoo_style, parent, false)
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ItemViewHolder -> {
                // Position stays within range because the extra row is always last and never an
                // ItemViewHolder.
                val item = items[position]
                holder.tvStyleName.text = item.name

                Glide.with(holder.itemView.context)
                    .load(item.icon)
                    .into(holder.imgStyle)

                // Matching by key keeps the highlight when a new list with equal keys is
                // submitted.
                val isSelected = selectedItem?.key == item.key
                holder.containerStyle.setBackgroundResource(
                    if (isSelected) R.drawable.bg_tattoo_style_selected
                    else R.drawable.bg_tattoo_style_normal
                )

                holder.itemView.safeSetOnClickListener {
                    // Each row is rebound so the old highlight clears before the caller hears of
                    // the new selection.
                    selectedItem = item
                    notifyDataSetChanged()
                    onStyleSelected(item)
                }
            }

            is MoreViewHolder -> {
                // With 8 items this reads "More (+3)".
                holder.tvStyleName.text = "More (+${items.size - INITIAL_VISIBLE_COUNT})"
                holder.itemView.safeSetOnClickListener {
                    toggleExpanded()
                }
            }

            is LessViewHolder -> {
                holder.itemView.safeSetOnClickListener {
                    toggleExpanded()
                }
            }
        }
    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val containerStyle: View = itemView.findViewById(R.id.containerStyle)
        val imgStyle: ImageView = itemView.findViewById(R.id.imgStyle)
        val tvStyleName: TextView = itemView.findViewById(R.id.tvStyleName)
    }

    inner class MoreViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvStyleName: TextView = itemView.findViewById(R.id.tvStyleName)
    }

    inner class LessViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
