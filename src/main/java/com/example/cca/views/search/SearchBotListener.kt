package com.example.cca.views.search

import com.example.cca.model.network_model.BotModel

interface SearchBotListener {
    /**
     * This adapter only calls onClickButtonTry; the other callbacks are for other callers of this
     * listener.
     */
    fun onClickItem(botModel: BotModel)
    fun onClickButtonTry(botModel: BotModel)
    fun onClickItemRecent(item:String)
}
