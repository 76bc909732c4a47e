package com.example.cca.views.search

import com.example.cca.model.network_model.BotModel

interface SearchBotListener {
    /**
     * A row opens the bot's chat (onClickButtonTry) and its picture the bot's info (onClickItem).
     */
    fun onClickItem(botModel: BotModel)
    fun onClickButtonTry(botModel: BotModel)
    fun onClickItemRecent(item:String)
}
