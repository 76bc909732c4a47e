package com.example.cca.views.home.frgaments.store.adapter

import androidx.recyclerview.widget.DiffUtil
import com.example.cca.model.StoreItem

/**
 * Rows are the same item when their ids match, and unchanged when every field matches.
 */
class StoreDiffCallback : DiffUtil.ItemCallback<StoreItem>() {
    override fun areItemsTheSame(oldItem: StoreItem, newItem: StoreItem): Boolean = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: StoreItem, newItem: StoreItem): Boolean = oldItem == newItem
}
