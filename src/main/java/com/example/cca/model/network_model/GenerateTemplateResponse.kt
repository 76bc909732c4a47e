/*
 * Holds the parsed result of a template generation call; unset JSON fields fall back to empty
 * strings and a null user.
 */
package com.example.cca.model.network_model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class GenerateTemplateResponse(
    @SerializedName("template_id") val templateId: String = "",
    @SerializedName("url_image") val urlImage: String = "",
    val user: GenerateTemplateUser? = null,
)
