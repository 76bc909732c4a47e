package app.chat.home

import recycler.BaseViewHolder
import viewbinding.FragmentMoreFeatureBinding

/**
 * Its binding's lblContent is where ChatMenuClickHandler anchors the chat popup menu.
 */
class ConstraintViewHolder(val binding: FragmentMoreFeatureBinding) :
    BaseViewHolder(binding.rootLayout) {
}
