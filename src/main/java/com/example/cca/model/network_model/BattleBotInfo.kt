/*
 * Gson-mapped identity of one battle bot, from its id and name to its service, model and label;
 * Serializable, so Java serialization can write it whole.
 */
package com.example.cca.model.network_model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class BattleBotInfo(
    @SerializedName("bot_id") val botId: String = "",
    @SerializedName("name") val name: String = "",
    @SerializedName("service") val service: String = "",
    @SerializedName("model") val model: String = "",
    @SerializedName("label") val label: String = ""
) : Serializable
