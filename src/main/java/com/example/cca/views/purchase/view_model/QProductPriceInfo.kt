/*
 * Holds one product's price details as strings: price, period, symbol, oldPrice and split.
 */
package com.example.cca.views.purchase.view_model

data class QProductPriceInfo(
    val price: String,
    val period: String,
    val symbol: String,       // currency symbol
    val oldPrice: String,
    val split: String
)
