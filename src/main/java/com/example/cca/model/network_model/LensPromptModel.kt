/*
 * Describes one lens prompt read from JSON, and every field is nullable, so callers must handle
 * any absent value.
 */
package com.example.cca.model.network_model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * requiresImage is a nullable Boolean, so an unset value stays null and does not count as false.
 */
@Keep
data class LensPromptModel(
    @SerializedName("name") val name: String? = null,
    @SerializedName("short_desc") val shortDesc: String? = null,
    @SerializedName("prompt") val prompt: String? = null,
    @SerializedName("key") val key: String? = null,
    @SerializedName("requires_image") val requiresImage: Boolean? = null
)
