/*
 * Lists photo directories in a RecyclerView, with one row per directory showing its cover, name
 * and media count. A tapped row is passed to the listener. setContent swaps in a new list and
 * refreshes every row.
 */
package com.jalvenor.nwphotospicker.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.example.cca.databinding.ItemFolderLayoutBinding
import com.jalvenor.nwphotospicker.extension.loadImage
import com.jalvenor.nwphotospicker.extension.singleClick
import com.jalvenor.nwphotospicker.model.NWPhotoDirectory

class NWFolderAdapter : RecyclerView.Adapter<NWFolderAdapter.FolderViewHolder>() {

    /**
     * A null listener means taps on rows do nothing.
     */
    var listener: NWFolderAdapterInterface? = null

    private var folders: List<NWPhotoDirectory> = listOf()

    override fun getItemCount(): Int = folders.size

    override fun onBindViewHolder(holder: FolderViewHolder, position: Int) {
        // If the position is outside the current list, the row is left unbound.
        if (position < folders.size) {
            val item = folders[position]
            holder.binding.imvPhoto.loadImage(item.coverPath)
            // A null name and an empty name both show "All Photos"; for example, "" becomes "All
            // Photos" while "Camera" stays "Camera".
            holder.binding.folderTitle.text = item.name?.ifEmpty { "All Photos" } ?: "All Photos"
            holder.binding.folderCount.text = item.medias.size.toString()
            // The click handler is set again on each bind, so a recycled row reports the item it
            // now shows.
            holder.binding.root.singleClick {
                listener?.onClickFolder(item)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FolderViewHolder {
        val binding = ItemFolderLayoutBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return FolderViewHolder(binding)
    }

    fun setContent(value: List<NWPhotoDirectory>) {
        folders = value
        // Marks every row as changed, so all visible rows bind again.
        notifyDataSetChanged()
    }

    class FolderViewHolder(val binding: ItemFolderLayoutBinding) : RecyclerView.ViewHolder(binding.root)

}
