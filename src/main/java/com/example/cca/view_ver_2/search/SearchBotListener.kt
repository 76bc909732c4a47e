/*
 * Callbacks a host implements to receive taps on bots and on recent-search items.
 */
package com.example.cca.view_ver_2.search

import com.example.cca.model.network_model.BotModel

interface SearchBotListener {
    fun onClickButtonTry(botModel: BotModel)
    fun onClickItem(botModel: BotModel)
    fun onClickItemRecent(item: String)
}
