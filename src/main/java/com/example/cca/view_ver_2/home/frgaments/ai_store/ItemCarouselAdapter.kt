/*
 * Shows carousel pages in a RecyclerView, where each adapter item is a list of bots drawn as a
 * stack of cards. reloadingData swaps in the whole list of pages, and onBindViewHolder hands one
 * page to the holder. The holder then rebuilds its container with one card per bot. Tapping a card
 * reports that bot to AiStoreListener.didSelectedButtonTry.
 */
package com.example.cca.view_ver_2.home.frgaments.ai_store

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.example.cca.common.safeSetOnClickListener
import com.example.cca.common.screenSize
import com.example.cca.databinding.ItemAiModelNewBinding
import com.example.cca.databinding.ItemAiStoreContainerViewBinding
import com.example.cca.model.network_model.BotModel
import com.example.cca.thirdparty.dpToPx
import com.example.cca.thirdparty.loadImageInRecycler

class ItemCarouselAdapter(private val activity: Activity, private val nameTopic: String, private val listener: AiStoreListener)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * One entry per page; the inner list holds the bots shown together on that page.
     */
    private var items: List<List<BotModel>> = emptyList()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates ItemCarouselViewHolder.
        val item = items[position]
        (holder as ItemCarouselViewHolder).bind(listener, nameTopic, item, activity)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ItemCarouselViewHolder(ItemAiStoreContainerViewBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun getItemCount() = items.size

    /**
     * Replaces all pages and redraws every row without any per-item diffing.
     */
    fun reloadingData(value: List<List<BotModel>>) {
        items = emptyList()
        items = value
        notifyDataSetChanged()
    }

    private class ItemCarouselViewHolder(
        val binding: ItemAiStoreContainerViewBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        private val tag = "ItemCarouselViewHolder"

        fun bind(listener: AiStoreListener, nameTopic: String, items: List<BotModel>, activity: Activity) {
            // Holders are recycled, so cards left from the page bound here before are cleared
            // before the new ones are added.
            binding.viewContainer.removeAllViews()
            items.forEach {
                binding.apply {
                    binding.viewContainer.addView(addBotView(listener, nameTopic, it, activity))
                }
            }
        }

        private fun addBotView(listener: AiStoreListener, nameTopic: String, botModel: BotModel, activity: Activity): View {
            binding.apply {
                // Inflating against binding.root without attaching gives the card layout params
                // from that parent, which the width and margin steps below change; the caller
                // attaches the card to viewContainer.
                val botView = ItemAiModelNewBinding
                    .inflate(activity.layoutInflater, binding.root, false)
                    .apply {
                        lblNameAi.text = botModel.name
                        lblTitle.text = botModel.shortDescription
                        itemView.context.loadImageInRecycler(imgAIAvatar, botModel.avatar)
                        val layoutParams = root.layoutParams
                        // Card width is the screen width divided by 1.2, truncated; for example, a
                        // 1080 px wide screen gives 900 px.
                        layoutParams.width = (activity.screenSize().widthPixels / 1.2).toInt()
                        root.layoutParams = layoutParams

                        root.layoutParams = root.layoutParams
                            .apply {
                                val params = this as ViewGroup.MarginLayoutParams
                                // 10 dp converted to pixels for the device density.
                                params.bottomMargin = 10.dpToPx()
                            }

                        root.safeSetOnClickListener {
                            listener.didSelectedButtonTry(botModel)
                        }
                    }
                return botView.root
            }
        }
    }

}
