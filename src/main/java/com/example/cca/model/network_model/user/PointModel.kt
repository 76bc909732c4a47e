/*
 * Holds the user's point total under the total_points key, defaulting to 0.
 */
package com.example.cca.model.network_model.user

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PointModel(
    @SerializedName("total_points")
    val totalPoints: Long = 0
) : Serializable
