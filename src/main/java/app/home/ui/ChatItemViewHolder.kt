package app.home.ui

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.TabBinding

/**
 * Plain holder; the adapter fills the bound views.
 */
class ChatItemViewHolder constructor(val binding: TabBinding) : RecyclerView.ViewHolder(binding.root)
