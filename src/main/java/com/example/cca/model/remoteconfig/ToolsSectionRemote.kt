/*
 * Holds a remote-config tools section: a title, an optional badge and its BotModel items.
 */
package com.example.cca.model.remoteconfig

import com.example.cca.model.network_model.BotModel

data class ToolsSectionRemote(
    val title: String = "",
    val badge: String? = null,
    val items: List<BotModel> = emptyList()
)
