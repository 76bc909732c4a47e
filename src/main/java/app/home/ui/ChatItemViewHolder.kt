/*
 * View holder that keeps the rating row's binding so its views can be set.
 */
package app.home.ui

import androidx.recyclerview.widget.RecyclerView
import com.example.cca.databinding.ItemChatRatingBinding

class ChatItemViewHolder constructor(val binding: ItemChatRatingBinding) : RecyclerView.ViewHolder(binding.root)
