package com.example.cca.views.purchase.view_model

import com.qonversion.android.sdk.dto.products.QProduct

// Cached product data
data class CachedProductData(
    val weeklyProduct: QProduct? = null,
    val yearlyProduct: QProduct? = null,
    val lifetimeProduct: QProduct? = null,
    val trialProduct: QProduct? = null,
    val formattedPrices: Map<String, FormattedPrice> = emptyMap(),
    val cacheTimestamp: Long = System.currentTimeMillis()
)
