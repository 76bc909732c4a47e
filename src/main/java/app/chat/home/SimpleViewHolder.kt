/*
 * Row holder for the loading item. It keeps no reference to its binding.
 */
package app.chat.home

import com.example.cca.databinding.ItemHomeLoadingBinding
import androidx.recyclerview.widget.RecyclerView

class SimpleViewHolder(binding: ItemHomeLoadingBinding) : RecyclerView.ViewHolder(binding.root)
