/*
 * Shows the store in a RecyclerView with two kinds of row, chosen by each StoreItem's type. Type 0
 * becomes the user credits header, and any other value becomes a buyable credit pack row.
 * ListAdapter diffs submitted lists with StoreDiffCallback. Taps on a pack's buy button go up
 * through onBuy.
 */
package com.example.cca.views.home.frgaments.store.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.example.cca.databinding.ItemCreditsViewHolderBinding
import com.example.cca.databinding.UserCreditsItemBinding
import com.example.cca.model.StoreItem
import com.example.cca.views.home.frgaments.store.adapter.view_holder.CreditsItemViewHolder
import com.example.cca.views.home.frgaments.store.adapter.view_holder.UserCreditsItemViewHolder

class StoreAdapter(private val onBuy: (StoreItem) -> Unit) :
    ListAdapter<StoreItem, RecyclerView.ViewHolder>(StoreDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // View type 0 is the user credits header
        return if (viewType == 0) {
            UserCreditsItemViewHolder(UserCreditsItemBinding.inflate(inflater, parent, false))
        } else {
            CreditsItemViewHolder(ItemCreditsViewHolderBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val storeItem = getItem(position)
        // The pack holder hands back its QProduct, which is ignored here; onBuy gets the whole
        // StoreItem at this position.
        when (holder) {
            is UserCreditsItemViewHolder -> holder.bind(storeItem)
            is CreditsItemViewHolder -> holder.bind(storeItem) { _ ->
                onBuy.invoke(storeItem)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The raw type is used as the view type, so 0 and any other value map to the two branches
        // in onCreateViewHolder.
        return getItem(position).type
    }
}
