package app.home.ui

import androidx.recyclerview.widget.RecyclerView
import com.example.cca.databinding.ItemChatAiBinding

/**
 * Holds the message item binding, using its root as the row's root view.
 */
class TalkViewHolder(
    val binding: ItemChatAiBinding,
) : RecyclerView.ViewHolder(binding.root)
