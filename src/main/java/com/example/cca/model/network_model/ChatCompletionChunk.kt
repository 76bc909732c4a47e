package com.example.cca.model.network_model

import com.example.cca.model.network_model.user.QuotaModel
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One piece of a streamed chat answer. code 200 carries data (type "text", "image", "model",
 * "quota"), 909 the created chat, 999 the end of the stream, 404 an error.
 */
data class ChatCompletionChunk(
    val text: String? = "",
    val code: Int = 0,
    val status: String? = "",
    val type: String? = "",
    val error: ErrorStreamChatModel? = null,
    val model: ChatCompletionModel? = null,
    @SerializedName("created_chat") val createdChat: NewChatModel? = null,
    @SerializedName("followup_suggestions") val followupSuggestions: List<String>? = null,
    val quota: QuotaModel? = null,
    val images: List<String>? = null,
    val related: List<String>? = null,
    val sources: List<String>? = null
) : Serializable
