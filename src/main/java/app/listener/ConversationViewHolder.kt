package app.listener

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.TabBinding

/**
 * Keeps the binding so bind and menu code can reach its views.
 */
class ConversationViewHolder(val binding: TabBinding): RecyclerView.ViewHolder(binding.root)
