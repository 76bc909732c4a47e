// Stand-in for the Qonversion SDK's entitlements cache lifetimes (SDK not served).
package com.qonversion.android.sdk.dto.entitlements

enum class QEntitlementsCacheLifetime { TwoWeeks }
