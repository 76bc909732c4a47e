package com.example.cca.model.network_model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One answer of a chat completion (data of BaseResource<ChatModel>). urlImage is the local path of
 * a downloaded image, read as pathImage; modelData is read as modelDataInfo; response holds the
 * image URL or path of the older image flow.
 */
data class ChatModel(
    val role: String? = "",
    val content: String? = "",
    val point: Long = 0,
    @SerializedName("revise_prompt") val revisePrompt: String? = null,
    @SerializedName("mixed_content") val mixedContent: List<MixedContentModel>? = null,
    val sources: List<String>? = null,
    val related: List<String>? = null,
    val images: List<String>? = null,
    @SerializedName("url_image") val urlImage: String = "",
    @SerializedName("created_chat") val createdChat: NewChatModel? = null,
    @SerializedName("model_data") val modelData: ChatCompletionModel = ChatCompletionModel(),
    var response: String? = null,
    val quota: com.example.cca.model.network_model.user.QuotaModel? = null
) : Serializable {
    val pathImage: String
        get() = urlImage

    val modelDataInfo: ChatCompletionModel
        get() = modelData
}
