/*
 * Shows media thumbnails in a RecyclerView and toggles an item's selection when its row is tapped.
 * Selection is stored on the NWMedia objects, so each bind redraws the checkbox and overlay from
 * item.isSelected and the state survives scrolling. A tap flips the flag, updates that row at once
 * and then tells the listener.
 */
package com.jalvenor.nwphotospicker.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.example.cca.databinding.ItemPhotoLayoutBinding
import com.jalvenor.nwphotospicker.extension.loadImage
import com.jalvenor.nwphotospicker.extension.singleClick
import com.jalvenor.nwphotospicker.model.NWMedia

class NWPhotosAdapter : RecyclerView.Adapter<NWPhotosAdapter.PhotoViewHolder>() {

    var listener: NWPhotosAdapterInterface? = null

    var showCamera = false

    /**
     * Assigning medias directly does not refresh the view; setContent also calls
     * notifyDataSetChanged.
     */
    var medias: List<NWMedia> = listOf()

    override fun getItemCount(): Int = medias.size

    /**
     * Every position returns the same type, so all rows share one layout.
     */
    override fun getItemViewType(position: Int): Int {
        return 1
    }

    override fun onBindViewHolder(holder: PhotoViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        if (position < medias.size) {
            val item = medias[position]
            holder.binding.imvPhoto.loadImage(item.path)
            holder.binding.checkbox.isChecked = item.isSelected
            holder.binding.checkbox.isVisible = item.isSelected
            holder.binding.transparentBg.isVisible = item.isSelected
            // The checkbox only mirrors the selection, and taps are handled by the whole row.
            holder.binding.checkbox.isEnabled = false
            holder.binding.root.singleClick {
                // The flag is flipped before the listener is called, so the listener sees the new
                // state.
                item.isSelected = !item.isSelected
                holder.binding.checkbox.isChecked = item.isSelected
                holder.binding.checkbox.isVisible = item.isSelected
                holder.binding.transparentBg.isVisible = item.isSelected
                listener?.onClickPhoto(item)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoViewHolder {
        val binding = ItemPhotoLayoutBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return PhotoViewHolder(binding)
    }

    fun setContent(value: List<NWMedia>) {
        medias = value
        notifyDataSetChanged()
    }

    class PhotoViewHolder(val binding: ItemPhotoLayoutBinding) :
        RecyclerView.ViewHolder(binding.root)

}
