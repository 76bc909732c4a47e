/*
 * Groups the pro flag with the chat and image quotas; either quota stays null when missing.
 */
package com.example.cca.model.network_model.user

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class QuotaModel(
    @SerializedName("is_pro")
    val isPro: Boolean = false,
    @SerializedName("chat")
    val chat: QuotaChatModel? = null,
    @SerializedName("image")
    val image: QuotaImageModel? = null
) : Serializable
