package com.example.cca.manager

import android.app.Activity
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.rewarded.RewardedAd

/**
 * Reports a rewarded ad's paid impression to ChatAnalytics under the given placement. The code
 * tells the listeners of one screen apart.
 */
class PaidEventListener(
    private val ad: RewardedAd,
    val code: Int,
    private val placement: String,
    private val activity: Activity
) : OnPaidEventListener {
    override fun onPaidEvent(value: AdValue) {
        ChatAnalytics.sendOnPaidEvent(
            value,
            ad.adUnitId,
            placement,
            ad.responseInfo.mediationAdapterClassName ?: "",
            activity
        )
    }
}
