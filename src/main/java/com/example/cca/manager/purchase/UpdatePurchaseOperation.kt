/*
 * Switches to a new product through the billing operation manager, keyed by the product's store ID
 * and the current time. A successful switch goes to handlePurchaseSuccess and an unsuccessful one
 * posts an error. An error code triggers a plain purchase of the same product as a fallback, whose
 * outcome goes to handlePurchaseSuccess, an error state or handlePurchaseError. Every callback
 * path clears restore mode.
 */
package com.example.cca.manager.purchase

import android.app.Activity
import android.util.Log
import com.example.cca.manager.daily_manager.BillingOperationManager
import com.example.cca.manager.qonversion_iap.ChataiNWQon
import com.qonversion.android.sdk.dto.products.QProduct

/**
 * Update purchase operation
 */
internal suspend fun PurchaseManager.updatePurchaseCoroutine(
    product: QProduct,
    activity: Activity
) {
    try {
        BillingOperationManager.executeBillingOperation(
            "update_purchase_${product.storeID}_${System.currentTimeMillis()}",
            { ChataiNWQon.updatePurchase(activity, product,
                { success ->
                    Log.d("PurchaseManager", if (success) "\u2705 Update purchase successful"
                              else "\u274c Update purchase failed")
                    if (success) {
                        handlePurchaseSuccess()
                    } else {
                        _purchaseState.postValue(PurchaseState.Error("Update purchase failed"))
                    }
                    _isRestoreMode = false
                },
                { code ->
                    Log.e("PurchaseManager", "\ud83d\udca5 Update purchase error: $code")
                    // Fallback to regular purchase if update fails
                    Log.d("PurchaseManager", "\ud83d\udd04 Falling back to regular purchase")
                    // The fallback buys the same product from the same activity, passing the
                    // current isFreeTrialEnabled() result. It runs directly inside the update's
                    // error callback rather than as a new billing operation.
                    ChataiNWQon.purchase(activity, product, isFreeTrialEnabled(),
                        { success ->
                            Log.d("PurchaseManager", if (success) "\u2705 Fallback purchase successful"
                                      else "\u274c Fallback purchase failed")
                            if (success) {
                                handlePurchaseSuccess()
                            } else {
                                _purchaseState.postValue(PurchaseState.Error("Purchase failed"))
                            }
                            _isRestoreMode = false
                        },
                        { errorCode ->
                            Log.e("PurchaseManager", "\ud83d\udca5 Fallback purchase error: $errorCode")
                            // Restore mode is cleared before handlePurchaseError runs, whereas the
                            // success paths clear it after their handler.
                            _isRestoreMode = false
                            handlePurchaseError(errorCode)
                        }
                    )
                }
            ) },
            10
        )
    } catch (e: Exception) {
        Log.e("PurchaseManager", "\ud83d\udca5 Update purchase operation failed", e)
        // An exception with no message gives the error text "null", because toString() on a null
        // String returns that.
        _purchaseState.value = PurchaseState.Error(e.message.toString())
    }
}
