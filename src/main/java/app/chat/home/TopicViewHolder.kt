package app.chat.home

import androidx.recyclerview.widget.RecyclerView
import bindings.TopicItemBinding

/**
 * Holds the topic row binding so binding is not repeated for each row.
 */
class TopicViewHolder : RecyclerView.ViewHolder {
    @JvmField
    val binding: TopicItemBinding

    constructor(binding: TopicItemBinding) : super(binding.root) {
        this.binding = binding
    }
}
