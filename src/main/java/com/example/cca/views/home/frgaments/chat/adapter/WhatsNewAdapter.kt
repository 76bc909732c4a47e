/*
 * Displays a list of what's-new entries in a RecyclerView, with one row per item. For each row it
 * builds a rounded gradient icon background from two color strings, fills in the title and
 * description, and shows an optional tinted tag badge. Tapping a row passes that item to the
 * callback given to the constructor. DiffUtil matches old and new rows by title and redraws a row
 * only when the item is no longer equal.
 */
package com.example.cca.views.home.frgaments.chat.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.example.cca.databinding.ItemWhatsNewBinding
import com.example.cca.model.remoteconfig.WhatsNewItem

class WhatsNewAdapter(
    private val onItemClick: (WhatsNewItem) -> Unit = {}
) : ListAdapter<WhatsNewItem, WhatsNewAdapter.ViewHolder>(DIFF_CALLBACK) {

    class ViewHolder(
        private val binding: ItemWhatsNewBinding,
        private val onItemClick: (WhatsNewItem) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Each setup step writes every view state, including the empty cases, because recycled
         * holders still show the previous row's values; the click listener is replaced on each
         * bind so it captures the current item.
         */
        fun bind(item: WhatsNewItem) {
            setupIconCircle(item)
            setupTextContent(item)
            setupTagBadge(item)
            binding.root.setOnClickListener { onItemClick(item) }

        }

        private fun setupIconCircle(item: WhatsNewItem) {
            val radius = dpToPx(14f)

            // Both gradient strings are parsed without a fallback, so they must be valid color
            // strings such as "#RRGGBB".
            val gradient =
                GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    intArrayOf(
                        Color.parseColor(item.gradientStartColor),
                        Color.parseColor(item.gradientEndColor)
                    )
                ).apply {
                    cornerRadius = radius
                }

            binding.iconBg.background = gradient

            // An iconRes of 0 means no icon; clearing the image and the white filter stops a
            // recycled row from showing an earlier icon.
            if (item.iconRes != 0) {
                binding.ivIcon.setImageResource(item.iconRes)
                binding.ivIcon.setColorFilter(Color.WHITE)
            } else {
                binding.ivIcon.setImageDrawable(null)
                binding.ivIcon.clearColorFilter()
            }
        }

        private fun setupTextContent(item: WhatsNewItem) {
            binding.tvTitle.text = item.title
            binding.tvDescription.text = item.description
        }

        private fun setupTagBadge(item: WhatsNewItem) {
            // An empty tag hides the badge with GONE, so it takes up no space.
            if (item.tag.isNotEmpty()) {
                binding.tvTag.visibility = View.VISIBLE
                binding.tvTag.text = item.tag

                val defaultColor = Color.parseColor("#02E5AD")
                // A malformed tagColor falls back to the default color instead of throwing.
                val tagColor =
                    runCatching { Color.parseColor(item.tagColor) }
                        .getOrDefault(defaultColor)
                binding.tvTag.setTextColor(tagColor)

                val badgeBg =
                    GradientDrawable().apply {
                        // The badge is the tag color at alpha 32 of 255, about 12.5% opacity; the
                        // default color gives argb(32, 2, 229, 173).
                        setColor(
                            Color.argb(
                                32,
                                Color.red(tagColor),
                                Color.green(tagColor),
                                Color.blue(tagColor)
                            )
                        )
                        cornerRadius = dpToPx(10f)
                    }
                binding.tvTag.background = badgeBg
            } else {
                binding.tvTag.visibility = View.GONE
            }
        }

        /**
         * Multiplies by screen density, so 14dp at density 2.0 gives 28px.
         */
        private fun dpToPx(dp: Float): Float = dp * binding.root.context.resources.displayMetrics.density
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemWhatsNewBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ViewHolder(binding, onItemClick)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    companion object {
        private val DIFF_CALLBACK =
            object : DiffUtil.ItemCallback<WhatsNewItem>() {
                // Items with the same title count as the same row, so duplicate titles make
                // DiffUtil treat two entries as one.
                override fun areItemsTheSame(
                    oldItem: WhatsNewItem,
                    newItem: WhatsNewItem
                ): Boolean {
                    return oldItem.title == newItem.title
                }
                override fun areContentsTheSame(
                    oldItem: WhatsNewItem,
                    newItem: WhatsNewItem
                ): Boolean {
                    return oldItem == newItem
                }
            }
    }
}
