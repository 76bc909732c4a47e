package com.example.cca.thirdparty.input_view.adapter

import androidx.recyclerview.widget.DiffUtil
import com.example.cca.thirdparty.input_view.model.PickerItem

/**
 * Items are the same attachment when their ids match, and unchanged when all fields match.
 */
class PickerDiffCallback : DiffUtil.ItemCallback<PickerItem>() {
    override fun areItemsTheSame(oldItem: PickerItem, newItem: PickerItem): Boolean = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: PickerItem, newItem: PickerItem): Boolean = oldItem == newItem
}
