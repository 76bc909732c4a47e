/*
 * Binds a list of LensPromptModel to rows that show the name, the short description and an icon
 * chosen by key, and passes taps to the caller's onItemClick. The caller replaces the whole list
 * through updateData. Click handlers read that list at tap time, so a recycled holder always
 * reports the row it currently shows.
 */
package com.example.cca.views.ai_lens

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.example.cca.R
import com.example.cca.databinding.ItemAiLensBinding
import com.example.cca.model.network_model.LensPromptModel

class AiLensAdapter(
    private var prompts: List<LensPromptModel>,
    private val onItemClick: (LensPromptModel) -> Unit
) : RecyclerView.Adapter<AiLensAdapter.AiLensViewHolder>() {

    /**
     * Swaps the list reference and redraws every row, with no diffing, so any update rebinds all
     * rows.
     */
    fun updateData(newPrompts: List<LensPromptModel>) {
        prompts = newPrompts
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AiLensViewHolder {
        val binding = ItemAiLensBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return AiLensViewHolder(binding)
    }

    override fun onBindViewHolder(holder: AiLensViewHolder, position: Int) {
        holder.bind(prompts[position])
    }

    override fun getItemCount(): Int = prompts.size

    /**
     * Declared inner so that its click handler can reach the adapter's current prompts and
     * onItemClick.
     */
    inner class AiLensViewHolder(private val binding: ItemAiLensBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.root.setOnClickListener {
                // The position is NO_POSITION while a holder is being removed or a layout is
                // pending, and indexing the list with it would throw.
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    onItemClick(prompts[adapterPosition])
                }
            }
        }

        fun bind(model: LensPromptModel) {
            binding.tvName.text = model.name
            binding.tvShortDesc.text = model.shortDesc

            // For example, "cooking" maps to ic_lens_soup, while a null or unlisted key falls back
            // to ic_tool_scan.
            val iconRes = when (model.key) {
                "description" -> R.drawable.ic_lens_eye
                "custom" -> R.drawable.ic_lens_message
                "captions" -> R.drawable.ic_lens_quote
                "hashtags" -> R.drawable.ic_lens_hash
                "interiors" -> R.drawable.ic_lens_armchair
                "cooking" -> R.drawable.ic_lens_soup
                "ui-to-code" -> R.drawable.ic_lens_code
                else -> R.drawable.ic_tool_scan
            }
            binding.ivIcon.setImageResource(iconRes)
        }
    }
}
