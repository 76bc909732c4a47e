/*
 * Display strings describing one product's price; freeDays defaults to zero.
 */
package com.example.cca.manager.purchase

data class QProductPriceInfo(
    val price: String,
    val period: String,
    val symbol: String,
    val oldPrice: String,
    val split: String,
    val freeDays: Int = 0,
    val productId: String = ""
)
