/*
 * Hosts one adaptive banner inside a LinearLayout. Each loadBanner call destroys the previous
 * AdView. It hides the layout when NWAds disallows showing. Otherwise it builds a new AdView sized
 * to the current width, optionally asks for a collapsible bottom banner, and starts loading. A
 * successful load passes the AdView to addAds, which makes it the only child and shows the layout.
 * A failed load hides the layout, and paid events go to ChatAnalytics under the given placement.
 */
package com.example.cca.thirdparty.nwads.views

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.example.cca.manager.ChatAnalytics
import com.example.cca.thirdparty.nwads.model.NWAds
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import java.util.UUID

class NWBannerView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    var adView: AdView? = null

    // Example: a 1080 px width at density 2.75 gives 392.7, truncated to a 392 dp ad width.
    private fun getAdSize(): AdSize {
        // Use the view width, or the screen width if the view has no width yet, for the ad width.
        val density = getScreenDensity()

        val parentWidth = width.toFloat().takeIf { it != 0f } ?: resources.displayMetrics.widthPixels.toFloat()

        val adWidth = (parentWidth / density).toInt()
        Log.e("NWBannerView", "ad size - width : $adWidth")

        // Create an adaptive ad size for that width and an inline orientation.
        return AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(context, adWidth)
    }

    /**
     * Gets the current screen density.
     *
     * @return the screen density.
     */
    private fun getScreenDensity(): Float {
        return resources.displayMetrics.density
    }

    // A View replaces all children and shows the layout, and null hides it. Any other non-null
    // value leaves the layout untouched.
    fun addAds(ad:Any?) {
        if (ad != null) {
            if (ad is View){
                removeAllViewsInLayout()
                visibility = View.VISIBLE
                addView(ad)
            }
        } else {
            visibility = View.GONE
        }
    }

    fun loadBanner(placement:String, ads: NWAds?) {

        // Runs before the null check, so a null ads removes the old banner but keeps the current
        // visibility.
        if (adView != null) {
            adView?.destroy()
            removeView(adView)
            adView = null
        }

        if (ads == null)
            return

        if (!ads.allowShow()){
            visibility = View.GONE
            return
        }


        adView = AdView(context)
        adView?.adUnitId = ads.id
        adView?.setAdSize(getAdSize())

        adView?.layoutParams =
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            )

        var extras = Bundle()

        // Only a value of 1 enables collapsing, and each request gets a new random id.
        if (ads.collapsible == 1){
            Log.e("NWBannerView", "collapsible enable")
            extras.putString("collapsible", "bottom")
            extras.putString("collapsible_request_id", UUID.randomUUID().toString())
        }

        // The extras bundle is attached even when it is empty.
        var adRequest = AdRequest.Builder()
            .addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
            .build()

        adView?.setOnPaidEventListener { adValue ->
            ChatAnalytics.sendOnPaidEvent(
                adValue,
                ads.id,
                placement,
                adView?.responseInfo?.mediationAdapterClassName ?: ""
            )
        }

        adView?.loadAd(adRequest)

        adView?.adListener = object : AdListener() {
            override fun onAdFailedToLoad(error: LoadAdError) {
                super.onAdFailedToLoad(error)

                visibility = View.GONE

                Log.e("BANNER ADS", "failed = $error")
            }

            override fun onAdLoaded() {
                super.onAdLoaded()

                // Reads the adView property when the load finishes, then replaces every child with
                // it.
                addAds(adView)

                Log.e("BANNER ADS", "loaded")
            }
        }

    }
}
