/*
 * Fetches main offerings ahead of time and reports through onComplete whether usable cached data
 * resulted. It reports false on empty data, an error callback or a thrown exception. It never
 * raises isLoading, only clears it. Processed data is written to purchaseRepository inside the
 * callback, while publishing and the onComplete call are handed to helper functions launched on
 * scope.
 */
package com.example.cca.manager.purchase

import android.util.Log
import com.example.cca.manager.qonversion_iap.NWQonversion
import kotlinx.coroutines.launch

/**
 * PUBLIC: Preload main offerings without blocking UI
 */
internal fun PurchaseManager.preloadMainOfferingsForIapCoroutine(target: String, onComplete: (Boolean) -> Unit) {
    scope.launch {
        try {
            Log.d("PurchaseManager", "🚀 Preloading main offerings for $target")

            NWQonversion.shared.getInfoOfPurchases(
                onSuccess = { offering ->

                    if (offering != null && offering.products.isNotEmpty()) {
                        val productData = processMainOfferingsOptimized(offering.products)
                        purchaseRepository.cacheMainOfferings(productData)
                        // Relaunching on scope runs the helper, whose writes use setValue, in the
                        // scope's context rather than on the callback's thread.
                        scope.launch {
                            preloadMainOfferingsForIapSuccess(productData, onComplete)
                        }

                    } else {
                        Log.w("PurchaseManager", "⚠️ Preload: No offerings available")
                        scope.launch {
                            preloadMainOfferingsForIapEmpty(onComplete)
                        }
                    }
                },
                onError = { error ->
                    Log.w("PurchaseManager", "⚠️ Preload failed: $error - Will retry when screen opens")
                    scope.launch {
                        preloadMainOfferingsForIapFailure(onComplete)
                    }

                }
            )

        } catch (e: Exception) {
            Log.w("PurchaseManager", "⚠️ Preload exception: ${e.message} - Will retry when screen opens")
            isLoading.value = false
            onComplete(false)
        }
    }
}
