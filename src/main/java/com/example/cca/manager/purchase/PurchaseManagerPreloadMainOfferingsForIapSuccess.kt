/*
 * Finishes a successful preload: publishes the data to _cachedProducts, clears isLoading, then
 * reports to onComplete whether hasValidCachedMainOfferings() accepts the result.
 */
package com.example.cca.manager.purchase

import android.util.Log
import com.example.cca.thirdparty.toJson

internal fun PurchaseManager.preloadMainOfferingsForIapSuccess(productData: CachedProductData, onComplete: (Boolean) -> Unit) {
    _cachedProducts.value = productData
    Log.d("PurchaseManager", "✅ Main offerings preloaded data ${productData.toJson()}")
    Log.d("PurchaseManager", "✅ Main offerings preloaded successfully")
    isLoading.value = false
    onComplete(hasValidCachedMainOfferings())
}
