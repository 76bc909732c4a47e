/*
 * Single-method callback, implementable as a lambda because it is a fun interface, that receives a
 * BotModel.
 */
package com.example.cca.views.home.frgaments.chat.adapter

import com.example.cca.model.network_model.BotModel

fun interface FeatureToolsListener {
    fun clickItemAction(item: BotModel)
}
