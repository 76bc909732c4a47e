/*
 * Holds two compile-time counts, three and four, inlined wherever they are read.
 */
package com.example.cca.views.home.frgaments.chat

object HomeLoadingPlaceholders {

    const val GEN_IMAGE_COUNT = 3

    const val FEATURE_TOOL_COUNT = 4
}
