/*
 * View holder for the loading row; it keeps no binding reference.
 */
package app.home.ui

import androidx.recyclerview.widget.RecyclerView
import com.example.cca.databinding.ItemChatLoadingBinding

class ChatFooterViewHolder constructor(binding: ItemChatLoadingBinding) :RecyclerView.ViewHolder(binding.root)
