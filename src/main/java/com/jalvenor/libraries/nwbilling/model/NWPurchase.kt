/*
 * Holds a flat copy of a Play Billing purchase for one product id and keeps the source Purchase in
 * a mutable field.
 */
package com.jalvenor.libraries.nwbilling.model

import com.android.billingclient.api.Purchase

/**
 * purchaseState keeps the raw Int from Purchase, so compare it with the Purchase.PurchaseState
 * constants.
 */
class NWPurchase(
    val orderId: String?,
    val productId: String,
    val packageName: String,
    val purchaseTime: Long,
    val purchaseState: Int,
    val purchaseToken: String,
    val quantity: Int,
    val autoRenewing: Boolean,
    val acknowledged: Boolean,
    var purchase: Purchase? = null
) {

    companion object {
        /**
         * Copies every field from the Purchase, but the product id comes from the caller because a
         * Purchase can list several products.
         */
        fun from(productId: String, purchase: Purchase): NWPurchase {
            return NWPurchase(
                orderId = purchase.orderId,
                productId = productId,
                packageName = purchase.packageName,
                purchaseTime = purchase.purchaseTime,
                purchaseState = purchase.purchaseState,
                purchaseToken = purchase.purchaseToken,
                quantity = purchase.quantity,
                autoRenewing = purchase.isAutoRenewing,
                acknowledged = purchase.isAcknowledged,
                purchase = purchase
            )
        }
    }

}
