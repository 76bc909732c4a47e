/*
 * Pairs each aspect-ratio string with a string resource for its label, and keeps the four offered
 * ratios in one fixed list.
 */
package com.example.cca.model.ui_model

import androidx.annotation.StringRes
import com.example.cca.R

data class RatioOptionModel(val value: String, @StringRes val labelRes: Int) {
    companion object {
        val ratios = listOf(
            RatioOptionModel("1:1", R.string.opt_ratio_square),
            RatioOptionModel("16:9", R.string.opt_ratio_landscape),
            RatioOptionModel("9:16", R.string.opt_ratio_portrait),
            RatioOptionModel("4:3", R.string.opt_ratio_classic)
        )
    }
}
