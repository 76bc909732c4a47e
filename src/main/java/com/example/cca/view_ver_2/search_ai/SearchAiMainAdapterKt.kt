/*
 * Shared image size in pixels, converted from dp at class initialization.
 */
@file:JvmName("SearchAiMainAdapterKt")

package com.example.cca.view_ver_2.search_ai

import com.example.cca.thirdparty.getDp

val imageWidthPixels: Int = getDp(260)
val imageHeightPixels: Int = getDp(130)
