/*
 * Keeps the pick tile's bound views so the adapter can attach its click.
 */
package feedback

import androidx.recyclerview.widget.RecyclerView

import com.example.cca.databinding.PickPhotoFeedbackItemBinding

class PickPhotoViewHolder(
    val binding: PickPhotoFeedbackItemBinding,
) : RecyclerView.ViewHolder(binding.root)
