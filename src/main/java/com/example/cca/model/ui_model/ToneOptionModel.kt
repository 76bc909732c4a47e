/*
 * Describes the tone options offered in the UI: each entry pairs a plain string value with label
 * and description string resource IDs and an icon. The companion list holds four entries in a
 * fixed order and is created once with the class.
 */
package com.example.cca.model.ui_model

import androidx.annotation.StringRes
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ElectricBolt
import androidx.compose.material.icons.outlined.SentimentSatisfied
import androidx.compose.material.icons.outlined.WorkOutline
import androidx.compose.ui.graphics.vector.ImageVector
import icons.SentimentIcon
import com.example.cca.R

/**
 * Being a data class, equality compares all four properties, including the icon.
 */
data class ToneOptionModel(
    val value: String,
    @StringRes val labelRes: Int,
    @StringRes val descRes: Int,
    val icon: ImageVector
) {
    companion object {
        val tones: List<ToneOptionModel> = listOf(
            ToneOptionModel("professional", R.string.opt_tone_professional, R.string.opt_tone_professional_desc, Icons.Outlined.WorkOutline),
            ToneOptionModel("friendly", R.string.opt_tone_friendly, R.string.opt_tone_friendly_desc, Icons.Outlined.SentimentSatisfied),
            ToneOptionModel("formal", R.string.opt_tone_formal, R.string.opt_tone_formal_desc, SentimentIcon.formal()),
            ToneOptionModel("persuasive", R.string.opt_tone_persuasive, R.string.opt_tone_persuasive_desc, Icons.Outlined.ElectricBolt),
        )
    }
}
