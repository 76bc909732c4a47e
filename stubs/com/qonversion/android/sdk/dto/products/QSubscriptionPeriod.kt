// Stand-in for the Qonversion SDK's subscription period (SDK not served).
package com.qonversion.android.sdk.dto.products

data class QSubscriptionPeriod(val unitCount: Int, val unit: Unit) {
    enum class Unit { Day, Week, Month, Year }
}
