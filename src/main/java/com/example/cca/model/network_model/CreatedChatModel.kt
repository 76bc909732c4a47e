package com.example.cca.model.network_model

import xf.b_2
import java.io.Serializable

/**
 * The id maps from the "_id" key; title has no annotation, so it maps by its own name.
 */
data class CreatedChatModel (
    @b_2("_id")
    val id: String? = null,
    @b_2("bot_id")
    val botId: String? = null,
    val title: String? = null,
): Serializable
