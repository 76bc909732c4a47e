/*
 * Shows a list of TalkModel entries as cards whose text is rendered as Markdown, each with a copy
 * button. setContent replaces the whole list and redraws it. On bind, each FeatureViewHolder
 * renders the entry's content into its label and hands the raw content to the EditListener when
 * the copy button is tapped.
 */
package com.example.cca.views.Home.MoreFeature.Edit

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.example.cca.common.safeSetOnClickListener
import com.example.cca.databinding.ItemResultFeatureBinding
import com.example.cca.model.V2.TalkModel

import io.noties.markwon.Markwon

class EditAdapter(private val listener: EditListener, private val context: Context, private val markwon: Markwon): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var list = listOf<TalkModel>()

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever builds a FeatureViewHolder, as there
        // is a single view type.
        val model = list[position]
        (holder as FeatureViewHolder).bind(listener, model, context, markwon)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemResultFeatureBinding.inflate(
            LayoutInflater.from(parent.context), parent, false)
        return FeatureViewHolder(binding)
    }

    fun setContent(list: List<TalkModel>) {
        this.list = emptyList()
        this.list = list
        // Every row is rebound, since no difference between the old and new lists is worked out.
        notifyDataSetChanged()
    }

    class FeatureViewHolder(val binding: ItemResultFeatureBinding) : RecyclerView.ViewHolder(binding.root) {
        private fun setupUI(item: TalkModel, context: Context, markwon: Markwon) {
            markwon.setMarkdown(binding.lblResult, item.content)
        }

        fun bind(listener: EditListener, item: TalkModel, context: Context, markwon: Markwon) {
            setupUI(item, context, markwon)
            binding.btnCopy.safeSetOnClickListener {
                // The copied text is the unrendered Markdown source, not what lblResult displays.
                listener.copyAction(item.content)
            }
        }
    }

}
