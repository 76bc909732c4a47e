/*
 * Pages groups of bots. Each page is a List<BotModel>, which the outer ListAdapter diffs with
 * PagerDiffCallback. The page's holder shows it as a vertical inner RecyclerView backed by
 * FeatureToolsAdapter. onBindViewHolder passes the page and the shared click callback to the
 * holder. The holder builds the inner list on its first bind and afterwards only pushes new data
 * into the existing inner adapter.
 */
package com.example.cca.views.home.frgaments.chat.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.example.cca.databinding.PagerHomeItemBinding
import com.example.cca.manager.AppPreferences
import com.example.cca.model.network_model.BotModel
import com.example.cca.thirdparty.getDp
import com.example.cca.thirdparty.screenSize

class PagerHomeAdapter(
    private val onItemClicked: (BotModel, View) -> Unit
) : ListAdapter<List<BotModel>, PagerHomeAdapter.PagerHomeItemViewHolder>(PagerDiffCallback()) {

    class PagerHomeItemViewHolder(val binding: PagerHomeItemBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * The holder is rebound to other pages as it scrolls, so this flag makes sure the width,
         * animator, inner adapter and layout manager are set only once per holder.
         */
        private var isInitialized = false

        fun bind(items: List<BotModel>, onItemClicked: (BotModel, View) -> Unit) {
            if (!isInitialized) {
                // First-time setup
                val context = itemView.context
                setupRecyclerView(context, items, onItemClicked)
                isInitialized = true
            } else {
                // Update the data of the existing adapter
                updateAdapter(items)
            }
        }

        private fun updateAdapter(items: List<BotModel>) {
            // The safe cast gives null if the inner adapter is not a FeatureToolsAdapter, and then
            // the update call does nothing.
            val adapter = binding.listItem.adapter as? FeatureToolsAdapter
            adapter?.updateData(items.toTypedArray())
        }

        private fun setupRecyclerView(context: Context, items: List<BotModel>, onItemClicked: (BotModel, View) -> Unit) {
            setupRootWidth()
            setupItemAnimator()
            setupAdapter(items, onItemClicked)
            setupLayoutManager(context)
        }

        private fun setupRootWidth() {
            val (deviceWidth, _) = screenSize()
            // Example: a deviceWidth of 1080 gives 1080 / 3 = 360 when it is at least getDp(500).
            // Otherwise it gives (1080 * 0.75).toInt() = 810.
            val width =  if (deviceWidth >= getDp(500)) deviceWidth / 3 else (deviceWidth * PAGE_WIDTH_RATIO).toInt()
            binding.root.layoutParams = binding.root.layoutParams.apply { this.width = width }
        }

        private fun setupItemAnimator() {
            binding.listItem.itemAnimator = object : DefaultItemAnimator() {
                // Returning true lets RecyclerView run a change animation on the same inner
                // ViewHolder instead of a separate copy. An updateData refresh then rebinds rows
                // in place rather than cross-fading duplicates.
                override fun canReuseUpdatedViewHolder(viewHolder: RecyclerView.ViewHolder): Boolean = true
            }
        }

        private fun setupAdapter(items: List<BotModel>, onItemClicked: (BotModel, View) -> Unit) {
            binding.listItem.adapter = FeatureToolsAdapter(false, items.toTypedArray(), false, onItemClicked)
        }

        private fun setupLayoutManager(context: Context) {
            binding.listItem.apply {
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                // The inner list does not take part in nested scrolling with its parent.
                setNestedScrollingEnabled(false)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PagerHomeItemViewHolder {
        val binding = PagerHomeItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PagerHomeItemViewHolder(binding)
    }

    override fun onBindViewHolder(holder: PagerHomeItemViewHolder, position: Int) {
        getItem(position).let {
            holder.bind(it, onItemClicked)
        }
    }

    companion object {
        private const val PAGE_WIDTH_RATIO = 0.75F
        class PagerDiffCallback : DiffUtil.ItemCallback<List<BotModel>>() {
            override fun areItemsTheSame(oldItem: List<BotModel>, newItem: List<BotModel>): Boolean {
                // Returning false for every pair means DiffUtil matches no old page to any new
                // page.
                return false
            }

            override fun areContentsTheSame(oldItem: List<BotModel>, newItem: List<BotModel>): Boolean {

                // Pages are equal only if they have the same length and every bot at the same
                // index matches field by field. Order matters: two swapped bots make the pages
                // differ.
                if (oldItem.size != newItem.size) return false

                for (pair in oldItem.zip(newItem)) {
                    if (!isBotModelEqual(pair.first, pair.second)) return false
                }

                return true
            }

            private fun isBotModelEqual(old: BotModel, model: BotModel): Boolean {
                return old.id == model.id &&
                        old.name == model.name &&
                        old.avatar == model.avatar &&
                        old.type == model.type &&
                        old.point == model.point &&
                        old.isVip == model.isVip &&
                        (old.isVip && AppPreferences.isPurchased()) == (model.isVip && AppPreferences.isPurchased())
            }
        }
    }
}
