/*
 * Gson maps one position option, and its icon and sort order are nullable, so they need checks
 * before use.
 */
package com.example.cca.model.network_model

import com.google.gson.annotations.SerializedName

data class TattooPositionModel(
    @SerializedName("key") val key: String,
    @SerializedName("name") val name: String,
    @SerializedName("icon") val icon: String?,
    @SerializedName("sort_order") val sortOrder: Int? = 0
)
