/*
 * Starts a store purchase restore through the billing operation manager and turns the result into
 * app state. Success reopens the app via requestOpenApp(true), failure posts a restore_failed
 * error, and restore mode is cleared on both paths.
 */
package com.example.cca.manager.purchase

import android.app.Activity
import android.util.Log
import com.example.cca.manager.daily_manager.BillingOperationManager
import com.example.cca.manager.qonversion_iap.ChataiNWQon

/**
 * Restore purchases operation
 */
internal suspend fun PurchaseManager.restorePurchasesCoroutine(activity: Activity) {
    // An exception thrown while launching the operation sets the same restore_failed error that
    // the callback posts.
    try {
        BillingOperationManager.executeBillingOperation(
            "restore_${System.currentTimeMillis()}",
            { ChataiNWQon.restore(activity) { success ->
                    Log.d("PurchaseManager", if (success) "\u2705 Restore successful"
                              else "\u274c Restore failed")
                    if (success) {
                        requestOpenApp(true)
                    } else {
                        _purchaseState.postValue(PurchaseState.Error("restore_failed"))
                    }
                    _isRestoreMode = false
                }
            },
            5
        )
    } catch (e: Exception) {
        Log.e("PurchaseManager", "\ud83d\udca5 Restore operation failed", e)
        _purchaseState.value = PurchaseState.Error("restore_failed")
    }
}
