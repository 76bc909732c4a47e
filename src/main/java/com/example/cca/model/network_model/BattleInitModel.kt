/*
 * Holds a battle's setup payload, mapped by Gson from snake_case JSON keys.
 */
package com.example.cca.model.network_model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin adds a no-argument constructor and absent keys keep
 * these defaults.
 */
data class BattleInitModel(
    @SerializedName("chat_id") val chatId: String = "",
    @SerializedName("bots") val bots: List<BattleBotInfo> = emptyList(),
    @SerializedName("chairman") val chairman: BattleBotInfo? = null,
    @SerializedName("label_map") val labelMap: Map<String, String> = emptyMap(),
    @SerializedName("prompt") val prompt: String = "",
)
