/*
 * Holds one bot as Gson maps it from JSON, with several keys mapped onto renamed properties. It is
 * Serializable so the whole object can be written out.
 */
package com.example.cca.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * followers is read from used_per_month and point from point_per_message, and isVip defaults to
 * false. isServiceHome has no JSON key and is set locally.
 */
class BotModel(
    @SerializedName("bot_id") val id: String,
    val name: String,
    @SerializedName("icon") val avatar: String,
    @SerializedName("short_desc") val shortDescription: String,
    @SerializedName("used_per_month") val followers: Long,
    @SerializedName("point_per_message") val point: Long,
    val type: String,
    @SerializedName("mime_support") val mimeType: String,
    @SerializedName("is_vip") val isVip: Boolean = false,
    val service: String,
    val model: String,
    var isServiceHome : Boolean = false
) : Serializable
