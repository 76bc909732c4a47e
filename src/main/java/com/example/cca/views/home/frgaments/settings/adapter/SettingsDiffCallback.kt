package com.example.cca.views.home.frgaments.settings.adapter

import androidx.recyclerview.widget.DiffUtil
import com.example.cca.model.SettingItem

/** Settings rows match by id and are redrawn when any field differs. */
class SettingsDiffCallback : DiffUtil.ItemCallback<SettingItem>() {
    override fun areItemsTheSame(oldItem: SettingItem, newItem: SettingItem) = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: SettingItem, newItem: SettingItem) = oldItem == newItem
}
