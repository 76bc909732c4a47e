/*
 * Chat record that can come with a job result; Gson maps "_id" and "bot_id", and every field may
 * be null.
 */
package com.example.cca.model.network_model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CreatedChatModel (
    @SerializedName("_id")
    val id: String? = null,
    @SerializedName("bot_id")
    val botId: String? = null,
    val title: String? = null,
): Serializable
