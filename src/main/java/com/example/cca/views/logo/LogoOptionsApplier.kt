/*
 * Sorts fetched tattoo options into LiveData: styles pass through as they are, and palettes split
 * by colour count into multi-colour and single-colour lists, while palettes with no colours land
 * in neither.
 */
package com.example.cca.views.logo

import com.example.cca.model.network_model.TattooOptionsResponse
import com.example.cca.model.network_model.TattooPaletteModel

/**
 * Uses hexes when present, even if empty, and falls back to hex only when hexes is null; 0 if both
 * are missing.
 */
private fun paletteSize(model: TattooPaletteModel): Int =
    model.extra?.hexes?.size ?: model.extra?.hex?.size ?: 0

/** Applies fetched options onto the view model’s LiveData. */
internal fun LogoMakerViewModel.applyLogoOptions(response: TattooOptionsResponse?) {
    response?.styles?.let { _styles.postValue(it) }
    response?.palettes?.let { all ->
        val singleColor = all.filter { paletteSize(it) == 1 }
        _palettes.postValue(all.filter { paletteSize(it) > 1 })
        _singleColors.postValue(singleColor)
    }
}
