/*
 * Maps server JSON keys onto a Serializable bot record in which every parameter has a default, so
 * a bot missing some keys still gets empty strings, zeros, false or null for them. The extension
 * below turns a vertical banner's resolution into a width-to-height ratio.
 */
package com.example.cca.model.network_model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A bot as the server sends it (the same bot as com.example.cca.model.BotModel and the Realm
 * BotStoreModel / ConversationBotModel). A data class, so lists find a bot by value.
 */
data class BotModel(
    @SerializedName("bot_id") val id: String = "",
    val name: String = "",
    @SerializedName("icon") val avatar: String = "",
    @SerializedName("short_desc") val shortDescription: String = "",
    @SerializedName("used_per_month") val followers: Long = 0,
    @SerializedName("point_per_message") val point: Long = 0,
    val type: String = "",
    @SerializedName("mime_support") val mimeType: String = "",
    @SerializedName("is_vip") val isVip: Boolean = false,
    val stream: Boolean = false,
    val service: String = "",
    val model: String = "",
    @SerializedName("can_edit") val canEdit: Boolean = false,
    @SerializedName("is_new") val isNew: Boolean = false,
    var isServiceHome: Boolean = false,
    @SerializedName("point_max") val pointMax: Long = 0,
    @SerializedName("setting_points") val settingPoints: PointSettings? = null,
    @SerializedName("max_files") val maxFiles: Int = 0,
    @SerializedName("vertical_banner") val verticalBanner: String? = null,
    @SerializedName("vertical_banner_resolution") val verticalBannerResolution: VerticalBannerResolution? = null,
    val key: String = "",
    @SerializedName("model_id") val modelId: String = "",
    val title: String = "",
    val description: String = "",
    val image: String = ""
) : Serializable

/**
 * Returns width divided by height as a Float; for example, 1080 by 1920 gives 0.5625.
 */
fun VerticalBannerResolution.ratio(): Float {
    // Both sides must be positive, since a zero height would divide by zero and a negative side
    // would give a negative ratio.
    return if (width > 0 && height > 0) {
        width.toFloat() / height.toFloat()
    } else {
        // Invalid or unknown sizes fall back to a square ratio of 1.
        1f
    }
}
