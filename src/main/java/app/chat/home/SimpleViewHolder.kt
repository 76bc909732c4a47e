package app.chat.home

import app.ui.binding.ItemHeaderMoreFeatureBinding
import recycler.BaseViewHolder

/**
 * A header row with no bound data; it keeps no binding reference.
 */
class SimpleViewHolder(binding: ItemHeaderMoreFeatureBinding) : BaseViewHolder(binding.rootLayout)
