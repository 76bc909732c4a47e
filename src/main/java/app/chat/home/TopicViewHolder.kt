/*
 * Holds the inflated topic row binding so onBindViewHolder can reach the title view directly.
 */
package app.chat.home

import androidx.recyclerview.widget.RecyclerView
import com.example.cca.databinding.ItemTopicV2Binding

class TopicViewHolder : RecyclerView.ViewHolder {
    @JvmField
    val binding: ItemTopicV2Binding

    constructor(binding: ItemTopicV2Binding) : super(binding.root) {
        this.binding = binding
    }
}
