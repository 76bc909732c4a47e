// Stand-in for the Qonversion SDK's offerings (SDK not served).
package com.qonversion.android.sdk.dto.offerings

data class QOfferings(val main: QOffering?, val availableOffering: List<QOffering>) {
    fun offeringForId(id: String): QOffering? = availableOffering.firstOrNull { it.offeringID == id }
}
