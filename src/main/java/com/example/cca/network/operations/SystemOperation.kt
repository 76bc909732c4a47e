/*
 * System requests are modelled as a sealed hierarchy, letting a `when` check that every case is
 * handled. Cases that carry values are data classes, and parameterless ones are objects.
 */
package com.example.cca.network.operations

sealed class SystemOperation {
    data class PurchaseIntent(val productId: String) : SystemOperation()
    data class CheckPurchaseStatus(val purchaseIntentId: String) : SystemOperation()

    /**
     * Parameterless object: one shared instance, compared by identity.
     */
    object CheckEntitlements : SystemOperation()

    object GetDefaultService : SystemOperation()
    data class RegisterDeviceToken(val fcmToken: String) : SystemOperation()

    object SplashOpen : SystemOperation()
    data class CheckStatusSubscription(
        val isVip: Boolean
    ) : SystemOperation()

    /**
     * Omitting unit gives 1; point and transactionId must always be given.
     */
    data class AddPointCredits(
        val point: Int,
        val transactionId: String,
        val unit: Int = 1,
    ) : SystemOperation()

    data class AddPoint(
        val point: Int
    ) : SystemOperation()

}
