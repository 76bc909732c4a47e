package com.example.cca.model.network_model

import com.example.cca.model.network_model.user.QuotaModel
import xf.b_2
import java.io.Serializable

/**
 * Plain fields map by their own names; only snake_case keys need annotations. mixedContent stays
 * null when absent, which the resolver extensions treat as empty.
 */
data class JobResultModel (
    val content: String = "",
    val role: String = "",
    val point: Int = 0,
    val stream: Boolean = false,
    @b_2("revise_prompt")
    val revisePrompt: String = "",
    @b_2("mixed_content")
    val mixedContent: List<MixedContentModel>? = null,
    @b_2("quota")
    val quota: QuotaModel? = null,
    val title: String? = null,
    @b_2("created_chat")
    val createdChat: CreatedChatModel? = null,
): Serializable
