package app.chat.home

import app.ui.binding.TabBinding
import recycler.BaseViewHolder

/**
 * Its VIEW_TYPE is 0, the same as UpgradeViewHolder, so the adapter cannot tell them apart by this
 * constant.
 */
class ItemViewHolder(val binding: TabBinding) : BaseViewHolder(binding.cachedRoot) {

    companion object {
        const val VIEW_TYPE = 0
    }
}
