package app.home.ui

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ItemHeaderMoreFeatureBinding

/**
 * Holds the binding without keeping it, because nothing is bound later.
 */
class ChatFooterViewHolder constructor(binding: ItemHeaderMoreFeatureBinding) :RecyclerView.ViewHolder(binding.root)
