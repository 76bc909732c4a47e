/*
 * Shows searched bots in a RecyclerView, using one row layout both for real bots and for a loading
 * footer, which is a placeholder bot with id "-1". getContentBots replaces the whole list, and
 * setHasMorePage appends or drops the footer as the last row. The hasMorePage field records
 * whether the last row is taken to be the footer, and removal trusts it without checking. Taps on
 * real rows go to the optional listener's onClickButtonTry.
 */
package com.example.cca.view_ver_2.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.example.cca.R
import com.example.cca.common.safeSetOnClickListener
import com.example.cca.databinding.ItemAiModelNewBinding
import com.example.cca.model.network_model.BotModel
import com.example.cca.thirdparty.dpToPx

class SearchBotAdapter(val listener: SearchBotListener? = null) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var listBots: ArrayList<BotModel> = arrayListOf()
    /**
     * True only between addLoadingFooter and the next removeLoadingFooter. Removal uses it to
     * decide whether to delete the last row.
     */
    private var hasMorePage : Boolean = false
    private class ItemSearchBotsViewHolder(val binding: ItemAiModelNewBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(
            botModel: BotModel,
            listener: SearchBotListener? = null
        ) {
            // A bot with id "-1" is the loading footer
            binding.loadMoreView.root.visibility =
                if (botModel.id == "-1") View.VISIBLE else View.GONE
            binding.viewContainer.visibility =
                if (botModel.id == "-1") View.GONE else View.VISIBLE
            if (botModel.id != "-1") {
                binding.lblNameAi.text = botModel.name
                binding.lblTitle.text = botModel.shortDescription

                // Margins are set on each bind. The cast relies on the params the parent gave when
                // inflating with parent and false.
                val root = binding.root
                val params = root.layoutParams
                (params as ViewGroup.MarginLayoutParams).rightMargin = 16.dpToPx()
                params.leftMargin = 16.dpToPx()
                params.bottomMargin = 10.dpToPx()
                root.layoutParams = params

                Glide.with(itemView.context)
                    .load(botModel.avatar)
                    .placeholder(R.drawable.img_placeholder_bot)
                    .centerCrop()
                    .transform(RoundedCorners(20))
                    .into(binding.imgAIAvatar)

                binding.root.safeSetOnClickListener {
                    listener?.onClickButtonTry(botModel)
                }
            } else {
                // Clears any listener left from a bot this recycled row showed before, so tapping
                // the footer does nothing.
                binding.root.setOnClickListener(null)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return ItemSearchBotsViewHolder(
            ItemAiModelNewBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Position indexes listBots directly, so the footer counts as an item like any bot.
        val botModel = listBots[position]
        (holder as ItemSearchBotsViewHolder).bind(botModel,listener)
    }

    override fun getItemCount(): Int {
        return listBots.size
    }

    fun getContentBots(listBots: ArrayList<BotModel>) {
        // After this removal, and after the list is replaced, the flag is false, so callers must
        // call setHasMorePage(true) again to show the footer.
        if (hasMorePage) {
            removeLoadingFooter()
        }
        this.listBots = ArrayList()
        this.listBots.addAll(listBots)
        notifyDataSetChanged()
    }

    fun setHasMorePage(hasMorePage: Boolean) {
        // Appends the footer only when more pages are reported, and drops it otherwise.
        if (hasMorePage) addLoadingFooter() else removeLoadingFooter()
    }

    private fun addLoadingFooter() {
        val loadingBot = BotModel(
            "-1", "", "", "", 0L, 0L, "", "", false, false, "", "", false, false, false
        )
        hasMorePage = true
        // The contains check compares with BotModel equality, so a second call should not append a
        // duplicate footer when an equal one is already present.
        if (!listBots.contains(loadingBot)) {
            listBots.add(loadingBot)
            notifyItemInserted(listBots.size - 1)
        }
    }

    private fun removeLoadingFooter(){
        // With 11 rows where the footer is last, position 10 is removed and notified.
        var position = listBots.size-1
        if (hasMorePage) {
            listBots.removeAt(position)
            notifyItemRemoved(position)
        }
        hasMorePage = false
    }
}
