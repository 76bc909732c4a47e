/*
 * Passes each non-null styles, palettes and positions list from the response to its view-model
 * field, skipping absent ones.
 */
package com.example.cca.views.tattoo

import com.example.cca.model.network_model.TattooOptionsResponse

fun applyTattooOptions(data: TattooOptionsResponse?, viewModel: TattooMakerViewModel) {
    data?.styles?.let { viewModel.styles.j(it) }
    data?.palettes?.let { viewModel.palettes.j(it) }
    data?.positions?.let { viewModel.positions.j(it) }
}
