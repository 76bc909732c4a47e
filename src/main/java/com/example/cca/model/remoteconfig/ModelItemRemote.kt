/*
 * One bot entry from remote config; the JSON key bot_id fills botId.
 */
package com.example.cca.model.remoteconfig

import com.google.gson.annotations.SerializedName

data class ModelItemRemote(
    val title: String = "",
    val description: String = "",
    @SerializedName("bot_id") val botId: String = "",
    val image: String = "",
    val tag: String? = null
)
