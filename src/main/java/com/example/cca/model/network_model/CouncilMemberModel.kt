package com.example.cca.model.network_model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Trạng thái 1 thành viên council.
 */
data class CouncilMemberModel(
    @SerializedName("bot_id") val botId: String = "",
    @SerializedName("name") val name: String = "",
    @SerializedName("answer") val answer: String = "",
    @SerializedName("icon") val icon: String = "",
    @SerializedName("label") val label: String = "",
) : Serializable
