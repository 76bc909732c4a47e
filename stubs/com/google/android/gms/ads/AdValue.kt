// Stand-in for Google Mobile Ads' paid-event value and listener (play-services-ads is not served in a usable form).
package com.google.android.gms.ads

class AdValue(val precisionType: Int, val currencyCode: String, val valueMicros: Long)

fun interface OnPaidEventListener {
    fun onPaidEvent(value: AdValue)
}
