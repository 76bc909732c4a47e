/*
 * Draws a row of brand tags and tracks the chosen one by its index, not by the item. Every bind
 * reads selectedIndex to pick the colors. A tap moves the index, redraws only the old and new
 * rows, and then reports the brand and its position through didSelectTag. updateData resets the
 * selection to the first tag.
 */
package com.example.cca.views.home.frgaments.chat.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.example.cca.R
import com.example.cca.databinding.ItemBrandTagBinding
import com.example.cca.model.network_model.BrandModel
import com.example.cca.thirdparty.getColor

class BrandTagsAdapter(
    private var items: List<BrandModel>,
    initialSelectedIndex: Int = 0,
    private val didSelectTag: (BrandModel, Int) -> Unit
) : RecyclerView.Adapter<BrandTagsAdapter.BrandTagViewHolder>() {

    /**
     * Public and writable, but assigning it directly notifies no row. The highlight only moves
     * once the affected rows are rebound.
     */
    var selectedIndex: Int = initialSelectedIndex

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BrandTagViewHolder {
        val binding = ItemBrandTagBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return BrandTagViewHolder(binding)
    }

    override fun onBindViewHolder(holder: BrandTagViewHolder, position: Int) {
        holder.bind(items[position], selectedIndex == position, position)
    }

    override fun getItemCount(): Int = items.size

    fun updateData(newItems: List<BrandModel>) {
        items = newItems
        // Index 0 is set even when newItems is empty; in that case no row matches it.
        selectedIndex = 0
        notifyDataSetChanged()
    }

    inner class BrandTagViewHolder(val binding: ItemBrandTagBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: BrandModel, isSelected: Boolean, position: Int) {
            // A brand with a null name is labelled "All".
            binding.lblTagName.text = item.name ?: "All"

            binding.viewContainer.setCardBackgroundColor(
                if (isSelected) {
                    getColor(R.color.brand_tag_bg_selected)
                } else {
                    getColor(R.color.bg_transparent)
                }
            )
            binding.lblTagName.setTextColor(
                if (isSelected) {
                    getColor(R.color.brand_tag_text_selected)
                } else {
                    getColor(R.color.brand_tag_text_unselected)
                }
            )

            binding.root.setOnClickListener {
                // Tapping the tag that is already selected does nothing, so didSelectTag fires
                // only when the selection changes. Example: with 2 selected, tapping 5 rebinds
                // rows 2 and 5 and the callback receives position 5.
                if (selectedIndex != position) {
                    val previousIndex = selectedIndex
                    selectedIndex = position
                    notifyItemChanged(previousIndex)
                    notifyItemChanged(selectedIndex)
                    didSelectTag(item, position)
                }
            }
        }
    }
}
