/*
 * User block inside a template response; the image credit count defaults to zero.
 */
package com.example.cca.model.network_model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class GenerateTemplateUser(
    @SerializedName("image_credit") val imageCredit: Int = 0
)
