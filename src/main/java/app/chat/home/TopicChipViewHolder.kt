/*
 * Row holder that exposes the chat bot item binding to the adapter.
 */
package app.chat.home

import com.example.cca.databinding.ItemHomeChatBotBinding
import androidx.recyclerview.widget.RecyclerView

class TopicChipViewHolder(val binding: ItemHomeChatBotBinding) : RecyclerView.ViewHolder(binding.root)
