/*
 * Gson-mapped aggregate ranking for one bot, reading snake_case JSON keys into camelCase
 * properties.
 */
package com.example.cca.model.network_model

import com.google.gson.annotations.SerializedName

data class BattleAggregateRank(
    @SerializedName("bot_id") val botId: String = "",
    @SerializedName("average_rank") val averageRank: Float = 0f,
    @SerializedName("votes_received") val votesReceived: Int = 0
)
