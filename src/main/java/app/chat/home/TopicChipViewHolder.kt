package app.chat.home

import app.ui.binding.PopupWatchAdsBinding
import recycler.BaseViewHolder

/**
 * Holds a PopupWatchAdsBinding, rooted at its rootLayout.
 */
class TopicChipViewHolder(val binding: PopupWatchAdsBinding) : BaseViewHolder(binding.rootLayout)
