package com.example.cca.views.purchase.view_model

// Cached formatted price data
data class FormattedPrice(
    val originalPrice: String,
    val formattedPrice: String,
    val weeklyEquivalent: String? = null,
    val currency: String,
    val oldPrice: String
)
