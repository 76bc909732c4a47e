/*
 * Shows AiBattleModel rows with name, description, point cost and a checkbox, and reports taps on
 * the row or on the checkbox to onItemClick with the item and its position. The adapter never
 * changes isSelected itself. The caller must flip the flag and pass the list back through setData,
 * which replaces the whole list and rebinds every row. Each bind sets the checkbox and animates
 * the row's border colour to match the item's selection.
 */
package com.example.cca.views.ai_battle

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.example.cca.R
import com.example.cca.databinding.ItemAiBattleModelBinding

class AiBattleAdapter(
    private val onItemClick: (AiBattleModel, Int) -> Unit
) : RecyclerView.Adapter<AiBattleAdapter.ViewHolder>() {

    /**
     * Holds the only copy the adapter reads from, so changes to the caller's list show up only
     * after setData.
     */
    private val items = mutableListOf<AiBattleModel>()

    companion object {
        private const val SELECTION_ANIM_DURATION = 250L
    }

    fun setData(newItems: List<AiBattleModel>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemAiBattleModelBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // The adapter keeps no per-row state, so every bind redraws the text, the checkbox and
            // the border from the item alone.
            holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size

    inner class ViewHolder(
        private val binding: ItemAiBattleModelBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        init {
            binding.root.setOnClickListener {
                // adapterPosition is NO_POSITION while a row is being laid out or removed, and
                // indexing items with it would throw.
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    onItemClick(items[adapterPosition], adapterPosition)
                }
            }

            // The checkbox gets the same handler as the row, because a tap on the checkbox is
            // consumed by the checkbox and never reaches the row.
            binding.cbSelect.setOnClickListener {
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    onItemClick(items[adapterPosition], adapterPosition)
                }
            }
        }

        fun bind(item: AiBattleModel) {
            binding.apply {
                tvModelName.text = item.name
                tvModelDesc.text = item.description
                cbSelect.isChecked = item.isSelected
                // With point 5 and maxPoint 10 this shows "5-10". When maxPoint is 0 or equal to
                // point, it shows just "5".
                val pointText = if (item.maxPoint > 0 && item.maxPoint != item.point) {
                    "${item.point}-${item.maxPoint}"
                } else {
                    "${item.point}"
                }
                tvPointCost.text = pointText
                // Set point color to app_color
                tvPointCost.compoundDrawablesRelative[0]?.setTint(
                    ContextCompat.getColor(root.context, R.color.app_color)
                )
                // Animate selection state with background border
                animateSelectionState(item.isSelected)
            }
        }

        /**
         * The animation always starts from the opposite colour, so every bind replays the
         * transition, even when the state is unchanged.
         */
        private fun animateSelectionState(isSelected: Boolean) {
            val context = binding.root.context
            val defaultColor = ContextCompat.getColor(context, R.color.tab_bar_color)
            val selectedColor = ContextCompat.getColor(context, R.color.app_color)

            val background = binding.root.background
            // Rows whose background is not a GradientDrawable get no border animation at all.
            if (background is GradientDrawable) {
                ValueAnimator.ofObject(
                    ArgbEvaluator(),
                    if (isSelected) defaultColor else selectedColor,
                    if (isSelected) selectedColor else defaultColor
                ).apply {
                    duration = SELECTION_ANIM_DURATION
                    interpolator = DecelerateInterpolator()
                    addUpdateListener { animator ->
                        val color = animator.animatedValue as Int
                        // The stroke is 2 pixels wide for a selected row and 0 otherwise, so only
                        // selected rows show the animated colour.
                        background.setStroke(if (isSelected) 2 else 0, color)
                    }
                }.start()
            }
        }
    }
}
