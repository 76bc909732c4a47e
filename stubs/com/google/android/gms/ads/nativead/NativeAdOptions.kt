// Stand-in for Google Mobile Ads' NativeAdOptions (play-services-ads is not served in a usable form).
package com.google.android.gms.ads.nativead

/**
 * Only holds three options set through the builder; unset ones stay false, with top-right
 * AdChoices.
 */
class NativeAdOptions private constructor(
    val shouldRequestMultipleImages: Boolean,
    val adChoicesPlacement: Int,
    val shouldRequestCustomMuteThisAd: Boolean
) {
    class Builder {
        private var multipleImages = false
        private var adChoicesPlacement = ADCHOICES_TOP_RIGHT
        private var customMuteThisAd = false

        fun setRequestMultipleImages(value: Boolean) = apply { multipleImages = value }

        fun setAdChoicesPlacement(value: Int) = apply { adChoicesPlacement = value }

        fun setRequestCustomMuteThisAd(value: Boolean) = apply { customMuteThisAd = value }

        fun build() = NativeAdOptions(multipleImages, adChoicesPlacement, customMuteThisAd)
    }

    companion object {
        const val ADCHOICES_TOP_RIGHT = 1
    }
}
