/*
 * Ends a preload whose request failed, reporting false.
 */
package com.example.cca.manager.purchase

internal fun PurchaseManager.preloadMainOfferingsForIapFailure(onComplete: (Boolean) -> Unit) {
    isLoading.value = false
    onComplete(false)
}
