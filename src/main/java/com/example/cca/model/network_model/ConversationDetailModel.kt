/*
 * Carries one conversation's full detail as Gson decodes it, mapping the _id, bot_id and user_id
 * keys onto Kotlin names, with a default for every field.
 */
package com.example.cca.model.network_model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class ConversationDetailModel(
    @SerializedName("_id")
    val id: String = "",
    @SerializedName("bot_id")
    val botId: String = "",
    val service: String = "",
    val model: String = "",
    val type: String = "",
    val messages: ArrayList<ConversationMessageModel> = ArrayList<ConversationMessageModel>(),
    @SerializedName("user_id")
    val userId: Int = 0,
    val council: CouncilDetailModel? = null
) : Serializable
