/*
 * Lists picked attachments in a RecyclerView, as either a file row or an image thumbnail depending
 * on each item's type value. ListAdapter with PickerDiffCallback diffs each submitted list. Taps
 * are passed to the owner's two callbacks: remove buttons on both row kinds report removal, and
 * only file rows report a tap on the whole row. An image item with an empty path and the id
 * "loading_img" shows a spinner in place of a photo.
 */
package com.example.cca.thirdparty.input_view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.example.cca.databinding.ItemPickerFileNewChatBinding
import com.example.cca.databinding.ItemPickerImageNewChatBinding
import com.example.cca.manager.GlideManager
import com.example.cca.thirdparty.input_view.model.PickerItem
import com.example.cca.thirdparty.safeSetOnClickListener

class PickerAdapter(
    private val onItemClick: (PickerItem) -> Unit,
    private val onItemRemoved: (PickerItem) -> Unit
) : ListAdapter<PickerItem, RecyclerView.ViewHolder>(PickerDiffCallback()) {

    companion object {
        const val TYPE_FILE = 0
        const val TYPE_IMAGE = 1
    }

    /**
     * One shared image loader used by every image row.
     */
    private val glideManager = GlideManager.getInstance()

    override fun getItemViewType(position: Int): Int {
        // The item's type is used directly as the view type, so it must be TYPE_FILE or
        // TYPE_IMAGE, or onCreateViewHolder throws.
        return getItem(position).type
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_FILE -> {
                val binding = ItemPickerFileNewChatBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                FileViewHolder(binding)
            }
            TYPE_IMAGE -> {
                val binding = ItemPickerImageNewChatBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                ImageViewHolder(binding)
            }
            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        // The holder's class, fixed by the view type, decides which bind runs.
        if (holder is FileViewHolder) {
            holder.bind(item)
        } else if (holder is ImageViewHolder) {
            holder.bind(item)
        }
    }

    inner class FileViewHolder(val binding: ItemPickerFileNewChatBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: PickerItem) {
            binding.lblFileName.text = item.name
            binding.lblFileDes.text = item.extension
            // Listeners are set again on each bind, so a recycled holder reports its current item,
            // not the one it showed before.
            binding.btnRemove.safeSetOnClickListener {
                onItemRemoved(item)
            }
            binding.root.safeSetOnClickListener {
                onItemClick(item)
            }
        }
    }

    inner class ImageViewHolder(val binding: ItemPickerImageNewChatBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: PickerItem) {
            // If the path is empty and the id differs, neither branch runs and the spinner and
            // image keep their state from the holder's previous bind.
            if (item.path.isNotEmpty()) {
                binding.loading.hide()
                glideManager.loadImage(itemView.context, binding.imvPhoto, item.path)
            } else if (item.id == "loading_img") {
                binding.loading.show()
                // Clears any photo a recycled holder still shows while the spinner is visible.
                binding.imvPhoto.setImageBitmap(null)
            }
            binding.btnRemove.safeSetOnClickListener {
                onItemRemoved(item)
            }
        }
    }
}
