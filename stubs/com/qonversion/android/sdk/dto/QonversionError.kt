// Stand-in for the Qonversion SDK's error and error codes (SDK not served).
package com.qonversion.android.sdk.dto

enum class QonversionErrorCode(val specification: String) {
    PurchaseCanceled("The purchase was canceled by the user"),
    PurchaseInvalid("The purchase is invalid"),
    BillingUnavailable("Billing service is unavailable"),
    NetworkConnectionFailed("Network connection failed")
}

data class QonversionError(val code: QonversionErrorCode, val additionalMessage: String = "") {
    val description: String
        get() = code.specification
}
