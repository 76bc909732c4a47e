/*
 * Callback the tools adapter calls with the bot whose row was tapped.
 */
package com.example.cca.view_ver_2.home.frgaments.chat

import com.example.cca.model.network_model.BotModel

interface FeatureToolsListener {
    fun clickItemAction(item: BotModel)
}
