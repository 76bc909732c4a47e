/*
 * View holder that keeps the user-message layout binding for setting its views.
 */
package app.home.ui

import androidx.recyclerview.widget.RecyclerView
import com.example.cca.databinding.ItemChatUserBinding

class ChatNoticeViewHolder constructor(val binding: ItemChatUserBinding) : RecyclerView.ViewHolder(binding.root)
