/*
 * Holds the bot rows for the see-all list and can append one placeholder BotModel with id "-1",
 * which renders as a loading indicator. The activity calls setHasMorePage to add that footer at
 * the list's end, and getContentBots to swap in the full list after dropping the footer.
 * hasMorePage records whether a footer was added, so removal takes the last row to be the footer.
 */
package com.example.cca.view_ver_2.ai_store_all

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.example.cca.common.safeSetOnClickListener
import com.example.cca.databinding.ItemAiModelNewBinding
import com.example.cca.model.network_model.BotModel
import com.example.cca.thirdparty.dpToPx
import com.example.cca.thirdparty.loadImageInRecycler

class AiStoreAllAdapter(
    val listener: AiStoreAllListener? = null
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var listBots: ArrayList<BotModel> = arrayListOf()
    /**
     * This is true while a loading footer is expected at the end of listBots.
     */
    private var hasMorePage = false

    private class ItemAiStoreModelViewHolder(
        val binding: ItemAiModelNewBinding
    ): RecyclerView.ViewHolder(binding.root){
        fun bind(botModel: BotModel, listener: AiStoreAllListener? = null){
            // An item with id "-1" is the loading footer
            binding.loadMoreView.root.visibility = if (botModel.id == "-1") View.VISIBLE else View.GONE
            binding.viewContainer.visibility = if (botModel.id == "-1") View.GONE else View.VISIBLE

            if(botModel.id != "-1"){
                binding.lblNameAi.text = botModel.name
                binding.lblTitle.text = botModel.shortDescription
                (binding.root.layoutParams as ViewGroup.MarginLayoutParams).apply {
                    rightMargin = dpToPx(16)
                    leftMargin = dpToPx(16)
                    bottomMargin = dpToPx(9)
                    binding.root.layoutParams = this
                }

                itemView.context.loadImageInRecycler(binding.imgAIAvatar, botModel.avatar)
                // A tap anywhere on the row goes to onClickButtonTry, not to onClickItem.
                binding.root.safeSetOnClickListener {
                    listener?.onClickButtonTry(botModel)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemAiModelNewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ItemAiStoreModelViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return listBots.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = listBots[position]
        (holder as ItemAiStoreModelViewHolder).bind(item,listener)
    }

    private fun removeLoadingFooter() {
        if(listBots.isNotEmpty()){
            val position: Int = listBots.size - 1
            // The last row is removed only when the flag says a footer was added, and the flag is
            // cleared either way.
            if (hasMorePage) {
                listBots.removeAt(position)
                notifyItemRemoved(position)
            }
        }
        hasMorePage = false
    }

    private fun addLoadingFooter() {
        val result = BotModel(
            "-1","","","",
            0,0,"","",false,false,"","",false,false,false
        )
        hasMorePage = true
        // This avoids stacking footers when the scroll listener posts several times, and it
        // depends on how BotModel defines equality.
        if(!listBots.contains(result)){
            listBots.add(result)
            notifyItemInserted(listBots.size - 1)
        }
    }

    fun setHasMorePage(hasMorePage: Boolean){
        this.hasMorePage = hasMorePage
        addLoadingFooter()
    }

    fun getContentBots(listBots: ArrayList<BotModel>){
        // For example, 10 bots plus a footer make 11 rows. The footer at position 10 is removed,
        // then the view model's list, say 20 bots, replaces everything and is redrawn.
        if (hasMorePage){
            removeLoadingFooter()
        }
        // The adapter keeps its own ArrayList rather than the caller's.
        this.listBots = arrayListOf()
        this.listBots.addAll(listBots)
        Log.e("AiStoreAllAdapter","list bot size ${listBots.size}")
        notifyDataSetChanged()
    }
}
