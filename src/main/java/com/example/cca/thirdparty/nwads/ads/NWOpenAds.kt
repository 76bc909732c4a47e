/*
 * Loads and shows app-open ads for one activity. load only caches the ad in appOpenAd and reports
 * success, so show can later use it as its default. loadAndShow loads and shows at once, reporting
 * the show result. A null or disallowed NWAds unit reports false without any request.
 */
package com.example.cca.thirdparty.nwads.ads

import android.util.Log

import com.example.cca.common.RootActivity
import com.example.cca.manager.ChatAnalytics
import com.example.cca.thirdparty.nwads.model.NWAds
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd

class NWOpenAds(val activity: RootActivity) {


    private var TAG: String = "NWOpenAds"
    private var appOpenAd: AppOpenAd? = null
    private var isLoading = false

    fun load(ads: NWAds?, callback: (allow: Boolean) -> Unit) {
        if (ads == null || ads.allowShow() == false) {
            callback.invoke(false)
            return
        }

        // Any cached ad is dropped before a new request, so a failed load leaves nothing for show
        // to reuse.
        if (appOpenAd != null) {
            appOpenAd = null
        }
        isLoading = true
        val adRequest = AdRequest.Builder().build()
        AppOpenAd.load(
            activity, ads.id, adRequest,
            object : AppOpenAd.AppOpenAdLoadCallback() {
                // Here true only means loaded; nothing is shown until show is called.
                override fun onAdLoaded(ad: AppOpenAd) {
                    Log.e(TAG, "loaded open app ")
                    appOpenAd = ad
                    isLoading = false
                    callback.invoke(true)
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    Log.e(TAG, "load open app failed = ${error.responseInfo}")
                    appOpenAd = null
                    isLoading = false
                    callback.invoke(false)
                }
            })
    }


    fun loadAndShow(ads: NWAds?, callback: (allow: Boolean) -> Unit) {
        if (ads == null || ads.allowShow() == false) {
            callback.invoke(false)
            return
        }
        if (appOpenAd != null) {
            appOpenAd = null
        }
        isLoading = true
        val adRequest = AdRequest.Builder().build()
        AppOpenAd.load(
            activity, ads.id, adRequest,
            object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdLoaded(ad: AppOpenAd) {
                    Log.e(TAG, "loaded open app ")
                    appOpenAd = ad
                    isLoading = false
                    // Shows as soon as loading ends; the caller gets true on dismissal, and false
                    // on show failure or load failure.
                    show(ad) {
                        callback.invoke(it)
                    }
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    Log.e(TAG, "load open app failed = ${error.responseInfo}")
                    appOpenAd = null
                    isLoading = false
                    callback.invoke(false)
                }
            })
    }


    /**
     * Defaults to the ad cached by load. With a null ad it returns without invoking callback, so a
     * caller waiting on it hears nothing.
     */
    fun show(ad: AppOpenAd? = appOpenAd, callback: (allow: Boolean) -> Unit) {
        if (ad == null) return
        // Reports each paid event to analytics with the unit id, the activity's TAG and the
        // mediation adapter class name, or an empty string when none is reported.
        ad.setOnPaidEventListener {
            ChatAnalytics.sendOnPaidEvent(
                adValue = it,
                idAds = ad.adUnitId,
                tag = activity.TAG,
                mediationBy = ad.responseInfo.mediationAdapterClassName ?: ""
            )
        }
        ad.show(activity)
        // The dismissal and failure handlers below are the only paths that invoke callback.
        ad.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                Log.e(TAG, "Ad was dismissed.")
                callback.invoke(true)
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                Log.e(TAG, "Ad failed to show.")
                callback.invoke(false)
            }

            override fun onAdShowedFullScreenContent() {
                Log.e(TAG, "Ad was shown.")
            }
        }
    }


}
