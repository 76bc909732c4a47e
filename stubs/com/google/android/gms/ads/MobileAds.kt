// Stand-in for Google Mobile Ads' MobileAds (play-services-ads is not served in a usable form): there is no SDK to start, as every load answers "no fill".
package com.google.android.gms.ads

import android.content.Context

object MobileAds {
    @JvmStatic
    fun initialize(context: Context) {}
}
