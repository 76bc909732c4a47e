package com.example.cca.manager.qonversion_iap.model

import com.qonversion.android.sdk.dto.QonversionErrorCode

/**
 * BillingIssue is only raised by NWQonversion itself, for an active entitlement whose renew state
 * it cannot place; no SDK error converts to it.
 */
enum class NWQonversionErrorCode(val specification: String) {
    Unknown("unknown"),
    BillingIssue("billing_issue"),
    PurchaseInvalid("purchase_invalid"),
    PurchaseCanceled("purchase_canceled");

    companion object {
        fun convert(code: QonversionErrorCode): NWQonversionErrorCode = when (code) {
            QonversionErrorCode.PurchaseCanceled -> PurchaseCanceled
            QonversionErrorCode.PurchaseInvalid -> PurchaseInvalid
            else -> Unknown
        }
    }
}
