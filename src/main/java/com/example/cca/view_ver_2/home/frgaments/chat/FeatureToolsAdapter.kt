/*
 * Lists bots as tool rows in a RecyclerView, each with a circular avatar, name, short description
 * and a new label. getData supplies the list, and onBindViewHolder fills one row per bot. A row
 * tap passes that bot to FeatureToolsListener.clickItemAction.
 */
package com.example.cca.view_ver_2.home.frgaments.chat

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.example.cca.common.safeSetOnClickListener
import com.example.cca.databinding.ItemFeatureToolViewBinding
import com.example.cca.model.network_model.BotModel
import com.example.cca.thirdparty.circleImage

class FeatureToolsAdapter(val listener: FeatureToolsListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items = arrayListOf<BotModel>()

    /**
     * Swaps in the given list and redraws every row; no per-item diffing is done.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun getData(value: ArrayList<BotModel>) {
        items = value
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    /**
     * Returning the position makes each row its own view type, so a holder is only reused for the
     * same position.
     */
    override fun getItemViewType(position: Int) = position

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]

        if (holder is FeatureToolsViewHolder) {
            holder.bind(item, listener)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding =
            ItemFeatureToolViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return FeatureToolsViewHolder(binding)
    }

    class FeatureToolsViewHolder(val binding: ItemFeatureToolViewBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: BotModel, listener: FeatureToolsListener) {
            binding.apply {
                imgIcon.circleImage(item.avatar)
                lblNameAi.text = item.name
                lblDescription.text = item.shortDescription
                // INVISIBLE rather than GONE keeps the label's space in the layout when the bot is
                // not new.
                lblIsNew.visibility = if (item.isNew) View.VISIBLE else View.INVISIBLE
                root.safeSetOnClickListener {
                    listener.clickItemAction(item)
                }
            }
        }
    }

}
