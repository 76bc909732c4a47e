/*
 * Wipes all purchase data through the purchase manager, then clears its caches.
 */
package com.example.cca.network.repository

import com.example.cca.manager.purchase.PurchaseManager

internal fun UserRepository.clearPurchaseData() {
    PurchaseManager.clearAllData()
    PurchaseManager.clearCaches()
}
