// Stand-in for Google Mobile Ads' native AdLoader (play-services-ads is not served in a usable form): loads never fill.
package com.google.android.gms.ads

import android.content.Context
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions

class AdLoader private constructor(
    val adUnitId: String,
    private val listener: AdListener?,
    private val onNativeAdLoaded: NativeAd.OnNativeAdLoadedListener?
) {
    var isLoading = false
        private set

    /**
     * The real loader calls the native-ad listener when an ad loads, but this one never calls it
     * and never uses the native-ad options.
     */
    fun loadAd(request: AdRequest) {
        isLoading = true
        NoFill.deliver {
            isLoading = false
            listener?.onAdFailedToLoad(it)
        }
    }

    class Builder(private val context: Context, private val adUnitId: String) {
        private var listener: AdListener? = null
        private var onNativeAdLoaded: NativeAd.OnNativeAdLoadedListener? = null
        private var options: NativeAdOptions? = null

        fun forNativeAd(onNativeAdLoaded: NativeAd.OnNativeAdLoadedListener) = apply { this.onNativeAdLoaded = onNativeAdLoaded }

        fun withAdListener(listener: AdListener) = apply { this.listener = listener }

        fun withNativeAdOptions(options: NativeAdOptions) = apply { this.options = options }

        fun build() = AdLoader(adUnitId, listener, onNativeAdLoaded)
    }
}
