/*
 * Holds the prompt-image row's binding, which the adapter reads when binding.
 */
package app.feature.more

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ItemPromptImageBinding

class PromptImageViewHolder(val binding: ItemPromptImageBinding) :
    RecyclerView.ViewHolder(binding.root)
