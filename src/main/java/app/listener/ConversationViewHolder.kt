/*
 * Holds a row's generated view binding so the adapter can reach its child views.
 */
package app.listener

import androidx.recyclerview.widget.RecyclerView
import com.example.cca.databinding.ItemConversationBinding

class ConversationViewHolder(val binding: ItemConversationBinding): RecyclerView.ViewHolder(binding.root)
