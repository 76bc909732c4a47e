// Stand-in for the Qonversion SDK's entitlement renew states (SDK not served).
package com.qonversion.android.sdk.dto.entitlements

enum class QEntitlementRenewState { NonRenewable, Unknown, WillRenew, Canceled, BillingIssue }
