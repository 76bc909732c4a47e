package app.edit.listeners

import androidx.recyclerview.widget.RecyclerView
import binding.TopicItemBinding

/**
 * Holds one result row's binding so bind calls avoid repeated view lookups.
 */
class ResultViewHolder(val binding: TopicItemBinding) : RecyclerView.ViewHolder(binding.root)
