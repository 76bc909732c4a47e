/*
 * Loads one offering by id, processes its products with the weekly-calculation flag and timer,
 * publishes the result through _cachedDiscountProducts and caches it in purchaseRepository under
 * offeringId. isLoading is set at launch and reset to false on every path. A null or empty
 * offering, the error callback and a thrown exception each post a PurchaseState.Error.
 */
package com.example.cca.manager.purchase

import android.util.Log
import com.example.cca.manager.qonversion_iap.NWQonversion
import kotlinx.coroutines.launch

/**
 * Load specific offering
 */
internal fun PurchaseManager.loadSpecificOfferingCoroutine(offeringId: String, includeWeeklyCalc: Boolean, timer: Double) {
    scope.launch {
        isLoading.value = true

        try {
            NWQonversion.shared.getInfoOfSpecificOffering(offeringId, { offering ->
                if (offering != null && offering.products.isNotEmpty()) {
                    val productData = processSpecificOfferingsOptimized(
                        offering.products,
                        includeWeeklyCalc,
                        timer
                    )
                    // Observers receive the data before the repository cache is written, the
                    // opposite order from the main-offering load.
                    _cachedDiscountProducts.postValue(productData)
                    purchaseRepository.cacheSpecificOffering(offeringId, productData)
                    Log.d("PurchaseManager", "✅ Specific offering loaded and cached: $offeringId")
                } else {
                    _purchaseState.postValue(
                        PurchaseState.Error("No specific offerings available")
                    )
                }
                isLoading.postValue(false)
            }, { error ->
                Log.e("PurchaseManager", "❌ Failed to load specific offering: $offeringId")
                _purchaseState.postValue(
                    PurchaseState.Error("Failed to load specific offering")
                )
                isLoading.postValue(false)
            })
        } catch (e: Exception) {
            Log.e("PurchaseManager", "💥 Exception loading specific offering", e)
            _purchaseState.postValue(
                PurchaseState.Error(e.message ?: "Unknown error")
            )
            isLoading.postValue(false)
        }
    }

}
