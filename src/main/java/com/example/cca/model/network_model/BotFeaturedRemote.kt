/*
 * Holds a serializable featured-bot record, with a default for every field.
 */
package com.example.cca.model.network_model

import java.io.Serializable

data class BotFeaturedRemote(
    val version: Int = 0,
    val title: String = "",
    val description: String = "",
    val bot_id:String="",
    val image: String = ""
):Serializable
{
    // Reads bot_id under a camel-case name, without storing a copy.
    val botId: String
        get() = bot_id
}
