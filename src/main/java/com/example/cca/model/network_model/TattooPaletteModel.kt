/*
 * Gson maps one palette option, and its icon, sort order and extra may be null, so callers must
 * check them.
 */
package com.example.cca.model.network_model

import com.google.gson.annotations.SerializedName

data class TattooPaletteModel(
    @SerializedName("key") val key: String,
    @SerializedName("name") val name: String,
    @SerializedName("icon") val icon: String?,
    @SerializedName("sort_order") val sortOrder: Int? = 0,
    @SerializedName("extra") val extra: PaletteExtra? = null
)
