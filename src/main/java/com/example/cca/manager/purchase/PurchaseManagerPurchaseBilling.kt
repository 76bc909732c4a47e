/*
 * Runs the store purchase for a QProduct through ChataiNWQon, passing whether the free trial is
 * enabled, and routes the outcome. A true result goes to handlePurchaseSuccess, a false result
 * posts a PurchaseState.Error, and an error goes to handlePurchaseError. Every outcome clears
 * _isRestoreMode.
 */
package com.example.cca.manager.purchase

import android.app.Activity
import android.util.Log
import com.example.cca.manager.qonversion_iap.ChataiNWQon
import com.qonversion.android.sdk.dto.products.QProduct

internal fun PurchaseManager.purchaseBilling(activity: Activity, qProduct: QProduct) {
    ChataiNWQon.purchase(
        activity,
        qProduct,
        isFreeTrialEnabled(),
        onSuccess =  { isSuccess ->
            Log.d("PurchaseManager", if (isSuccess) "✅ Purchase successful" else "❌ Purchase failed")

            if (isSuccess) {
                handlePurchaseSuccess()
            } else {
                _purchaseState.postValue(
                    PurchaseState.Error("Purchase failed")
                )
            }

            _isRestoreMode = false
        },
        onError = { error ->
            Log.e("PurchaseManager", "💥 Purchase error: $error")
            _isRestoreMode = false
            handlePurchaseError(error)

        }
    )
}
