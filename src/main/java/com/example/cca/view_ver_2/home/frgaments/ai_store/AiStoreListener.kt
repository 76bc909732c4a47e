/*
 * Click callbacks given to AiStoreAdapter: open a bot, try it, or see a topic's full list.
 */
package com.example.cca.view_ver_2.home.frgaments.ai_store

import com.example.cca.model.network_model.BotModel
import com.example.cca.model.network_model.StoreAiModel

interface AiStoreListener {
    fun didSelectedAiModel(item: BotModel)
    fun didSelectedButtonTry(item: BotModel)
    fun didSelectedSeeAll(storeAiModel: StoreAiModel)
}
