/*
 * Each page is a plain container, and one row per bot of its topic is inflated into it at bind
 * time rather than through a nested list. updateData replaces the topics and rebinds every page.
 * Avatars load through the GlideManager singleton, and a row's tap passes its bot to itemListener.
 */
package com.example.cca.views.home.frgaments.ai_store.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.example.cca.databinding.ItemAiModelNewBinding
import com.example.cca.databinding.ItemAiStoreContainerViewBinding
import com.example.cca.manager.GlideManager
import com.example.cca.model.network_model.BotModel
import com.example.cca.model.network_model.ItemTopicAiStoreModel
import com.example.cca.thirdparty.safeSetOnClickListener

/**
 * The store's pager: one page a topic, listing the topic's bots; a tap hands the bot to
 * [itemListener].
 */
class ItemPagerAdapter(
    private val itemListener: (BotModel) -> Unit
) : RecyclerView.Adapter<ItemPagerAdapter.PageViewHolder>() {

    private var topics: List<ItemTopicAiStoreModel> = emptyList()

    @SuppressLint("NotifyDataSetChanged")
    fun updateData(newTopics: List<ItemTopicAiStoreModel>) {
        topics = newTopics
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageViewHolder {
        val binding = ItemAiStoreContainerViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // ViewPager2 pages fill the pager.
        binding.root.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return PageViewHolder(binding)
    }

    override fun getItemCount() = topics.size

    override fun onBindViewHolder(holder: PageViewHolder, position: Int) {
        val container = holder.binding.viewContainer
        // Clears the rows this recycled page showed for its previous topic; without this, rows
        // would pile up across binds.
        container.removeAllViews()
        // A topic with no bots leaves the page empty. Rows are inflated fresh on every bind, so
        // the cost grows with the topic's bot count.
        topics[position].bots.forEach { bot ->
            val row = ItemAiModelNewBinding.inflate(LayoutInflater.from(container.context), container, false)
            row.lblNameAi.text = bot.name
            row.lblTitle.text = bot.shortDescription
            GlideManager.getInstance().loadImage(container.context, row.imgAIAvatar, bot.avatar)
            row.root.safeSetOnClickListener { itemListener(bot) }
            container.addView(row.root)
        }
    }

    class PageViewHolder(val binding: ItemAiStoreContainerViewBinding) : RecyclerView.ViewHolder(binding.root)
}
