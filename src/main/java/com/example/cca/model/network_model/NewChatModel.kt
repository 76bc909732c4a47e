/*
 * Identifies a chat together with its bot, service, type and model, all nullable.
 */
package com.example.cca.model.network_model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * chatId is filled from _id, chat_id or id, whichever the JSON carries.
 */
@Keep
class NewChatModel(
    @SerializedName(value = "_id", alternate = ["chat_id", "id"]) val chatId: String? = null,
    @SerializedName("bot_id") val botID: String? = null,
    val service: String? = null,
    val type: String? = null,
    val model: String? = null
) : Serializable
