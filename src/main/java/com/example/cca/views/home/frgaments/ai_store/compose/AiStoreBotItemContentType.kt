/*
 * Reports a null content type for every index. It still reads items[index], so an index outside
 * the list fails at that lookup.
 */
package com.example.cca.views.home.frgaments.ai_store.compose

import com.example.cca.model.network_model.BotModel

class AiStoreBotItemContentType(
    private val items: List<BotModel>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
