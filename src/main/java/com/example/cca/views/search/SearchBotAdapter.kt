/*
 * Shows bot search results in a RecyclerView, with each row inflated from ItemStoreAiBinding and
 * bound to one BotModel. getContentBots replaces the whole list. setHasMorePage appends a
 * placeholder BotModel with id "-1" to the end as a loading footer, and getContentBots drops that
 * last item first whenever the flag is set. Taps on a row go to the optional listener.
 */
package com.example.cca.views.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.example.cca.databinding.ItemStoreAiBinding
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.GlideManager
import com.example.cca.model.network_model.BotModel
import com.example.cca.thirdparty.getDrawable
import com.example.cca.thirdparty.safeSetOnClickListener
import com.example.cca.R

class SearchBotAdapter(val listener: SearchBotListener? = null) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Marks that the last item of listBots is the placeholder footer; removeLoadingFooter reads it
     * to decide whether to drop that item.
     */
    private var hasMorePage = false
    private val glideManager = GlideManager.getInstance()
    private var listBots = arrayListOf<BotModel>()

    fun getContentBots(listBots: ArrayList<BotModel>) {
        if (hasMorePage) {
            removeLoadingFooter()
        }
        // The incoming items are copied into a new list, so footer edits made here never change
        // the caller's ArrayList.
        this.listBots = ArrayList()
        this.listBots.addAll(listBots)
        notifyDataSetChanged()
    }

    fun setHasMorePage(hasMorePage: Boolean) {
        if (hasMorePage) addLoadingFooter() else removeLoadingFooter()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return ItemSearchBotsViewHolder(
            ItemStoreAiBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return listBots.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ItemSearchBotsViewHolder).bind(listBots[position], listener)
    }

    /**
     * The footer is a BotModel with id "-1" and empty text fields, and contains compares it with
     * the current items before appending.
     */
    private fun addLoadingFooter() {
        val modelBot = BotModel(
            id = "-1", name = "", avatar = "", shortDescription = "", key = ""
        )
        hasMorePage = true
        if (!listBots.contains(modelBot)) {
            listBots.add(modelBot)
            notifyItemInserted(listBots.size - 1)
        }
    }

    private fun removeLoadingFooter() {
        // This is taken before the flag check; with the footer present it is the footer's index,
        // so 10 bots plus the footer give position 10.
        val position = listBots.size - 1
        if (hasMorePage) {
            listBots.removeAt(position)
            notifyItemRemoved(position)
        }
        hasMorePage = false
    }

    inner class ItemSearchBotsViewHolder(val binding: ItemStoreAiBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: BotModel, listener: SearchBotListener? = null) {
            binding.apply {
                lblNameAi.text = item.name
                lblDescription.text = item.shortDescription
                glideManager.loadImage(
                    itemView.context,
                    imgIcon,
                    item.avatar,
                    getDrawable(R.drawable.img_placeholder_bot),
                    getDrawable(R.drawable.img_placeholder_bot),
                    true
                )

                // The Pro badge appears only for a VIP bot while the user has not purchased; isVip
                // true with isPurchased false gives VISIBLE.
                viewPro.visibility = if (item.isVip && !AppPreferences.isPurchased) View.VISIBLE else View.GONE
                // INVISIBLE rather than GONE keeps the space of the New badge in the layout when
                // it is hidden.
                viewNew.visibility = if (!item.isNew) View.INVISIBLE else View.VISIBLE
                // The item is captured on each bind, so a recycled holder reports the bot it
                // currently shows.
                root.safeSetOnClickListener {
                    listener?.onClickButtonTry(item)
                }
                // The bot's picture opens its info
                imgIcon.safeSetOnClickListener {
                    listener?.onClickItem(item)
                }
            }
        }
    }
}
