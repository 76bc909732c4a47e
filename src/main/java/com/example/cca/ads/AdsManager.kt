/*
 * Chooses the ad network for rewarded ads from remote config and delegates to the AdmobAds
 * instance it owns for both preloading and showing.
 */
package com.example.cca.ads

import android.app.Activity
import android.util.Log
import android.widget.Toast
import com.example.cca.ads.model.AdsItemNetWork
import com.example.cca.manager.CCARemoteConfig

class AdsManager {
    var admob = AdmobAds()
    private var isShowOpenApp = false

    fun preload(activity: Activity) {
        admob.preLoad(activity)
    }

    fun showReward(
        activity: Activity,
        placement: String,
        callback: (RewardStatus) -> Unit
    ) {
            val network = CCARemoteConfig.ads.reward.network
            // Both admob and mediation go through AdmobAds; any other value, including facebook or
            // an empty string, gets a toast and NOADS immediately.
            if (network == AdsItemNetWork.ADMOB.value || network == AdsItemNetWork.MEDIATION.value) {
                    Log.e("AdsManager", "network = admob called!!")
                    admob.showReward(activity, placement, callback)
            } else {
                let {
                    Log.e("AdsManager", "network = ${CCARemoteConfig.ads.reward.network}" )
                    Toast.makeText(activity, "No Ads to show!", Toast.LENGTH_LONG).show()
                    callback.invoke(RewardStatus.NOADS)
                }
            }
    }
}
