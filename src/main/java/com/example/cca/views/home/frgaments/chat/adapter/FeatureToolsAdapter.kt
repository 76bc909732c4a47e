/*
 * Shows a list of bot cards in a RecyclerView, or a run of shimmer placeholder cards while data
 * loads, and passes each tap on a card to the caller with the bot and the card's root view. One
 * flag decides the mode: while it is set, every position is a loading type and the count comes
 * from the placeholder counter; otherwise positions map straight into the items array. Callers
 * switch modes with showLoadingPlaceholders, hideLoadingPlaceholders or updateData, each of which
 * resets the whole list, and can refresh one card with updateUIChooseAiModel. Each card is built
 * by a fixed sequence of setup steps in the item holder, which also marks the current default
 * service when the adapter is in model-choosing mode.
 */
package com.example.cca.views.home.frgaments.chat.adapter

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.example.cca.R
import com.example.cca.databinding.ItemFeatureToolViewBinding
import com.example.cca.databinding.ItemHomeFeatureCardShimmerBinding
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.GlideManager
import com.example.cca.model.network_model.BotModel
import com.example.cca.thirdparty.getColor
import com.example.cca.thirdparty.getDrawable
import com.example.cca.thirdparty.safeSetOnClickListener

class FeatureToolsAdapter(
    private val hasUseIsVip: Boolean,
    private var items: Array<BotModel>,
    private val isChooseAiModel: Boolean = false,
    private val didSelectedItem: (BotModel, View) -> Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Created on first use, when the first avatar is loaded.
     */
    private val glideManager by lazy { GlideManager.getInstance() }
    private val viewedItems = mutableSetOf<String>()

    // Loading state management
    private var isShowingLoadingPlaceholders = false
    /**
     * Only read while the flag is set; every exit from loading mode sets it back to zero.
     */
    private var loadingPlaceholderCount = 0

    // Public methods for loading state
    fun showLoadingPlaceholders(count: Int) {
        // Calling this again while already loading just changes the count; a count of zero shows
        // an empty list.
        isShowingLoadingPlaceholders = true
        loadingPlaceholderCount = count
        notifyDataSetChanged()
    }
    fun hideLoadingPlaceholders() {
        // Returns early so that a hide with nothing showing does not force a full rebind.
        if (!isShowingLoadingPlaceholders) return
        isShowingLoadingPlaceholders = false
        loadingPlaceholderCount = 0
        notifyDataSetChanged()
    }
    fun updateData(newItems: Array<BotModel>) {
        // Always leaves loading mode, so the new items appear even if placeholders were up; the
        // array is kept by reference, not copied.
        isShowingLoadingPlaceholders = false
        loadingPlaceholderCount = 0
        this.items = newItems
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        // All positions share one type per mode, so a mode switch plus notifyDataSetChanged makes
        // the RecyclerView use holders of the other kind instead of rebinding mismatched ones.
        return if (isShowingLoadingPlaceholders) VIEW_TYPE_LOADING else VIEW_TYPE_ITEM
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == VIEW_TYPE_LOADING) {
            val binding = ItemHomeFeatureCardShimmerBinding.inflate(inflater, parent, false)
            LoadingFeatureToolsViewHolder(binding)
        } else {
            val binding = ItemFeatureToolViewBinding.inflate(inflater, parent, false)
            FeatureToolsViewHolder(binding)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is FeatureToolsViewHolder -> {
                // Only reached in item mode, where getItemCount equals items.size, so position is
                // inside the array.
                val item = items[position]
                // Remember each VIP item id once
                if (item.isVip) {
                    val key = item.id ?: ""
                    if (!viewedItems.contains(key)) {
                        viewedItems.add(key)
                    }
                }
                holder.bind(item, didSelectedItem)
            }
            is LoadingFeatureToolsViewHolder -> {
                holder.bind()
            }
        }
    }

    override fun getItemCount(): Int {
        return if (isShowingLoadingPlaceholders) loadingPlaceholderCount else items.size
    }

    fun updateUIChooseAiModel(item: BotModel) {
        if (isShowingLoadingPlaceholders) return // Don't update if showing loading
        // indexOfFirst gives -1 when no item has the same id; takeIf turns that into null and the
        // method returns unchanged. For example, with ids [a, b, c], an update for b replaces
        // index 1 and rebinds only that card.
        val index = items.indexOfFirst { it.id == item.id }.takeIf { it != -1 } ?: return
        // Writes into the array the adapter holds, which is the same array object the caller
        // passed in.
        items[index] = item
        notifyItemChanged(index)
    }

    inner class FeatureToolsViewHolder(
        val binding: ItemFeatureToolViewBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        
        fun bind(item: BotModel, onClick: (BotModel, View) -> Unit) {
            // Every property a step touches is set in both branches, because holders are recycled
            // and would otherwise keep values from a previous bot.
            setupCardStyle(item)
            setupAvatar(item)
            setupTexts(item)
            setupBadges(item)
            setupWatermark(item)
            setupClickListener(item, onClick)
        }
        
        private fun setupCardStyle(item: BotModel) {
            // Outside model-choosing mode the card keeps the style from its layout.
            if (!isChooseAiModel) return
            
            // A card counts as selected when its id equals the stored default service; cards
            // already bound keep their old style after that preference changes, until they are
            // rebound, for example through updateUIChooseAiModel.
            val isSelected = AppPreferences.currentDefaultService == item.id
            binding.viewContainer.apply {
                setCardBackgroundColor(getColor(if (isSelected) R.color.choose_model_ai_color else R.color.bg_bot_info_chat_color))
                strokeColor = getColor(if (isSelected) R.color.title_color else R.color.stroke_feature_tool_color)
                strokeWidth = 1
            }
        }
        
        private fun setupAvatar(item: BotModel) {
            glideManager.loadImage(
                itemView.context, 
                binding.imgIcon, 
                item.avatar, 
                getDrawable(R.drawable.img_placeholder_bot), 
                getDrawable(R.drawable.img_placeholder_bot), 
                true
            )
        }
        
        private fun setupTexts(item: BotModel) {
            binding.lblNameAi.text = item.name
        }
        
        private fun setupWatermark(item: BotModel) {
            val nameLower = item.name.lowercase()
            val serviceLower = item.service.lowercase()
            
            // (watermark drawable, gradient drawable, tint color)
            val watermarkConfig = when {
                // Branches are tried in order and the first match wins, so a bot named "gpt" whose
                // service contains "google" gets the GPT watermark; the tint strings are parsed by
                // Color.parseColor as #AARRGGBB.
                nameLower.contains("gpt") || serviceLower.contains("openai") -> 
                    Triple(R.drawable.img_home_watermark_gpt, R.drawable.bg_gradient_gpt, "#8074AA9C")
                
                nameLower.contains("gemini") || serviceLower.contains("gemini") || serviceLower.contains("google") -> 
                    Triple(R.drawable.img_home_watermark_gemini, R.drawable.bg_gradient_gemini, "#804285F4")
                
                nameLower.contains("claude") || serviceLower.contains("anthropic") -> 
                    Triple(R.drawable.img_home_watermark_claude, R.drawable.bg_gradient_claude, "#80D97757")
                
                else -> Triple(0, 0, "")
            }
            
            // Setup watermark image
            if (watermarkConfig.first != 0) {
                // Zero resource ids mark the no-match case, so only a matched config reaches
                // parseColor.
                binding.imgWatermark.visibility = View.VISIBLE
                binding.imgWatermark.setImageResource(watermarkConfig.first)
                binding.imgWatermark.imageTintList = ColorStateList.valueOf(Color.parseColor(watermarkConfig.third))
            } else {
                binding.imgWatermark.visibility = View.GONE
                // Clearing the tint keeps a recycled view from carrying a previous bot's tint.
                binding.imgWatermark.imageTintList = null
            }
            
            // Setup gradient background
                    if (watermarkConfig.second != 0) {
                binding.viewGradient.visibility = View.VISIBLE
                binding.viewGradient.setBackgroundResource(watermarkConfig.second)
            } else {
                binding.viewGradient.visibility = View.GONE
            }
        }
        
        /**
         * The Pro badge hides once AppPreferences reports a purchase; the New badge uses INVISIBLE
         * rather than GONE, so it keeps its space in the layout.
         */
        private fun setupBadges(item: BotModel) {
            // Setup VIP badge
            binding.viewPro.visibility =
                if (item.isVip && !AppPreferences.isPurchased) View.VISIBLE else View.GONE
                
            // Setup New badge
            binding.viewNew.visibility = if (item.isNew) View.VISIBLE else View.INVISIBLE
        }
        
        private fun setupClickListener(item: BotModel, onClick: (BotModel, View) -> Unit) {
            binding.viewContainer.safeSetOnClickListener {
                // The callback gets the card's root view, not the clicked container, and the bot
                // captured at bind time; each rebind replaces the listener.
                onClick(item, binding.root)
            }
        }
    }

    inner class LoadingFeatureToolsViewHolder(
        val binding: ItemHomeFeatureCardShimmerBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        
        fun bind() {
            // Starts the shimmer animation on the root each time a placeholder is bound.
            binding.root.startShimmer()
        }
    }

    companion object {
        private const val VIEW_TYPE_ITEM = 0
        private const val VIEW_TYPE_LOADING = 1
    }
}
