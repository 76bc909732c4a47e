/*
 * Integer point values for each feature, with JSON keys in snake_case where names differ.
 */
package com.example.cca.model.network_model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * No field has a default, so building one in code needs all six values.
 */
@Keep
data class PointSettings(
    val chat: Int,
    val summarize: Int,
    @SerializedName("write_code")
    val writeCode: Int,
    @SerializedName("web_search")
    val webSearch: Int,
    val retrieval: Int,
    @SerializedName("generate_image")
    val generateImage: Int
)
