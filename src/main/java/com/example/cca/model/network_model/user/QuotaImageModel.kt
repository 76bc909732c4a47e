/*
 * Holds the image quota from the server: the remaining and max counts, the reset time as a string,
 * and an allowed flag.
 */
package com.example.cca.model.network_model.user

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class QuotaImageModel(
    @SerializedName("remaining")
    val remaining: Int = 0,
    @SerializedName("max")
    val max: Int = 0,
    @SerializedName("reset_at")
    val resetAt: String = "",
    @SerializedName("allowed")
    val allowed: Boolean = false
) : Serializable
