/*
 * Gson maps a winning bot's id, name and average rank, with empty or zero defaults.
 */
package com.example.cca.model.network_model

import com.google.gson.annotations.SerializedName

data class BattleWinnerModel(
    @SerializedName("bot_id") val botId: String = "",
    @SerializedName("name") val name: String = "",
    @SerializedName("average_rank") val averageRank: Double = 0.0
)
