/*
 * Lists bots as cards and marks the card whose id equals AppPreferences.currentDefaultService.
 * Every bind reads the preferences, so a changed default or purchase state only appears after rows
 * are rebound, for example through updateData. A card click passes the bot and the row's root view
 * to didSelectedItem.
 */
package com.example.cca.views.home.frgaments.chat.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.example.cca.R
import com.example.cca.databinding.ItemChooseAiModelBotBinding
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.GlideManager
import com.example.cca.model.network_model.BotModel
import com.example.cca.thirdparty.getColor
import com.example.cca.thirdparty.getDrawable
import com.example.cca.thirdparty.safeSetOnClickListener

class ChooseAiModelBotAdapter(
    private var items: Array<BotModel>,
    private val didSelectedItem: (BotModel, View) -> Unit
) : RecyclerView.Adapter<ChooseAiModelBotAdapter.BotViewHolder>() {

    /**
     * Lazy, so the shared GlideManager instance is fetched only when the first row binds.
     */
    private val glideManager by lazy {
        GlideManager.getInstance()
    }

    fun updateData(newItems: Array<BotModel>) {
        items = newItems
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BotViewHolder {
        val binding = ItemChooseAiModelBotBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return BotViewHolder(binding)
    }

    override fun onBindViewHolder(holder: BotViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item, didSelectedItem)
    }

    override fun getItemCount(): Int = items.size

    inner class BotViewHolder(val binding: ItemChooseAiModelBotBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: BotModel, onClick: (BotModel, View) -> Unit) {

            // The selection comes from preferences, not from adapter state. Several rows are
            // marked only if they share the same id.
            val isSelected = AppPreferences.currentDefaultService == item.id
            binding.viewContainer.setCardBackgroundColor(
                getColor(if (isSelected) R.color.bot_card_bg_selected else R.color.bg_transparent)
            )
            binding.imgCheck.isVisible = isSelected

            glideManager.loadImage(
                itemView.context,
                binding.imgIcon,
                item.avatar,
                getDrawable(R.drawable.img_placeholder_bot),
                getDrawable(R.drawable.img_placeholder_bot),
                true
            )
            binding.lblNameAi.text = item.name
            binding.lblDescription.text = item.shortDescription

            // A selected card hides the whole tag row. viewPro and viewNew are left as the
            // recycled holder had them, hidden only through their container.
            if (isSelected) {
                binding.tagsContainer.isVisible = false
            } else {
                // The Pro badge shows only for a VIP bot while nothing has been purchased.
                // Example: isVip true and isPurchased false make it visible.
                binding.viewPro.isVisible = item.isVip && !AppPreferences.isPurchased
                binding.viewNew.isVisible = item.isNew
                // The container is shown if either badge is, so a bot that is neither VIP nor new
                // leaves no empty strip.
                binding.tagsContainer.isVisible = binding.viewPro.isVisible || binding.viewNew.isVisible
            }

            // The listener sits on the card, but the callback receives binding.root, the whole row
            // view.
            binding.viewContainer.safeSetOnClickListener {
                onClick(item, binding.root)
            }
        }
    }
}
