package com.example.cca.views.search_ai

import com.example.cca.thirdparty.getDp

/**
 * Fixed image size in pixels, computed once from 260 by 130 dp.
 */
val imageWidthPixels: Int = getDp(260)
val imageHeightPixels: Int = getDp(130)
