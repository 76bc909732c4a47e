/*
 * Holds a replaceable list of bots and binds each one to a highlight card, loading the avatar
 * through the given GlideManager and sending taps to the listener. updateData swaps the whole list
 * and redraws every row with no diffing.
 */
package com.example.cca.views.home.frgaments.ai_store.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.example.cca.databinding.ItemStoreAiHighlightBinding
import com.example.cca.manager.GlideManager
import com.example.cca.model.network_model.BotModel
import com.example.cca.thirdparty.safeSetOnClickListener

/**
 * The store's highlighted bots, one card each; a tap hands the bot to [listener].
 */
class HighLightInnerAdapter(
    private val listener: (BotModel) -> Unit,
    private val context: GlideManager
) : RecyclerView.Adapter<HighLightInnerAdapter.ItemViewHolder>() {

    /**
     * Starts empty, so nothing shows until updateData is called.
     */
    private var items: List<BotModel> = emptyList()

    @SuppressLint("NotifyDataSetChanged")
    fun updateData(newItems: List<BotModel>) {
        items = newItems
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ItemViewHolder(ItemStoreAiHighlightBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = items[position]
        holder.binding.lblNameAi.text = item.name
        holder.binding.lblDescription.text = item.shortDescription
        context.loadImage(holder.itemView.context, holder.binding.imgIcon, item.avatar)
        // Set again on every bind, so a recycled card reports the bot it now shows.
        holder.binding.viewContainer.safeSetOnClickListener { listener(item) }
    }

    class ItemViewHolder(val binding: ItemStoreAiHighlightBinding) : RecyclerView.ViewHolder(binding.root)
}
