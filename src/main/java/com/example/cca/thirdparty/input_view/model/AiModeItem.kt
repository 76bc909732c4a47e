package com.example.cca.thirdparty.input_view.model

/**
 * Display entry for one AiMode; a drawable id is always required.
 */
data class AiModeItem(
    val mode: AiMode,
    val title: String,
    val iconRes: Int, // Drawable resource for the icon
    val iconUrl: String = "" // Optional URL for remote icons
)
