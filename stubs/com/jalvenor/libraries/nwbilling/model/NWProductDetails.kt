// Stand-in for the in-house nwbilling library's product details (not in the tree): a store product's id and price.
package com.jalvenor.libraries.nwbilling.model

class NWProductDetails(
    val id: String,
    val formatPrice: String,
    val priceAmountMicros: Long,
    val currencyCode: String
) {
    fun priceValue(): Double = priceAmountMicros / 1_000_000.0
}
