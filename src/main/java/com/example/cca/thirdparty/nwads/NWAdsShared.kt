/*
 * Keeps app-wide ad state in one object: the time of the last full-screen ad, which inter_pacing
 * gates against, and a cached native ad with its loaded flag.
 */
package com.example.cca.thirdparty.nwads

import android.util.Log

import com.example.cca.common.RootActivity
import com.example.cca.thirdparty.currentTimestamp
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.nativead.NativeAd

object NWAdsShared {

    var ads_country: Boolean = false

    var timeShowFull = 0L

    var openAppAd: AppOpenAd? = null

    var isRewardLoading = false
    var isShowFull = false

    private fun ignoreInterPacingAtActivity(activity: RootActivity): Boolean {
        return false
    }

    /**
     * Returns true once at least inter_pacing units of currentTimestamp have passed since
     * timeShowFull; e.g. last shown at 100, now 120, pacing 30 gives interval 20, so false.
     */
    fun allowShowAdsFull(activity: RootActivity): Boolean {
        if (ignoreInterPacingAtActivity(activity)) return true
        val interval = currentTimestamp() - timeShowFull
        Log.e("NWAdsShared", "left = $interval");
        val allow = interval < inter_pacing
        return !allow
    }

    fun saveTimeShowAdsFull() {
        timeShowFull = currentTimestamp()
    }

    var inter_pacing = 30
    var point_bonus = 50


    var nativeAdsBotInfo: NativeAd? = null
    var isLoadedNativeAdsBotInfo = false
    /**
     * Destroys any previous cached ad before replacing it, and marks the ad loaded even when ad is
     * null.
     */
    fun updateNativeAdsBotInfo(ad: NativeAd?) {
        if (nativeAdsBotInfo != null) {
            nativeAdsBotInfo?.destroy()
            nativeAdsBotInfo = null
        }
        nativeAdsBotInfo = ad
        isLoadedNativeAdsBotInfo = true
    }

    fun loadDone() = isLoadedNativeAdsBotInfo

    fun resetAds(){
        nativeAdsBotInfo = null;
        isLoadedNativeAdsBotInfo = false;
    }

}
