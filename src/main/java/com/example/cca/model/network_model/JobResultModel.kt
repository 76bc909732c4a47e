/*
 * Result payload of a job, mapped by Gson: content and role, points, a stream flag, and optional
 * mixed parts, quota, title and created chat.
 */
package com.example.cca.model.network_model

import com.example.cca.model.network_model.user.QuotaModel
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class JobResultModel (
    val content: String = "",
    val role: String = "",
    val point: Int = 0,
    val stream: Boolean = false,
    @SerializedName("revise_prompt")
    val revisePrompt: String = "",
    @SerializedName("mixed_content")
    val mixedContent: List<MixedContentModel>? = null,
    @SerializedName("quota")
    val quota: QuotaModel? = null,
    val title: String? = null,
    @SerializedName("created_chat")
    val createdChat: CreatedChatModel? = null,
): Serializable
