/*
 * Keeps the item's view binding so the adapter can reach its child views.
 */
package app.edit.listeners

import androidx.recyclerview.widget.RecyclerView
import com.example.cca.databinding.ItemResultFeatureBinding

class ResultViewHolder(val binding: ItemResultFeatureBinding) : RecyclerView.ViewHolder(binding.root)
