/*
 * Shows image-generation templates in a RecyclerView through a ListAdapter, with a mode that swaps
 * them for a set number of blank placeholder cards. Templates come in through ListAdapter's list
 * submission and are diffed by id, while the placeholder flag overrides the item count and view
 * type without touching that list. Each bound card gets a height derived from its template id, or
 * from its position for placeholders, plus a width from itemWidthPx, so a grid shows uneven but
 * repeatable heights. Taps on a card or on its use-prompt button both call onTemplateClicked.
 */
package com.example.cca.views.home.frgaments.chat.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.example.cca.databinding.ItemGenImageTemplateBinding
import com.example.cca.databinding.ItemGenImageTemplatePlaceholderBinding
import com.example.cca.manager.GlideManager
import com.example.cca.model.network_model.GenImageTemplate

class GenImageHomeAdapter(
    private val onTemplateClicked: (GenImageTemplate) -> Unit
) : ListAdapter<GenImageTemplate, RecyclerView.ViewHolder>(DiffCallback) {
    /**
     * Read at bind time; null makes each card fill its parent's width, and changes only reach
     * cards bound afterwards.
     */
    var itemWidthPx: Int? = null
    private var isLoadingPlaceholderMode = false
    private var loadingPlaceholderCount = 0
    
    fun showLoadingPlaceholders(count: Int) {
        isLoadingPlaceholderMode = true
        loadingPlaceholderCount = count
        notifyDataSetChanged()
    }
    
    fun hideLoadingPlaceholders() {
        if (!isLoadingPlaceholderMode) return
        isLoadingPlaceholderMode = false
        loadingPlaceholderCount = 0
        // A full refresh is needed because the count jumps between the placeholder count and the
        // submitted list size outside DiffUtil.
        notifyDataSetChanged()
    }
    
    val isShowingLoadingPlaceholders: Boolean
        get() = isLoadingPlaceholderMode

    override fun getItemViewType(position: Int): Int {
        return if (isLoadingPlaceholderMode) VIEW_TYPE_LOADING else VIEW_TYPE_ITEM
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == VIEW_TYPE_LOADING) {
            val binding = ItemGenImageTemplatePlaceholderBinding.inflate(inflater, parent, false)
            PlaceholderViewHolder(binding)
        } else {
            val binding = ItemGenImageTemplateBinding.inflate(inflater, parent, false)
            TemplateViewHolder(binding)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val width = itemWidthPx

        // Height varies between 292dp and 372dp, stable per template id
        val h =
            ((292 + (if (holder is TemplateViewHolder) kotlin.math.abs(getItem(position).id.hashCode()) % 81 else position % 81)) * holder.itemView.context.resources.displayMetrics.density).toInt()

        // Example: an id whose hash gives 40 yields (292 + 40) × density, so 664 px at density
        // 2.0; a placeholder at position 3 gets 295 dp. Assigning the params back makes the view
        // request a new layout.
        holder.itemView.layoutParams = holder.itemView.layoutParams.apply {
            height = h
            this.width = width ?: ViewGroup.LayoutParams.MATCH_PARENT
        }

        // Placeholder holders need no binding, so only templates are bound.
        when (holder) {
            is TemplateViewHolder -> holder.bind(getItem(position))
        }
    }

    override fun getItemCount(): Int {
        // super.getItemCount() is the size of the submitted list.
        return if (isLoadingPlaceholderMode) loadingPlaceholderCount else super.getItemCount()
    }

    inner class TemplateViewHolder(private val binding: ItemGenImageTemplateBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(template: GenImageTemplate) {
            GlideManager.getInstance().loadImage(
                binding.root.context,
                binding.ivTemplate,
                template.background
            )
            binding.tvPromptText.text = template.prompt
            // isNew is an integer flag; only the value 1 shows the badge.
            binding.viewNewBadge.visibility = if (template.isNew == 1) View.VISIBLE else View.GONE
            binding.btnUsePrompt.setOnClickListener {
                onTemplateClicked(template)
            }
            binding.root.setOnClickListener {
                onTemplateClicked(template)
            }
        }
    }

    class PlaceholderViewHolder(
        binding: ItemGenImageTemplatePlaceholderBinding
    ) : RecyclerView.ViewHolder(binding.root)
    
    companion object DiffCallback : DiffUtil.ItemCallback<GenImageTemplate>() {
        private const val VIEW_TYPE_ITEM = 0
        private const val VIEW_TYPE_LOADING = 1
        override fun areItemsTheSame(
            oldItem: GenImageTemplate,
            newItem: GenImageTemplate
        ): Boolean = oldItem.id == newItem.id
        /**
         * Contents are compared with equals, so a change in any compared field rebinds that card,
         * while a matching id keeps it in place.
         */
        override fun areContentsTheSame(
            oldItem: GenImageTemplate,
            newItem: GenImageTemplate
        ): Boolean = oldItem == newItem
    }
}
