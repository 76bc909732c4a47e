/*
 * AI modes shown in the input view, each pairing a string resource for its title with a drawable
 * resource for its icon.
 */
package com.example.cca.thirdparty.input_view.model

import com.example.cca.R

enum class AiMode(
    val title: Int,
    val iconRes: Int
) {
    IMAGE_GENERATOR(
        R.string.image_generator,
        R.drawable.ic_ai_mode_image
    ),
    SEARCH(
        R.string.search,
        R.drawable.ic_ai_mode_search
    ),
    WRITE_CODE(
        R.string.feature_title_code,
        R.drawable.ic_ai_mode_code
    ),
    AI_BATTLE(
        R.string.ai_battle,
        R.drawable.ic_ai_mode_battle
    );

    companion object {
        /**
         * Any index outside the entries falls back to SEARCH, so fromOrdinal(4) and
         * fromOrdinal(-1) both return SEARCH.
         */
        fun fromOrdinal(ordinal: Int): AiMode {
            return entries.getOrElse(ordinal) { SEARCH }
        }
    }
}
