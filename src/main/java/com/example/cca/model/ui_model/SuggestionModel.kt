/*
 * Holds one suggestion as read by Gson, with each property bound to its JSON key through
 * SerializedName.
 */
package com.example.cca.model.ui_model

import com.google.gson.annotations.SerializedName

/**
 * Only typeKey, extra and botIds are nullable; the flags are Ints, so callers compare numbers
 * instead of testing booleans.
 */
data class SuggestionModel(
    @SerializedName("_id")
    val id: String,

    @SerializedName("title")
    val title: String,

    @SerializedName("prompt")
    val prompt: String,

    @SerializedName("type_key")
    val typeKey: String?,

    @SerializedName("category_key")
    val categoryKey: String,

    @SerializedName("background")
    val background: String,

    @SerializedName("mime_required")
    val mimeRequired: Int,

    @SerializedName("is_vip")
    val isVip: Int,

    @SerializedName("is_new")
    val isNew: Int,

    @SerializedName("extra")
    val extra: List<String>?,

    @SerializedName("bot_ids")
    val botIds: List<String>?
)
