/*
 * Builds the key for each list position by passing the index and the BotModel at that index to key
 * and returning its result. Because of that lookup, the index must be within items.
 */
package com.example.cca.views.home.frgaments.ai_store.compose

import com.example.cca.model.network_model.BotModel
import com.example.cca.thirdparty.input_view.compose.TopicSelectAction

internal class AiStoreBotItemKey(
    private val key: TopicSelectAction,
    private val items: List<BotModel>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
