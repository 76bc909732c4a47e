// Stand-in for the Qonversion SDK's entitlement and its transactions (SDK not served).
package com.qonversion.android.sdk.dto.entitlements

import com.qonversion.android.sdk.dto.QEnvironment
import java.util.Date

data class QEntitlement(
    val id: String,
    val productId: String,
    val isActive: Boolean,
    val renewState: QEntitlementRenewState,
    val startedDate: Date,
    val expirationDate: Date? = null,
    val renewsCount: Int = 0,
    val trialStartDate: Date? = null,
    val lastPurchaseDate: Date? = null,
    val transactions: List<QTransaction> = emptyList()
)

data class QTransaction(val transactionId: String, val environment: QEnvironment)
