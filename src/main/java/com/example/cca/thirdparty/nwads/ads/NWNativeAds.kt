/*
 * Requests native ads through an AdLoader and hands the caller one NativeAd, or null when the unit
 * is disallowed or the load fails. Each received ad gets a paid-event listener that reports
 * revenue to ChatAnalytics.
 */
package com.example.cca.thirdparty.nwads.ads

import android.util.Log

import com.example.cca.common.RootActivity
import com.example.cca.manager.ChatAnalytics
import com.example.cca.thirdparty.nwads.model.NWAds
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions

class NWNativeAds(val activity: RootActivity) {

    private val TAG = "NWNativeAds"
    /**
     * Kept as a field so the per-ad lambda can ask whether the loader is still working; each
     * loadNative call replaces it.
     */
    private var adLoader: AdLoader? = null
    fun loadNative(ads: NWAds?, callback: (ad: NativeAd?) -> Unit) {
        Log.e("nativeAds Loaded", "load native ads")
        if (ads == null || !ads.allowShow()) {
            callback.invoke(null)
            return
        }
        adLoader = AdLoader.Builder(activity, ads.id).forNativeAd { ad: NativeAd ->
            ad.setOnPaidEventListener {
                ChatAnalytics.sendOnPaidEvent(
                    adValue = it,
                    idAds = ads.id,
                    tag = activity.TAG,
                    mediationBy = ad.responseInfo?.mediationAdapterClassName ?: ""
                )
            }
            // Ads arriving while the loader still reports isLoading are not passed to the caller;
            // only an ad received after loading ends is.
            if (adLoader?.isLoading == true) {
                Log.e("ads Loaded", "Native loading")
                // The AdLoader is still loading ads.
                // Expect more adLoaded or onAdFailedToLoad callbacks.
            } else {
                Log.e("nativeAds Loaded", "Finish Native Loaded")

                callback.invoke(ad)
            }
        }
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    Log.e("ads Error", adError.message)
                    callback.invoke(null)
                }
            })
            .withNativeAdOptions(
                NativeAdOptions.Builder()
                    .setRequestMultipleImages(false)
                    .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT)
                    .setRequestCustomMuteThisAd(true)
                    .build()
            )
            .build()
        adLoader?.loadAd(AdRequest.Builder().build())
    }
}
