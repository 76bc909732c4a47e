package com.example.cca.model.network_model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Council — chi tiết 1 phiên.
 */
data class CouncilDetailModel(
    @SerializedName("_id") val id: String = "",
    @SerializedName("bot_ids") val botIds: List<String> = emptyList(),
    @SerializedName("chairman_bot_id") val chairmanBotId: String = "",
    @SerializedName("winner_bot_id") val winnerBotId: String = "",
    @SerializedName("prompt") val prompt: String = "",
    @SerializedName("bots_meta") val botsMeta: List<BattleBotInfo> = emptyList(),
    @SerializedName("members") val members: Map<String, CouncilMemberModel> = emptyMap(),
    @SerializedName("chairman_synthesis") val chairmanSynthesis: String = "",
) : Serializable
