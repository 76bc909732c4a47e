/*
 * Defines the fixed set of story genres a user can choose, each tying an internal value to a
 * displayed string resource and an image name.
 */
package com.example.cca.model.ui_model

import androidx.annotation.StringRes
import com.example.cca.R

data class GenreOptionModel(
    val value: String,      // value used in logic
    @StringRes val labelRes: Int,     // what user sees
    val image: String,               // image name
){
    companion object {
        /**
         * Image names need not echo the value: "sci-fi" maps to "genre_sci".
         */
        val genres = listOf(
            GenreOptionModel("fantasy",R.string.opt_genre_fantasy,"genre_fantasy"),
            GenreOptionModel("sci-fi",R.string.opt_genre_scifi,"genre_sci"),
            GenreOptionModel("romance",R.string.opt_genre_romance,"genre_romance"),
            GenreOptionModel("mystery",R.string.opt_genre_mystery,"genre_mystery")
        )
    }
}
