/*
 * Display strings for one price; only weeklyEquivalent may be absent.
 */
package com.example.cca.manager.purchase

data class FormattedPrice(
    val originalPrice: String,
    val formattedPrice: String,
    val weeklyEquivalent: String? = null,
    val currency: String,
    val oldPrice: String
)
