package com.example.cca.model.network_model

import com.google.gson.annotations.SerializedName

/**
 * Body yêu cầu raise council.
 */
data class CouncilRaiseRequest(
    @SerializedName("bot_ids") val botIds: List<String>,
    @SerializedName("prompt") val prompt: String,
    @SerializedName("stream") val stream: Boolean = true,
)
