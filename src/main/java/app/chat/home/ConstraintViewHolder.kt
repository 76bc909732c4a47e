/*
 * Row holder that exposes the user-message binding, whose lblContent anchors the chat popup menu.
 */
package app.chat.home

import androidx.recyclerview.widget.RecyclerView
import com.example.cca.databinding.ItemHomeUserBinding

class ConstraintViewHolder(val binding: ItemHomeUserBinding) :
    RecyclerView.ViewHolder(binding.root) {
}
