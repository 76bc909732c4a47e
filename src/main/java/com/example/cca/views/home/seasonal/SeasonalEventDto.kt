/*
 * Seasonal event record whose fields are all nullable and default to null.
 */
package com.example.cca.views.home.seasonal

data class SeasonalEventDto(
    val id: String? = null,
    val start: String? = null,
    val end: String? = null,
    val emojis: List<String>? = null,
    val density: String? = null,
)
