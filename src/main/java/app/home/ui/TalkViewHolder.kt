package app.home.ui

import app.base.BaseViewHolder
import app.ui.binding.MessageItemBinding

/**
 * Holds the message item binding, using its rootLayout as the row's root view.
 */
class TalkViewHolder(
    val binding: MessageItemBinding,
) : BaseViewHolder(binding.rootLayout)
