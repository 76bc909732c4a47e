/*
 * Feeds image strings to a RecyclerView with one view holder per item, and each holder loads its
 * string into an ImageView through the RequestManager the activity supplies. getData swaps in the
 * whole list and redraws every row, so the item count and bindings follow the latest list given.
 */
package com.example.cca.view_ver_2.search_ai.preview_image

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.example.cca.databinding.ItemPreviewImageSearchAiBinding

class PreviewImageSearchAiAdapter(
    private val glideRoot: RequestManager
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Empty until getData is called, so the list shows no rows at first.
     */
    private var listPreviews: List<String> = listOf()


    fun getData(listPreviews: List<String>) {
        this.listPreviews = listPreviews
        // There is no diffing: every visible row is rebound after each call.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return listPreviews.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever returns ItemPreviewViewHolder.
        val item = listPreviews[position]
        (holder as ItemPreviewViewHolder).bind(item,this@PreviewImageSearchAiAdapter.glideRoot)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val binding = ItemPreviewImageSearchAiBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ItemPreviewViewHolder(binding)
    }

    private class ItemPreviewViewHolder(
        val binding: ItemPreviewImageSearchAiBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(
            item:String,
            glideRoot:RequestManager
        ) {
            // The RequestManager was built with Glide.with on the activity, so loads follow that
            // activity's lifecycle.
            glideRoot
                .load(item)
                .into(binding.imgGenAI)
        }
    }

}
