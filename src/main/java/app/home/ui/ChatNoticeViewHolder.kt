package app.home.ui

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.TemplateItemBinding

/**
 * Plain holder for a template row; the adapter reads its binding.
 */
class ChatNoticeViewHolder constructor(val binding: TemplateItemBinding) : RecyclerView.ViewHolder(binding.root)
