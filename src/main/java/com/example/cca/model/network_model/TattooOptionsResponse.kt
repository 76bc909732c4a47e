/*
 * Gson reads styles, palettes and positions into this response, and any list absent from the JSON
 * stays null.
 */
package com.example.cca.model.network_model

import com.google.gson.annotations.SerializedName

data class TattooOptionsResponse(
    @SerializedName("styles") val styles: List<TattooStyleModel>? = null,
    @SerializedName("palettes") val palettes: List<TattooPaletteModel>? = null,
    @SerializedName("positions") val positions: List<TattooPositionModel>? = null
)
