package com.example.cca.views.choose_bot

import com.example.cca.model.network_model.BotModel

/**
 * Maps an item index of [LazyListScope.items] to the key of that item.
 */
class ChooseBotItemsKey(
    private val key: (BotModel) -> Any?,
    private val items: List<BotModel>,
) : Function1<Int, Any?> {
    /**
     * Indexes items directly, so index must be within items' bounds.
     */
    override fun invoke(index: Int) = key(items[index])
}
