/*
 * Shows conversations in a RecyclerView list, one inflated row per model, and forwards row taps to
 * a ConversationListener. The caller pushes a whole new list through getContent, which redraws
 * every row. onCreateViewHolder builds each row's holder, and onBindViewHolder fills it with a
 * title, a subtitle and two click handlers. The adapter keeps the caller's list object itself, so
 * changes made to that list from outside show only after another notify.
 */
package com.example.cca.views.Conversation

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.example.cca.common.safeSetOnClickListener
import com.example.cca.databinding.ItemConversationBinding
import com.example.cca.model.V2.ConversationModel

class ConversationAdapter(val listener: ConversationListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var list: ArrayList<ConversationModel> = ArrayList()

    var isRefreshData = false

    @SuppressLint("NotifyDataSetChanged")
    fun getContent(list: ArrayList<ConversationModel>) {
        this.list = arrayListOf()
        this.list = list
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        if (list.isEmpty()) {
            return 0
        }
        return list.size
    }
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = list[position]

        // The cast holds because onCreateViewHolder only ever creates this holder type.
        holder as ItemConversationViewHolder

        holder.bind(item, listener)

    }

    private class ItemConversationViewHolder(val binding: ItemConversationBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: ConversationModel, listener: ConversationListener) {

            binding.apply {

                lblTitle.text = item.title
                lblSubTitle.text = item.subTitle

                root.safeSetOnClickListener {
                    listener.didSelectedChats(item)
                }

                btnMore.safeSetOnClickListener {
                    listener.openMenuEdit(item, btnMore)
                }
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemConversationBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ItemConversationViewHolder(binding)
    }
}
