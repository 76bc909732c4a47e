package com.example.cca.model.network_model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Gson maps a brand and its bots. A missing bots list becomes an empty, mutable ArrayList.
 */
class BrandModel(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("bots")
    val bots: ArrayList<BotModel> = ArrayList()
): Serializable
