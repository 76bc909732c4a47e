package feedback

import androidx.recyclerview.widget.RecyclerView

import app.ui.binding.TabBinding

/**
 * Binds one photo row: btnRemove, cardView and imvPhoto from feedback_photo_item.
 */
class PhotoViewHolder(
    val binding: TabBinding,
) : RecyclerView.ViewHolder(binding.root)
