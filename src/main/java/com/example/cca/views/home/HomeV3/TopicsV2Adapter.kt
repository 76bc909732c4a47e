/*
 * Shows topic strings as tappable rows and reports the tapped row's string to a TopicsV2Listener.
 * getContent swaps in the whole list, and each holder sets its title and click handler when it is
 * bound.
 */
package com.example.cca.views.Home.HomeV3

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.example.cca.common.safeSetOnClickListener
import com.example.cca.databinding.ItemTopicV2Binding

class TopicsV2Adapter(
    private val listener: TopicsV2Listener
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var list = listOf<String>()


    /**
     * Replaces the list wholesale and rebinds every row, with no per-item change tracking.
     */
    fun getContent(list: List<String>) {
        this.list = list
        this.notifyDataSetChanged()

    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // RecyclerView supplies a position from 0 up to list.size minus one.
        val item = list[position]
        (holder as TopicViewHolder).bind(listener, item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return TopicViewHolder(
            ItemTopicV2Binding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    class TopicViewHolder(
        val binding: ItemTopicV2Binding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * This runs on every bind, so a recycled holder replaces its click handler and reports the
         * item it currently shows.
         */
        fun bind( listener: TopicsV2Listener, item: String) {
            binding.lblTitle.text=item
            binding.root.safeSetOnClickListener {
                listener.didSelectedTemplate(item)
            }
        }
    }
}
