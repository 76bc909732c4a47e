/*
 * Describes the image styles a user can pick: each entry holds a value string, a string resource
 * for its label and a separate image name, and the companion keeps all fourteen in one fixed list.
 */
package com.example.cca.model.ui_model

import androidx.annotation.StringRes
import com.example.cca.R

data class StyleOptionModel(val value: String, @StringRes val labelRes: Int, val image: String) {
    companion object {
        /**
         * The image name matches value in every entry except "3d", whose image is "_3d", so code
         * that needs the image must read image rather than reuse value.
         */
        val styles = listOf(
            StyleOptionModel("realistic", R.string.opt_style_realistic, "realistic"),
            StyleOptionModel("anime", R.string.opt_style_anime, "anime"),
            StyleOptionModel("ghibli", R.string.opt_style_ghibli, "ghibli"),
            StyleOptionModel("cartoon", R.string.opt_style_cartoon, "cartoon"),
            StyleOptionModel("3d", R.string.opt_style_3d, "_3d"),
            StyleOptionModel("oil_painting", R.string.opt_style_oil_painting, "oil_painting"),
            StyleOptionModel("watercolor", R.string.opt_style_watercolor, "watercolor"),
            StyleOptionModel("pixel_art", R.string.opt_style_pixel_art, "pixel_art"),
            StyleOptionModel("cyberpunk", R.string.opt_style_cyberpunk, "cyberpunk"),
            StyleOptionModel("minimalist", R.string.opt_style_minimalist, "minimalist"),
            StyleOptionModel("sketch", R.string.opt_style_sketch, "sketch"),
            StyleOptionModel("fantasy", R.string.opt_style_fantasy, "fantasy"),
            StyleOptionModel("vintage", R.string.opt_style_vintage, "vintage"),
            StyleOptionModel("pop_art", R.string.opt_style_pop_art, "pop_art")
        )
    }
}
