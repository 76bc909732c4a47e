/*
 * Holds one cache entry of store products per billing period, plan slots, and display prices keyed
 * by string.
 */
package com.example.cca.manager.purchase

import com.qonversion.android.sdk.dto.products.QProduct

/**
 * Every field has a default, so CachedProductData() is a valid empty cache; cacheTimestamp is read
 * at construction, and copy() keeps it.
 */
data class CachedProductData(
    val weeklyProduct: QProduct? = null,
    val monthlyProduct: QProduct? = null,
    val yearlyProduct: QProduct? = null,
    val lifetimeProduct: QProduct? = null,
    val trialProduct: QProduct? = null,
    val slots: List<PlanSlot> = emptyList(),
    val formattedPrices: Map<String, FormattedPrice> = emptyMap(),
    val cacheTimestamp: Long = System.currentTimeMillis()
)
