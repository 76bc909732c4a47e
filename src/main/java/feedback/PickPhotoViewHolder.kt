package feedback

import androidx.recyclerview.widget.RecyclerView

import items.TopicItemBinding

/**
 * Binds the single pick row at position 0, built from pick_photo_feedback_item.
 */
class PickPhotoViewHolder(
    val binding: TopicItemBinding,
) : RecyclerView.ViewHolder(binding.root)
