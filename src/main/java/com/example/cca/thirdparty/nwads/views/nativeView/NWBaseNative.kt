/*
 * Hosts one native ad in a FrameLayout and loads it with the Google Mobile Ads AdLoader.
 * loadNative builds and starts a loader, and its callback gets the ad, or null on failure. addAds
 * keeps the current ad. canShowMedia sets the view height from the screen height and records
 * whether media fits.
 */
package com.example.cca.thirdparty.nwads.views.nativeView

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.widget.FrameLayout
import com.example.cca.manager.ChatAnalytics
import com.example.cca.thirdparty.MetricsUtils
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions

open class NWBaseNative @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Kept so the forNativeAd block can read isLoading; each loadNative call replaces it.
     */
    var adLoader: AdLoader? = null

    var adNative: NativeAd? = null

    var isShowingAds = false
    var isShowMedia = true

    /**
     * Destroys any previously held ad before storing the new one, so only one NativeAd is held at
     * a time; passing null just clears it.
     */
    open fun addAds(nativeAds: NativeAd?) {
        if (adNative != null) {
            adNative?.destroy()
            adNative = null
        }
        adNative = nativeAds
    }

    /**
     * Needs layoutParams to be set already. For example, a height that converts to 800 dp passes
     * the 750 dp threshold and gives a 290 dp view with media; 700 dp gives 170 dp without media.
     */
    fun canShowMedia(heightPixels: Int) {
        val heightDp = MetricsUtils.convertPixelsToDp(heightPixels, context)
        val layoutParams = layoutParams
        if (heightDp >= 750) {
            layoutParams.height = MetricsUtils.convertDpToPixel(290f, context).toInt()
            isShowMedia = true
        } else {
            layoutParams.height = MetricsUtils.convertDpToPixel(170f, context).toInt()
            isShowMedia = false
        }
        setLayoutParams(layoutParams)
    }

    fun loadNative(placement: String, nativeId: String, callback: (NativeAd?) -> Unit) {
        Log.e("nativeAds Loaded", "load native ads")
        adLoader = AdLoader.Builder(this.context, nativeId).forNativeAd { ad: NativeAd ->
            ad.setOnPaidEventListener { adValue ->
                ChatAnalytics.sendOnPaidEvent(
                    adValue, nativeId, placement, ad.responseInfo
                        ?.mediationAdapterClassName ?: ""
                )
            }
            // The ad reaches the callback only once the loader no longer reports loading;
            // otherwise it is only logged.
            if (adLoader?.isLoading != true) {
                Log.e("nativeAds Loaded", "Finish Native Loaded id = $nativeId")
                callback(ad)
            } else {
                Log.e("ads Loaded", "Native loading")
            }
        }.withAdListener(object : AdListener() {
            override fun onAdFailedToLoad(adError: LoadAdError) {
                Log.e("ads Error", adError.message)
                // A failure is reported as null, so callers must handle a missing ad.
                callback(null)
            }
        }).withNativeAdOptions(
            NativeAdOptions.Builder().setRequestMultipleImages(false)
                .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT)
                .setRequestCustomMuteThisAd(true).build()
        ).build()
        adLoader?.loadAd(AdRequest.Builder().build())
    }
}
