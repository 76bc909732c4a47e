/*
 * Tells ListAdapter how to match rows between lists: bot rows by id and by equal BotModel
 * contents, the loading row always matching itself, and rows of different kinds never matching.
 */
package com.example.cca.views.home.frgaments.ai_image.adapter

import androidx.recyclerview.widget.DiffUtil

class AiImageDiffCallback : DiffUtil.ItemCallback<AiImageItem>() {
    override fun areItemsTheSame(oldItem: AiImageItem, newItem: AiImageItem): Boolean {
        return when {
            oldItem is AiImageItem.BotItem && newItem is AiImageItem.BotItem ->
                oldItem.bot.id == newItem.bot.id
            oldItem is AiImageItem.LoadingItem && newItem is AiImageItem.LoadingItem -> true
            else -> false
        }
    }

    override fun areContentsTheSame(oldItem: AiImageItem, newItem: AiImageItem): Boolean {
        return when {
            oldItem is AiImageItem.BotItem && newItem is AiImageItem.BotItem ->
                oldItem.bot == newItem.bot
            oldItem is AiImageItem.LoadingItem && newItem is AiImageItem.LoadingItem -> true
            else -> false
        }
    }
}
