/*
 * Fetches the main offerings, turns their products into CachedProductData, stores that in
 * purchaseRepository and then publishes it through _cachedProducts, with isLoading raised for the
 * duration. Every outcome ends with isLoading set back to false: usable data, a null or empty
 * offering, the error callback or a thrown exception. Each outcome other than usable data posts a
 * PurchaseState.Error.
 */
package com.example.cca.manager.purchase

import android.util.Log
import com.example.cca.manager.qonversion_iap.NWQonversion
import com.example.cca.thirdparty.toJson
import com.google.gson.Gson
import kotlinx.coroutines.launch

/**
 * Internal function to load main offerings
 */
        internal fun PurchaseManager.loadMainOfferingsCoroutine() {
            scope.launch {
                // Set directly at launch; the later resets use postValue, which LiveData accepts
                // from any thread, since they run inside the service callbacks.
                isLoading.value = true

                try {
                    Log.d("PurchaseManager", "🌐 Loading fresh main offerings")
                    NWQonversion.shared.getInfoOfPurchases({ offering ->
                        Log.d("PurchaseManager", "main offering value " + Gson().toJson(offering))

                        // A null offering and an offering with an empty product list are both
                        // treated as failure.
                        if (offering != null && offering.products.isNotEmpty()) {
                            val productData = processMainOfferingsOptimized(offering.products)
                            purchaseRepository.cacheMainOfferings(productData)
                            _cachedProducts.postValue(productData)
                            Log.d("PurchaseManager", "✅ Main offerings loaded and cached value info ${productData.toJson()}")
                        } else {
                            _purchaseState.postValue(
                                PurchaseState.Error("No offerings available")
                            )
                        }

                        isLoading.postValue(false)
                    }, { error ->
                        Log.e("PurchaseManager", "❌ Failed to load main offerings")
                        _purchaseState.postValue(
                            PurchaseState.Error("Failed to load offerings")
                        )
                        isLoading.postValue(false)
                    })

                } catch (e: Exception) {
                    // Catches exceptions thrown out of the call itself; failures the service
                    // reports arrive through the error callback instead.
                    Log.e("PurchaseManager", "💥 Exception loading main offerings", e)
                    _purchaseState.postValue(
                        PurchaseState.Error(e.message ?: "Unknown error")
                    )
                    isLoading.postValue(false)
                }
            }
        }
