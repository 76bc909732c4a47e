/*
 * Wraps a topic item binding and its parent group, and uses the binding's root as the item view.
 */
package app.home.ui

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.example.cca.databinding.TopicItemBinding

class BindingViewHolder(
    val binding: TopicItemBinding,
    val parent: ViewGroup
) : RecyclerView.ViewHolder(binding.root)
