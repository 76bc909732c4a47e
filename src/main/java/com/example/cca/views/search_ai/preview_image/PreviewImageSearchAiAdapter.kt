/*
 * Binds a list of image strings to items, one per page, and each item loads its string into an
 * ImageView through the RequestManager the activity supplies. Because that manager comes from
 * Glide.with(activity), the loads follow the activity lifecycle. getData swaps in the whole list
 * and refreshes every item.
 */
package com.example.cca.views.search_ai.preview_image

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.example.cca.databinding.ItemPreviewImageSearchAiBinding

class PreviewImageSearchAiAdapter(
    private val glideRoot: RequestManager
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var listPreviews: List<String> = emptyList()

    fun getData(listPreviews: List<String>) {
        // Keeps the caller's list reference, and notifyDataSetChanged rebinds every visible item.
        this.listPreviews = listPreviews
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding: ItemPreviewImageSearchAiBinding =
            ItemPreviewImageSearchAiBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        return ItemPreviewViewHolder(binding)
    }

    override fun getItemCount() = listPreviews.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only ever creates ItemPreviewViewHolder, so the cast holds.
        val item = listPreviews[position]
        (holder as ItemPreviewViewHolder).bind(item, glideRoot)
    }

    private class ItemPreviewViewHolder(
        val binding: ItemPreviewImageSearchAiBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(
            item: String,
            glideRoot: RequestManager
        ) {
            // Glide loads asynchronously and, when a recycled view is rebound, clears the earlier
            // request for that ImageView.
            glideRoot.load(item).into(binding.imgGenAI)
        }
    }

}
