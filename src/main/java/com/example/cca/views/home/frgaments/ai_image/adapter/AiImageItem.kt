/*
 * Row model for the adapter: a bot card or the shared loading row.
 */
package com.example.cca.views.home.frgaments.ai_image.adapter

import com.example.cca.model.network_model.BotModel

sealed class AiImageItem {
    data class BotItem(val bot: BotModel) : AiImageItem()
    /**
     * An object, so every loading row is the same instance.
     */
    object LoadingItem : AiImageItem()
}
