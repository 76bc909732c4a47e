/*
 * Palette colours that may arrive under either the hex or the hexes key, both optional string
 * lists.
 */
package com.example.cca.model.network_model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class PaletteExtra(
    @SerializedName("hex") val hex: List<String>? = null,
    @SerializedName("hexes") val hexes: List<String>? = null
)
