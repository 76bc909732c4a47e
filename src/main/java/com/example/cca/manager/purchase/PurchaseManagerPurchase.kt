/*
 * Starts a purchase of a QProduct in the background, delegating the actual billing flow to
 * purchaseBilling through BillingOperationManager. Any exception escaping that call sets
 * _purchaseState to an Error that includes the exception message.
 */
package com.example.cca.manager.purchase

import android.app.Activity
import android.util.Log
import com.example.cca.manager.daily_manager.BillingOperationManager
import com.qonversion.android.sdk.dto.products.QProduct
import kotlinx.coroutines.launch

        internal fun PurchaseManager.purchaseCoroutine(
            qProduct: QProduct,
            activity: Activity
        ) {
            scope.launch {
                // The operation id combines the product's store ID with the current time in
                // milliseconds, so repeated purchases of one product get distinct ids.
                try {
                    // Run the purchase flow as a keyed billing operation
                    BillingOperationManager.executeBillingOperation(
                        operationId = "purchase_${qProduct.storeID}_${System.currentTimeMillis()}",
                        operation = {
                            purchaseBilling(activity, qProduct)
                        },
                        10)
                } catch (e: Exception) {
                    Log.e("PurchaseManager", "💥 Purchase operation failed", e)
                    _purchaseState.value = PurchaseState.Error("Purchase failed: ${e.message}")
                }
            }
        }
