package app.home.ui

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import databinding.ItemBinding

class BindingViewHolder(
    val binding: ItemBinding,
    val parent: ViewGroup
) : RecyclerView.ViewHolder(binding.root)
