/*
 * Keeps a photo tile's bound views for setting its image and remove action.
 */
package feedback

import androidx.recyclerview.widget.RecyclerView

import com.example.cca.databinding.FeedbackPhotoItemBinding

class PhotoViewHolder(
    val binding: FeedbackPhotoItemBinding,
) : RecyclerView.ViewHolder(binding.root)
