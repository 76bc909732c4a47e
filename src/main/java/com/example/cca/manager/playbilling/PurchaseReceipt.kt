package com.example.cca.manager.playbilling

/**
 * One active Play purchase as the backend's receipt endpoint takes it: the purchase token, the
 * first product id, the order id and the purchase time.
 */
data class PurchaseReceipt(
    val receipt: String,
    val productId: String?,
    val orderId: String?,
    val purchaseTimeMillis: Long,
)
