/*
 * Ends a preload that found no products, reporting false.
 */
package com.example.cca.manager.purchase

internal fun PurchaseManager.preloadMainOfferingsForIapEmpty(onComplete: (Boolean) -> Unit) {
    isLoading.value = false
    onComplete(false)
}
